/*
 * Lets a user edit the name and introduction of a Qunzu. setInfo copies both values into two text
 * fields, and the getters read back whatever the fields hold at that moment. register relabels the
 * right-hand title text with the finish string and passes it to postClick, so that text serves as
 * the confirm control; this screen has no separate button.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class ChangeQunNameOrIntroduceView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_qun_nickname)
    EditText etQunNickname;
    @BindView(R.id.et_qun_introduce)
    EditText etQunIntroduce;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_qun_name_or_introduce;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // Runs after the base registration, since tvTitleRight is a bound field used here.
        tvTitleRight.setText(R.string.finish);
        postClick(tvTitleRight);
    }

    public String getQunName() {
        return etQunNickname.getText().toString();
    }

    public String getQunIntroduce() {
        return etQunIntroduce.getText().toString();
    }

    public void setInfo(Qunzu qun) {
        // A null name or introduction is shown as an empty field, so a later getQunName or
        // getQunIntroduce returns an empty string for it rather than null.
        etQunNickname.setText(qun.getName() == null ? "" : qun.getName());
        etQunIntroduce.setText(qun.getIntroduce() == null ? "" : qun.getIntroduce());
    }

}
