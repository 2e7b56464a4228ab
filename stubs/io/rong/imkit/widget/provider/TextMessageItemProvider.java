// Stand-in for RongCloud IMKit's text message template (not served here): the text in a bubble.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return newBubble(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        setBubble((TextView) v, content.getContent(), message);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }

    /** The bubble the text-like templates share. */
    static TextView newBubble(Context context) {
        TextView bubble = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setTextColor(Color.BLACK);
        return bubble;
    }

    /** Sent bubbles are green, received ones white. */
    static void setBubble(TextView bubble, CharSequence text, UIMessage message) {
        bubble.setText(text);
        // The kit draws bubble images and makes links in the text clickable; this stub only sets
        // plain text on a flat colour.
        bubble.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFA0E75A : Color.WHITE);
    }
}
