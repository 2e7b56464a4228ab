// Stand-in for hedgehog's RatingBar (not served here): a row of five stars that shows a rating and lets a tap set it.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float gap;
    private float rating;
    private boolean halfStar = true;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    /**
     * Layout attributes go only to View here: the star count, star size and star images, which the
     * library reads from layout attributes, are fixed in this stub at five 20dp stars drawn in two
     * solid colours.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        gap = 4 * density;
        // A five-pointed star in a starSize square.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float radius = (i % 2 == 0 ? 0.5f : 0.2f) * starSize;
            float x = (float) (starSize / 2 + radius * Math.cos(angle));
            float y = (float) (starSize / 2 + radius * Math.sin(angle) + 0.05f * starSize);
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    /** Shows the rating; without half stars the fraction is dropped. */
    public void setStar(float rating) {
        this.rating = rating;
        invalidate();
    }

    /** Whether ratings may end in half a star. */
    public void halfStar(boolean halfStar) {
        this.halfStar = halfStar;
        invalidate();
    }

    /** Told the rating a tap sets. */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private float shown() {
        return halfStar ? (float) Math.floor(rating * 2) / 2 : (float) Math.floor(rating);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float stars = (event.getX() - getPaddingLeft()) / (starSize + gap);
            float tapped = halfStar ? (float) Math.ceil(stars * 2) / 2 : (float) Math.ceil(stars);
            setStar(Math.min(STARS, Math.max(halfStar ? 0.5f : 1f, tapped)));
            if (listener != null) {
                listener.onRatingChange(shown());
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (STARS * starSize + (STARS - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float shown = shown();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < STARS; i++) {
            paint.setColor(0xffdddddd);
            canvas.drawPath(star, paint);
            float fill = Math.max(0, Math.min(1, shown - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(0xffffb400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
            canvas.translate(starSize + gap, 0);
        }
    }
}
