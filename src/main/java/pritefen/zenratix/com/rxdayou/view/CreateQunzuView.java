/*
 * Backs the create-group form: an avatar picker, a group statement link, an agreement checkbox, a
 * name field and a submit button. The three buttons are each handed to postClick in register. On
 * submit, a caller reads getQunNickanameText and isAgreeRules. After a photo is chosen, the caller
 * passes its path to showImageWithPath so the picture shows in the avatar button.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.io.File;

public class CreateQunzuView extends MvpView {
    @BindView(R.id.bt_add_portrait)
    ImageView btAddPortrait;
    @BindView(R.id.bt_shengming)
    TextView btShengming;
    @BindView(R.id.cb_agree_rule)
    CheckBox cbAgreeRule;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_qun_nickname)
    EditText etQunNickname;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_qunzu;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        //添加头像
        postClick(btAddPortrait);

        //群组声明
        postClick(btShengming);

        //提交
        postClick(btSubmit);
    }

    /**
     * 选中照片 使其显示出来
     * @param path 照片路径
     */
    public void showImageWithPath(String path){
        // The cast assumes a FragmentActivity host. Wrapping the path in a File makes Glide read
        // it as a local file, and the loaded picture replaces the avatar button's image.
        Glide.with((FragmentActivity) getActivity())
                .load(new File(path))
                .into(btAddPortrait);
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    public String getQunNickanameText(){
        // Returns the raw text, which may be empty; no trimming or check is done here.
        return etQunNickname.getText().toString();
    }

    public boolean isAgreeRules(){
        // Reflects the checkbox state at the moment of the call.
        return cbAgreeRule.isChecked();
    }
}
