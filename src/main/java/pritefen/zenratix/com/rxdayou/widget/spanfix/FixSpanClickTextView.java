/*
 * Text view that holds back its own press, click and long click while a touchable span is under
 * the finger. Touches on spannable text first force mTouchSpanHint on. During the framework's
 * handling, the shared span movement method lets its helper set the hint to the real hit result.
 * Press states set while the hint is on are stored in mIsPressedRecord and applied when it turns
 * off.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述: 点击span时不触发TextView自身的点击事件
 */
public class FixSpanClickTextView extends AppCompatTextView implements FixSpanClickVIewInterface {
    private boolean mTouchSpanHint;
    private boolean mIsPressedRecord = false;
    private boolean mShouldConsumeEvent = true; // 此view是否响应点击事件,会拦截掉Parent的点击事件

    public FixSpanClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(FixLinkTouchMovementMethod.getInstance());
    }

    public FixSpanClickTextView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so the highlight
        // and the movement method are set on every construction path.
        this(context, null);
    }

    public FixSpanClickTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setTouchSpanHint(boolean isTouchSpan) {
        // A hint change re-runs setPressed with the last requested state, which is applied only
        // when the hint is off.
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
            // When the view is not consuming, the return value reports only whether a span was
            // hit.
            if (!mShouldConsumeEvent) {
                // 不消费事件时返回 mTouchSpanHint
                res = mTouchSpanHint;
            }
        }
        return res;
    }

    /**
     * A touch that started on a span, or a view set not to consume, yields false without calling
     * the click listener; the long-click override below follows the same rule.
     */
    @Override
    public boolean performClick() {
        // 点击span时不触发TextView的click事件
        return (!mTouchSpanHint && mShouldConsumeEvent) ? super.performClick() : false;
    }

    @Override
    public boolean performLongClick() {
        return (!mTouchSpanHint && mShouldConsumeEvent) ? super.performLongClick() : false;
    }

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
        // Re-applies the non-consuming flags after setMovementMethod, which may set them back on.
        if (mShouldConsumeEvent == false) {
            setShouldConsumeEvent(false);
        }
    }
}
