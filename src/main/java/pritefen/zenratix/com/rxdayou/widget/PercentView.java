package pritefen.zenratix.com.rxdayou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zenratix.pritefen.R;

/**
 * Horizontal bar whose filled part shows a share between 0 and 1 (a vote option's part of all
 * votes).
 */
public class PercentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double percent;

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Values outside 0..1 (e.g. NaN when there are no votes at all) draw an empty bar or a full one.
     */
    public void setPercent(double percent) {
        this.percent = Double.isNaN(percent) ? 0 : Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percent > 0) {
            rect.right = (float) (getWidth() * percent);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.purple));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
