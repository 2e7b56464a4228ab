/*
 * Styles a Toolbar's title: both setTitle overloads end in the CharSequence one. That one lets
 * Toolbar set the text, then reaches Toolbar's private title TextView by reflection and makes it
 * white, 18 sp and shifted left by 18 dp.
 */
package pritefen.zenratix.com.rxdayou.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jrmf360.tools.utils.ScreenUtil;

import java.lang.reflect.Field;

public class CusToolBar extends Toolbar
{
    public CusToolBar(Context context)
    {
        super(context);
    }

    public CusToolBar(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CusToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(@StringRes int resId)
    {
        String title = getContext().getString(resId);

        // Routes through the override below, so titles set from string resources get the same
        // styling.
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Runs first, so the styling is applied after Toolbar has handled the new text; every call
        // restyles the title view.
        super.setTitle(title);

        try
        {
            // 设置文字大小和颜色
            Field field = this.getClass().getSuperclass().getDeclaredField("mTitleTextView");
            field.setAccessible(true);

            TextView tvTitle = (TextView) field.get(this);

            // 通过反射设置 textView
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(18f);

            ViewCompat.animate(tvTitle).translationX(-ScreenUtil.dip2px(getContext(), 18f)).setDuration(0).start();

        }
        catch (Exception e)
        {
            // A missing field or a null title view ends up here, and the title then keeps
            // Toolbar's own look.
            e.printStackTrace();
        }
    }
}
