// Stand-in for BGARefreshLayout's BGAStickinessRefreshViewHolder (not served here): a header whose image turns as it is pulled and spins while refreshing.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BGAStickinessRefreshViewHolder extends BGARefreshViewHolder {
    private int stickinessColorRes = -1;
    private int rotateImageRes = -1;
    private ImageView image;

    public BGAStickinessRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }

    /** Colour of the round badge behind the image. */
    public void setStickinessColor(@ColorRes int colorRes) {
        stickinessColorRes = colorRes;
    }

    public void setRotateImage(@DrawableRes int drawableRes) {
        rotateImageRes = drawableRes;
    }

    @Override
    View createRefreshHeaderView() {
        // The library's stickiness header stretches a sticky blob of the set colour as it is
        // pulled. This stub only turns a fixed 40dp image on a round badge.
        FrameLayout header = new FrameLayout(mContext);
        image = new ImageView(mContext);
        if (rotateImageRes != -1) {
            image.setImageResource(rotateImageRes);
        }
        if (stickinessColorRes != -1) {
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setColor(ContextCompat.getColor(mContext, stickinessColorRes));
            image.setBackground(badge);
        }
        int size = dp(40);
        header.addView(image, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return header;
    }

    @Override
    void onPull(float fraction) {
        image.setRotation(Math.min(fraction, 1f) * 360f);
    }

    @Override
    void changeToRefreshing() {
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        image.startAnimation(spin);
    }

    @Override
    void changeToIdle() {
        image.clearAnimation();
        image.setRotation(0);
    }
}
