// Stand-in for RongCloud IMKit's voice message template (not served here): the length in a bubble;
// a tap plays the recording.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView bubble = TextMessageItemProvider.newBubble(context);
        bubble.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_play, 0, 0, 0);
        return bubble;
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        TextMessageItemProvider.setBubble((TextView) v, content.getDuration() + "\"", message);
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString(RongContext.getInstance().getString(R.string.rc_summary_voice));
    }

    @Override
    public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
        // The kit plays voice through one shared player that stops any earlier playback; here each
        // tap makes its own player, so recordings can overlap.
        MediaPlayer player = MediaPlayer.create(view.getContext(), content.getUri());
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
