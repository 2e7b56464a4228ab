// Stand-in for android-gif-drawable's GifImageView (not usable here: its GIF decoder is a native
// library built for Android devices, which cannot load on this host). An ImageView whose resources
// are decoded by Android's ImageDecoder, so an animated GIF plays as an AnimatedImageDrawable; where
// that decoder is missing (before API 28) or fails, the resource shows as in any ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resId));
                setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return;
            } catch (Exception e) {
                // Shown below as a plain image resource.
            }
        }
        super.setImageResource(resId);
    }
}
