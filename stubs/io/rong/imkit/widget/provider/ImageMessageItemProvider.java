// Stand-in for RongCloud IMKit's image message template (not served here): a thumbnail; a tap shows
// the picture full screen.
package io.rong.imkit.widget.provider;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        ImageView image = new ImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        // The kit shows the message's thumbnail in the row; this stub loads the full remote image.
        Glide.with(v.getContext()).load(content.getRemoteUri()).into((ImageView) v);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString(RongContext.getInstance().getString(R.string.rc_summary_image));
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        // The kit opens its own picture viewer screen on a tap; this stub shows the image in a
        // full-screen dialog.
        Dialog dialog = new Dialog(view.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(view.getContext());
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        Glide.with(view.getContext()).load(content.getRemoteUri()).into(image);
        dialog.show();
    }
}
