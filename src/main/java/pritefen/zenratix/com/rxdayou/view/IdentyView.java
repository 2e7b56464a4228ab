/*
 * Shows an identity check form with three panels: input, success and failure. The confirm button's
 * tag records the current step. register sets the tag to "start" and passes the button's clicks to
 * postClick. getList checks the name and ID number. startAuth, authSuccess and AuthFailed each
 * show one panel and set the button's tag to start, exit or restart, along with its label.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class IdentyView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_num)
    EditText etIdNum;
    @BindView(R.id.bt_sure)
    TextView btSure;

    @BindView(R.id.lay_start_identy)
    View layStartAuth;
    @BindView(R.id.lay_identy_success)
    View layIdentySuccess;
    @BindView(R.id.lay_identy_failed)
    View layIdentyFailed;

     /**
      * These hold the last values getList read, and they are updated even when the check fails.
      */
     String name;
     String id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_identy_authen;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        toolbar.setTitle("身份认证");
        toolbar.setNavigationOnClickListener(v->{
            getActivity().onBackPressed();
        });
        btSure.setTag("start");
        postClick(btSure);

    }


    /**
     * Returns [name, id], or null if either field is empty or the ID fails the pattern. In both
     * null cases an error message is shown first, so callers only need a null check.
     */
    public List<String> getList() {
        List<String> list = new ArrayList<>();
        name = etName.getText().toString();
        id = etIdNum.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            showErrorMsg("请输入您的姓名和证件号");
            list = null;
        } else {
            //对身份账号进行正则匹配
            if (!Pattern.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)", id)) {
                showErrorMsg("请检查证件号是否有误");
                list = null;
            } else {
                // Adding at index 0 and then 1 on the new empty list gives the same result as two
                // plain add calls: the name first, then the ID.
                list.add(0, name);
                list.add(1, id);
            }
        }
        return list;
    }

    //开始认证
    public void startAuth(){
        // Each of the three state methods shows exactly one panel, hides the other two and resets
        // the button's tag and label.
        layStartAuth.setVisibility(View.VISIBLE);
        layIdentyFailed.setVisibility(View.GONE);
        layIdentySuccess.setVisibility(View.GONE);
        btSure.setTag("start");
        btSure.setText("确认");
    }

    //认证成功
    public void authSuccess(){
        layStartAuth.setVisibility(View.GONE);
        layIdentyFailed.setVisibility(View.GONE);
        layIdentySuccess.setVisibility(View.VISIBLE);
        // The "exit" tag marks success. The label is the same as in the start state, so only the
        // tag tells the two apart.
        btSure.setTag("exit");
        btSure.setText("确认");
    }

    //认证失败
    public void AuthFailed(){
        layStartAuth.setVisibility(View.GONE);
        layIdentyFailed.setVisibility(View.VISIBLE);
        layIdentySuccess.setVisibility(View.GONE);
        // The "restart" tag and its label mark the failure state until startAuth sets the tag back
        // to "start".
        btSure.setTag("restart");
        btSure.setText("请重新输入");

    }

}
