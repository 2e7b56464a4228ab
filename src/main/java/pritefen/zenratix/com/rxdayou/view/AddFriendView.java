/*
 * Screen for sending a friend request. It shows the other user's portrait, nickname and sex and
 * age, and holds two input fields: a verification message and a remark. Presenters read those
 * fields through getExtraText and getRemarksText. The right-hand title text becomes a send action,
 * and both its clicks and clicks on the group row are passed on through postClick. setGroupName
 * shows the group that was chosen.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.app.Activity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendView extends MvpView {

    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    AppCompatTextView tvNickname;
    @BindView(R.id.tv_sex_and_age)
    AppCompatTextView tvSexAndAge;
    @BindView(R.id.tv_write_check_info)
    AppCompatTextView tvWriteCheckInfo;
    //输入验证信息
    @BindView(R.id.et_check_info)
    AppCompatEditText etCheckInfo;
    @BindView(R.id.tv_set_beizhu)
    AppCompatTextView tvSetBeizhu;
    //备注
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.layout_beizhu)
    LinearLayout layoutBeizhu;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.layout_choose_group)
    LinearLayout layoutChooseGroup;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The base registration runs first; mImmersionBar comes from the base view and is
        // configured only after that call.
        super.register(inflater, container, lifecycleProvider);
        // Keyboard handling is enabled on the immersion bar before init, so the layout can adjust
        // when the soft keyboard opens over the two edit fields.
        mImmersionBar.keyboardEnable(true).init();
        tvTitleRight.setText(R.string.send);
        postClick(tvTitleRight);
        postClick(layoutChooseGroup);
    }


    public String getRemarksText() {
        // Returns the remark as typed, an empty string if nothing was entered.
        return etBeizhu.getText().toString();
    }

    public String getExtraText() {
        // Returns the verification message as typed, an empty string if nothing was entered.
        return etCheckInfo.getText().toString();
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    public void setInfo(User user) {
        // A null user leaves every field unchanged.
        if (null != user) {
            Activity activity = getActivity();
            Glide.with(activity).load(user.getHeadImage()).error(R.mipmap.ic_logo_blue).into(ivPortrait);
            tvNickname.setText(user.getNickname());
            String sex;
            // A null sex shows the secret label and "M" the mail label. Any other value, not only
            // "F", shows the femail label. This differs from AddFriendNoticeDetailView, where
            // unknown values fall back to secret.
            if (user.getSex() == null) {
                sex = activity.getString(R.string.secret);
            } else {
                if ("M".equals(user.getSex())) {
                    sex = activity.getString(R.string.mail);
                } else {
                    sex = activity.getString(R.string.femail);
                }
            }
            // Unlike the notice view, the birthday is passed straight to TimeUtil.getAge, and the
            // age is followed by the sui string.
            int age = TimeUtil.getAge(user.getBirthday());
            String msg = sex + "        " + age + activity.getString(R.string.sui);
            tvSexAndAge.setText(msg);
        }
    }

    public void setGroupName(String groupName) {
        tvGroup.setText(groupName);
    }
}
