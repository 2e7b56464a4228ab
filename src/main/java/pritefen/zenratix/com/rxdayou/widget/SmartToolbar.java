package pritefen.zenratix.com.rxdayou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.zenratix.pritefen.R;

/**
 * The app's title bar: a back arrow and a white title by default, for a dark (app colour)
 * background. changeStyle, transparent and changeColor2yellow switch its look.
 */
public class SmartToolbar extends Toolbar {

    public SmartToolbar(Context context) {
        this(context, null);
    }

    public SmartToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public SmartToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout may give its own icon; otherwise the bar shows the back arrow.
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
        tint(Color.WHITE);
    }

    /**
     * true: app-colour bar with white title and arrow; false: white bar with dark title and arrow.
     */
    public void changeStyle(boolean dark) {
        setBackgroundColor(dark ? ContextCompat.getColor(getContext(), R.color.purple) : Color.WHITE);
        tint(dark ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.text_dark));
    }

    public void transparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void changeColor2yellow() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow));
    }

    private void tint(int color) {
        setTitleTextColor(color);
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            setNavigationIcon(icon);
        }
    }
}
