// Stand-in for LoopView (not served here): a wheel of text items that reports the index it settles on.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws VISIBLE rows around the selected one; drag or fling to turn, and it snaps to a row.
 * By default the wheel loops past its last item back to the first.
 */
public class LoopView extends View {
    private static final int VISIBLE = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selected;
    private float itemHeight;
    /** Scroll position in pixels: the selected row times itemHeight while at rest. */
    private float offset;
    private boolean snapping;
    private int centerTextColor = 0xff313131;
    private int outerTextColor = 0xffafafaf;
    private int dividerColor = 0xffd5d5d5;

    public LoopView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here. Text size, colours, looping and the number of visible
     * rows, which the library can take from layout attributes, keep the defaults set in code.
     */
    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (int) maxOffset();
                snapping = false;
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        if (selected >= items.size()) {
            selected = Math.max(0, items.size() - 1);
        }
        offset = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = position;
        offset = position * itemHeight;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Text size in sp; the row height follows it. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.2f;
        offset = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private float maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private float clamp(float value) {
        return loop ? value : Math.max(0, Math.min(maxOffset(), value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
        if (scroller.isFinished()) {
            if (snapping) {
                settle();
            } else {
                snap();
            }
        }
    }

    /** Scrolls to the nearest row. */
    private void snap() {
        if (items.isEmpty()) {
            return;
        }
        int target = Math.round(offset / itemHeight);
        int distance = (int) (target * itemHeight - offset);
        if (distance == 0) {
            settle();
        } else {
            snapping = true;
            scroller.startScroll(0, (int) offset, 0, distance, 200);
            postInvalidateOnAnimation();
        }
    }

    private void settle() {
        int row = Math.round(offset / itemHeight);
        offset = row * itemHeight;
        int size = items.size();
        selected = ((row % size) + size) % size;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /**
     * Rows are drawn flat, evenly spaced and at one text size in this stub. The library draws them
     * bent round a wheel, shrinking toward the top and bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE / 2 - 1;
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int row = first; row <= first + VISIBLE + 2; row++) {
            if (!loop && (row < 0 || row >= size)) {
                continue;
            }
            float y = centerY + row * itemHeight - offset;
            paint.setColor(Math.abs(y - centerY) < half ? centerTextColor : outerTextColor);
            canvas.drawText(items.get(((row % size) + size) % size), getWidth() / 2f, y - baseline, paint);
        }
    }
}
