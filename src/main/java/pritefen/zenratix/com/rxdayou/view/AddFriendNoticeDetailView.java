/*
 * Detail screen for one incoming friend request. setInfo fills the portrait, nickname, sex and age
 * line and extra message from a FriendNotice. It then uses the notice's operation to choose
 * between showing the refuse, ignore and agree buttons or a fixed message for a request already
 * handled. changeOperation applies the same choice to an operation string alone, so only the
 * button area and message change, not the profile fields. Clicks on the three buttons are passed
 * on through postClick from register.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Date;

public class AddFriendNoticeDetailView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex_and_age)
    TextView tvSexAndAge;
    @BindView(R.id.tv_extra_info)
    TextView tvExtraInfo;
    @BindView(R.id.bt_refuse)
    TextView btRefuse;
    @BindView(R.id.bt_ignore)
    TextView btIgnore;
    @BindView(R.id.bt_agree)
    TextView btAgree;
    @BindView(R.id.tv_notice_message)
    TextView tvNoticeMessage;
    @BindView(R.id.layout_buttons)
    LinearLayout layoutButtons;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend_detail;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The base registration runs before the buttons are handed to postClick.
        super.register(inflater, container, lifecycleProvider);
        postClick(btRefuse);
        postClick(btIgnore);
        postClick(btAgree);
    }

    public void setInfo(FriendNotice friendNotice) {
        // A null notice leaves every field as it was.
        if (null != friendNotice) {
            // The activity is cast to FragmentActivity for Glide, so this throws
            // ClassCastException if the host activity is not one; a failed load shows
            // ic_logo_blue.
            Glide.with((FragmentActivity) getActivity()).load(friendNotice.getHeadImage()).error(R.mipmap.ic_logo_blue).into(ivPortrait);

            tvNickname.setText(friendNotice.getNickname());
            String sex;
            // "F" picks the femail label, "M" the mail label, and anything else, null included,
            // picks the secret label.
            if ("F".equals(friendNotice.getSex())) {
                sex = getActivity().getString(R.string.femail);
            } else if ("M".equals(friendNotice.getSex())) {
                sex = getActivity().getString(R.string.mail);
            } else {
                sex = getActivity().getString(R.string.secret);
            }
            // The birthday is passed to java.sql.Date as epoch milliseconds and then reduced to
            // whole years by TimeUtil.getAge.
            int age = TimeUtil.getAge(new Date(friendNotice.getBirthday()));
            // No unit follows the age, so the line reads like "<sex label>       25".
            String msg = sex + "       " + age;
            tvSexAndAge.setText(msg);

            tvExtraInfo.setText(friendNotice.getExtraInfo());

            // Switching on a null String throws NullPointerException, so a missing operation is
            // replaced with "none", which falls to the default branch. This also writes "none"
            // back into the notice object.
            if (null == friendNotice.getOperation()) {
                friendNotice.setOperation("none");
            }
            // A handled request ("agree", "refuse" or "ignore") hides the buttons and shows its
            // message; any other value shows the buttons and hides the message.
            switch (friendNotice.getOperation()) {
                case "agree":
                    tvNoticeMessage.setText(R.string.you_has_aree_this_request);
                    layoutButtons.setVisibility(View.GONE);
                    tvNoticeMessage.setVisibility(View.VISIBLE);
                    break;
                case "refuse":
                    tvNoticeMessage.setText(R.string.you_has_refuse_this_request);
                    layoutButtons.setVisibility(View.GONE);
                    tvNoticeMessage.setVisibility(View.VISIBLE);
                    break;
                case "ignore":
                    tvNoticeMessage.setText(R.string.you_has_ignore_this_request);
                    layoutButtons.setVisibility(View.GONE);
                    tvNoticeMessage.setVisibility(View.VISIBLE);
                    break;
                default:
                    layoutButtons.setVisibility(View.VISIBLE);
                    tvNoticeMessage.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Applies the same mapping as setInfo to the button area and message only. The caller must
     * pass a non-null operation, because this switch has no null substitution.
     */
    public void changeOperation(String operation) {
        switch (operation) {
            case "agree":
                tvNoticeMessage.setText(R.string.you_has_aree_this_request);
                layoutButtons.setVisibility(View.GONE);
                tvNoticeMessage.setVisibility(View.VISIBLE);
                break;
            case "refuse":
                tvNoticeMessage.setText(R.string.you_has_refuse_this_request);
                layoutButtons.setVisibility(View.GONE);
                tvNoticeMessage.setVisibility(View.VISIBLE);
                break;
            case "ignore":
                tvNoticeMessage.setText(R.string.you_has_ignore_this_request);
                layoutButtons.setVisibility(View.GONE);
                tvNoticeMessage.setVisibility(View.VISIBLE);
                break;
            default:
                layoutButtons.setVisibility(View.VISIBLE);
                tvNoticeMessage.setVisibility(View.GONE);
                break;
        }
    }
}
