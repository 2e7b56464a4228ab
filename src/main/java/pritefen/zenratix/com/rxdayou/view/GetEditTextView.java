/*
 * Sets up a screen for editing one piece of text, either a title or body content, on top of
 * MvpView. register makes the toolbar's back arrow act like the back key and passes clicks on the
 * right-hand "下一步" label to postClick. After that a caller should call setTourActivity before
 * setTitle, because setTitle reads that flag when it fills in the tips text. setTitle also sets
 * the toolbar title, the hint and the starting text, and getText reads the current entry back.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class GetEditTextView extends MvpView {

    @BindView(R.id.editText2)
    EditText editText;

    @BindView(R.id.tv_title_right)
    TextView tvTextRight;
    @BindView(R.id.toolbar)
    SmartToolbar smartToolbar;
    @BindView(R.id.lay_tips)
    View layTips;
    @BindView(R.id.text_tips)
    TextView tv_tips;

    /**
     * Only setTitle reads this flag, so it must be set first. When it is false, setTitle replaces
     * the tips label text with the edit_good_read_tips string.
     */
    boolean isTourActivity;


    public void setTourActivity(boolean tourActivity) {
        isTourActivity = tourActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_edittext;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        smartToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        tvTextRight.setText("下一步");
        // Clicks on the right-hand label go through the base class's postClick. This view handles
        // no click on it itself.
        postClick(tvTextRight);
    }


    @Override
    public View getToolbar() {
        return smartToolbar;
    }

    public void setTitle(boolean isTitle, String text) {
        if (isTitle) {
            // The title is queued with post and not set directly, so it is applied after the
            // UI-thread work already queued on the toolbar.
            smartToolbar.post(() -> smartToolbar.setTitle("编辑标题") );
            setTextHint("请输入标题");
        } else {
            smartToolbar.post(() -> smartToolbar.setTitle("编辑文字"));
            // The tips area is hidden only in content mode. In title mode its visibility is left
            // as it was.
            layTips.setVisibility(View.GONE);
            setTextHint("请输入内容");
        }
        editText.setText(text);
        //此处判断当前是否是游览类的文字编辑页面，如果是则需要产生不同的动作提示
        if (!isTourActivity) {
            // In tour mode the tips label keeps the text it already had.
            tv_tips.setText(getActivity().getResources().getString(R.string.edit_good_read_tips));
        }
    }


    public String getText() {
        return editText.getText().toString();
    }


    public void setTextHint(String s) {
        editText.setHint(s);
    }

}
