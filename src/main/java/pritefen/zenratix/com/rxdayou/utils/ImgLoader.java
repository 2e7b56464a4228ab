/*
 * A process-wide singleton. roundedCorners loads an image URL with Glide, centre-crops it, then
 * clips it to a rounded rectangle with the nested BitmapTransformation. The corner radius is
 * converted from dp to pixels once per call and passed into the transformation. The
 * transformation's id includes the radius, so Glide caches each radius separately.
 */
package pritefen.zenratix.com.rxdayou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide image loading helpers.
 */
public class ImgLoader {

    private static final ImgLoader INSTANCE = new ImgLoader();

    public static ImgLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads url into the view, centre-cropped, with corners rounded by cornerDp dp.
     */
    public void roundedCorners(Context context, String url, ImageView imageView, int cornerDp) {
        // Example: 8 dp at density 2.0 gives a 16 px radius.
        float radius = cornerDp * context.getResources().getDisplayMetrics().density;
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new RoundedCorners(context, radius))
                .into(imageView);
    }

    private static class RoundedCorners extends BitmapTransformation {
        private final float radius;

        RoundedCorners(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Reuses a pooled bitmap of the source's size when one is free, and allocates a new
            // one otherwise. The result keeps the input's size rather than outWidth and outHeight.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source bitmap through the rounded rectangle, so only that
            // shape is drawn. Since the rectangle matches the bitmap bounds, the CLAMP edge mode
            // never comes into play.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache keys. Without the radius, results for different
            // radii could be mixed up.
            return "ImgLoader.RoundedCorners" + radius;
        }
    }
}
