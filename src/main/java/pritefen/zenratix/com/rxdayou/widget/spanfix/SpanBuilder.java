/*
 * Fluent builder that assembles text for a TextView and marks clickable ranges in it. spanStart
 * and spanEnd record start and end offsets in a sparse array keyed by start. build turns each pair
 * into a FixClickableSpan in the current span color and sets the text. Clicks reach the listener
 * with the span's start offset as its index.
 */
package pritefen.zenratix.com.rxdayou.widget.spanfix;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class SpanBuilder {
    private TextView textView;
    private Context context;
    private StringBuffer textBuffer = new StringBuffer();
    /**
     * Maps each span's start offset to its end offset; an end of 0 means spanEnd has not run yet.
     */
    private SparseArray<Integer> spanIndexs = new SparseArray<Integer>();
    @ColorInt
    private int spanColor;
    private OnSpanClickListener onClickListener;

    private SpanBuilder() {

    }

    public static SpanBuilder with(TextView textView) {
        SpanBuilder builder = new SpanBuilder();
        builder.setTextView(textView);
        builder.setContext(textView.getContext());
        // The span color defaults to the view's default text color.
        builder.setSpanColor(textView.getTextColors().getDefaultColor());
        return builder;
    }

    public SpanBuilder appendText(String text) {
        textBuffer.append(text);
        return this;
    }

    public SpanBuilder appendText(@StringRes int textRes) {
        String text = context.getString(textRes);
        textBuffer.append(text);
        return this;
    }

    public SpanBuilder spanStart() {
        // Two starts at the same length overwrite each other, which leaves a single span.
        spanIndexs.put(textBuffer.length(), 0);
        return this;
    }

    public SpanBuilder spanEnd() {
        // Call only after spanStart. Keys are sorted and the buffer only grows, so the last key is
        // the latest start. Example: after "Agree to ", spanStart stores key 9; after "Terms",
        // spanEnd stores 9 -> 14.
        int key = spanIndexs.keyAt(spanIndexs.size() - 1);
        spanIndexs.put(key, textBuffer.length());
        return this;
    }

    public SpanBuilder spanColor(@ColorInt int color) {
        setSpanColor(color);
        return this;
    }

    public SpanBuilder spanColorResource(int colorRes) {
        int color = ResourcesCompat.getColor(context.getResources(), colorRes, context.getTheme());
        setSpanColor(color);
        return this;
    }

    public SpanBuilder spanClick(OnSpanClickListener listener) {
        onClickListener = listener;
        return this;
    }

    public void build() {
        SpannableString spannableString = new SpannableString(textBuffer.toString());
        // Each start needs its spanEnd before build; an entry still at end 0 would give an end
        // before its start.
        for (int i = 0; i <spanIndexs.size(); i ++) {
            final int key = spanIndexs.keyAt(i);
            int value = spanIndexs.get(key);
            // All spans share the color set last. The listener field is read at click time, so a
            // spanClick call made after build still takes effect.
            FixClickableSpan clickableSpan = new FixClickableSpan(spanColor) {
                @Override
                public void onSpanClick(View widget) {
                    if (onClickListener != null) {
                        onClickListener.onSpanClick(widget, key);
                    }
                }
            };
            spannableString.setSpan(clickableSpan, key, value, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    private void setSpanColor(int spanColor) {
        this.spanColor = spanColor;
    }

    private void setTextView(TextView textView) {
        this.textView = textView;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public interface OnSpanClickListener {
        void onSpanClick(View widget, int index);
    }
}
