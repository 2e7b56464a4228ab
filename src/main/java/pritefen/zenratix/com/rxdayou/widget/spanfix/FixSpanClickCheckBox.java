/*
 * Check box that holds back its own press, click and long click while a touchable span in its text
 * is touched. Each touch on spannable text forces mTouchSpanHint on, and the framework then runs
 * the shared span movement method. That method's helper resets the hint to whether a span was hit.
 * Press changes made in the meantime are recorded and replayed once the hint turns off.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixSpanClickCheckBox extends AppCompatCheckBox implements FixSpanClickVIewInterface {
    private boolean mTouchSpanHint;
    private boolean mIsPressedRecord = false;
    private boolean mShouldConsumeEvent = true; // 此view是否响应点击事件,会拦截掉Parent的点击事件

    public FixSpanClickCheckBox(Context context) {
        super(context);
        init();
    }

    public FixSpanClickCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixSpanClickCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A transparent highlight hides the selection the helper places over a pressed span.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(FixLinkTouchMovementMethod.getInstance());
    }

    @Override
    public void setTouchSpanHint(boolean isTouchSpan) {
        // Replays the recorded press state only when the hint changes; if the hint is now on, the
        // replay just records again. Example: a down on plain text records pressed true, then the
        // hint turns false and the press is applied.
        if (mTouchSpanHint != isTouchSpan) {
            mTouchSpanHint = isTouchSpan;
            // 修复点击状态
            setPressed(mIsPressedRecord);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;

        final CharSequence text = getText();
        if (!(text instanceof Spannable)) {
            res = super.onTouchEvent(event);
        } else {
            // 子类交给父类处理，是否要拦截事件由子类设置的movementMethod 的 onTouchEvent决定
            mTouchSpanHint = true;
            res = super.onTouchEvent(event);
            // With consumption off, touches count as handled only when over a span, which leaves
            // other touches to the parent.
            if (!mShouldConsumeEvent) {
                // 不消费事件时返回 mTouchSpanHint
                res = mTouchSpanHint;
            }
        }
        return res;
    }

    @Override
    public boolean performClick() {
        // 点击span时不触发自身的click事件
        return (!mTouchSpanHint && mShouldConsumeEvent) ? super.performClick() : false;
    }

    @Override
    public boolean performLongClick() {
        return (!mTouchSpanHint && mShouldConsumeEvent) ? super.performLongClick() : false;
    }

    /**
     * Final so the recording cannot be bypassed; subclasses override onSetPressed instead.
     */
    @Override
    public final void setPressed(boolean pressed) {
        mIsPressedRecord = pressed;

        if (!mTouchSpanHint) {
            onSetPressed(pressed);
        }
    }

    protected void onSetPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * 设置此view是否响应点击与长按事件
     */
    public void setShouldConsumeEvent(boolean flag) {
        mShouldConsumeEvent = flag;
        setFocusable(flag);
        setClickable(flag);
        setLongClickable(flag);
    }

    public void setMovementMethodCompat(MovementMethod movement) {
        setMovementMethod(movement);
        // setMovementMethod can turn the focus and click flags back on, so the off state is
        // re-applied.
        if (mShouldConsumeEvent == false) {
            setShouldConsumeEvent(false);
        }
    }
}
