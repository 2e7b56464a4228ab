/*
 * Clickable span whose text and background colors follow a pressed flag, with an optional
 * underline. A touch helper sets that flag through ITouchableSpan. Clicks reach the abstract
 * onSpanClick only while the view is attached to a window.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.support.annotation.ColorInt;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class FixClickableSpan extends ClickableSpan implements ITouchableSpan {
    private boolean mIsPressed;
    private boolean mIsNeedUnderline = false;

    @ColorInt
    private int mNormalTextColor;
    @ColorInt
    private int mPressedTextColor;
    @ColorInt
    private int mNormalBackgroundColor;
    @ColorInt
    private int mPressedBackgroundColor;

    public FixClickableSpan(@ColorInt int normalBackgroundColor, @ColorInt int pressedBackgroundColor, @ColorInt int normalTextColor, @ColorInt int pressedTextColor) {
        mNormalBackgroundColor = normalBackgroundColor;
        mPressedBackgroundColor = pressedBackgroundColor;
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
    }

    /**
     * Uses the same color pressed and unpressed, with zero (transparent) backgrounds, so pressing
     * shows no visual change.
     */
    public FixClickableSpan(@ColorInt int color) {
        this(0, 0, color, color);
    }

    public boolean isPressed() {
        return mIsPressed;
    }

    public boolean isNeedUnderline() {
        return mIsNeedUnderline;
    }

    public void setNeedUnderline(boolean underline) {
        mIsNeedUnderline = underline;
    }

    @Override
    public void setPressed(boolean pressed) {
        mIsPressed = pressed;
    }

    @Override
    public void onClick(View view) {
        // Drops clicks delivered to a view that is already detached from its window.
        if (ViewCompat.isAttachedToWindow(view)) {
            onSpanClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Picks the pressed or normal color pair each time the text is drawn; the underline stays
        // off unless setNeedUnderline(true) was called.
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : mNormalBackgroundColor;
        ds.setUnderlineText(mIsNeedUnderline);
    }

    public abstract void onSpanClick(View widget);
}
