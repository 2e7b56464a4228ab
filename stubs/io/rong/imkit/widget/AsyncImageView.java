// Stand-in for RongCloud IMKit's AsyncImageView (not served here): an ImageView loading a portrait.
// It leaves the view's tag to the app (the kit's own loader does not use it), so Glide loads into a
// plain target and only the last requested url is shown.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class AsyncImageView extends ImageView {
    private String wanted;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image at this url (may be null), showing defaultResId until then or instead. */
    public void setAvatar(String imageUri, int defaultResId) {
        wanted = imageUri;
        setImageResource(defaultResId);
        if (imageUri == null) {
            return;
        }
        Glide.with(getContext()).load(imageUri).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                if (imageUri.equals(wanted)) {
                    setImageDrawable(resource);
                }
            }
        });
    }
}
