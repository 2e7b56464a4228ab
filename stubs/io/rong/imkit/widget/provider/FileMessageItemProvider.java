// Stand-in for RongCloud IMKit's file message template (not served here): the file name in a bubble;
// a tap opens the file.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView bubble = TextMessageItemProvider.newBubble(context);
        bubble.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_upload, 0, 0, 0);
        return bubble;
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        TextMessageItemProvider.setBubble((TextView) v, content.getName(), message);
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString(RongContext.getInstance().getString(R.string.rc_summary_file, data.getName()));
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
        // The kit opens its own file preview screen on a tap; this stub passes the uri to a
        // chooser of other apps.
        Intent intent = new Intent(Intent.ACTION_VIEW, content.getUri()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        view.getContext().startActivity(Intent.createChooser(intent, content.getName()));
    }
}
