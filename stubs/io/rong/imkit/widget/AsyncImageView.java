// Stand-in for RongCloud IMKit's AsyncImageView (not served here): an ImageView loading a portrait.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image at this url (may be null), showing defaultResId until then or instead. */
    public void setAvatar(String imageUri, int defaultResId) {
        Glide.with(getContext()).load(imageUri).placeholder(defaultResId).error(defaultResId).into(this);
    }
}
