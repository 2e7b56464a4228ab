/*
 * Drives a single-field edit screen with a toolbar title, one text input, a character counter and
 * a title-bar action labelled as complete. Callers fill it through setTtile, setContent and
 * setLimitLength and read the result with getContentText. register wires the action click and,
 * after each text change, shows the remaining count as limit minus current length.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class EditSingleInfoView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_length_limit)
    TextView tvLengthLimit;

    /**
     * Stays 0 until setLimitLength runs, so early edits show a negative count, for example -5 for
     * five characters.
     */
    private int limitLength;

    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_single_info;
    }

    public void setTtile(String content) {
        // Posting to the main looper lets this be called from any thread, but the title changes
        // only after the current main-thread work finishes.
        new Handler(Looper.getMainLooper()).post(() -> toolbar.setTitle(content));
    }

    public void setContent(String content) {
        // Null becomes empty text so append always gets a value.
        String s = content == null ? "" : content;
        // Clearing and appending to the existing buffer replaces the text in place, and fires
        // after-change events once register has subscribed.
        etContent.getText().clear();
        etContent.getText().append(s);
    }

    public void setLimitLength(int l) {
        limitLength = l;
        // Shows the full limit, not the remaining count, until the next text change recomputes it.
        tvLengthLimit.setText(String.valueOf(l));
    }

    public String getContentText() {
        return etContent.getText().toString();
    }


    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        tvTitleRight.setText(R.string.complete);
        postClick(tvTitleRight);
        RxTextView.afterTextChangeEvents(etContent)
                .compose(applySchedulersAndLifecycle())
                .subscribe(event -> {
                    int currentLength = ((TextViewAfterTextChangeEvent) event).editable().length();
                    // Example: limit 20 and text "hello" gives 15; text longer than the limit
                    // gives a negative number, since nothing here blocks extra input.
                    tvLengthLimit.setText(String.valueOf(limitLength - currentLength));
                });
    }
}
