/*
 * Fills and reacts to a screen of settings for one chat friend. setInfo fills the nickname, remark
 * and group from a Friend; setNotify and setGroupName update single rows. Taps on the rows, a
 * notice checkbox change and a confirmed delete are passed on: the checkbox change and the
 * confirmed delete become EventBus events that carry this view. Deleting goes through one confirm
 * dialog that is created on first use and reused afterwards. register has to run first, since
 * every handler is attached there.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.event.CheckChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MoreChatInfoView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.bt_detail_info)
    FrameLayout btDetailInfo;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_fenzu)
    TextView tvFenzu;
    @BindView(R.id.bt_fenzu)
    FrameLayout btFenzu;
    @BindView(R.id.cb_setting_of_notice)
    CheckBox cbSettingOfNotice;
    @BindView(R.id.bt_delete_friend)
    Button btDeleteFriend;
    @BindView(R.id.bt_remarks)
    FrameLayout btRemarks;
    @BindView(R.id.bt_convert_to_mi_you)
    FrameLayout btConvertToMiYou;

    @Override public int getLayoutId() {
        return R.layout.activity_more_chat_info;
    }

    @Override public Toolbar getToolbar() {
        return toolbar;
    }

    @Override public void register(LayoutInflater inflater, ViewGroup container,
                                  LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // These four rows are handed to the base class postClick, unlike the delete button and
        // checkbox, which get their own handling below.
        postClick(btFenzu);
        postClick(btDetailInfo);
        postClick(btRemarks);
        postClick(btConvertToMiYou);

        // throttleFirst keeps the first tap in each 500 ms window, so two taps 200 ms apart open
        // the dialog once.
        RxView.clicks(btDeleteFriend).throttleFirst(500, TimeUnit.MILLISECONDS).compose(applySchedulersAndLifecycle())
                .subscribe(o -> showConfirmDialog(), e -> e.printStackTrace());

        // Fires for user taps and for setNotify alike, so setting the state from code also posts a
        // CheckChangeEvent.
        cbSettingOfNotice.setOnCheckedChangeListener((button, isChecked) -> {
            EventBus.getDefault().post(new CheckChangeEvent(this, button, isChecked));
        });
    }

    public void setNotify(boolean notify) {
        cbSettingOfNotice.setChecked(notify);
    }


    /**
     * Created lazily by showConfirmDialog and kept, so its click listener is attached only once.
     */
    private ConfirmDialogFragment confirmDialogFragment;

    public void showConfirmDialog() {
        if (confirmDialogFragment == null) {
            confirmDialogFragment = new ConfirmDialogFragment();
            // Confirm only posts the event and leaves the dialog open; closing it after confirm is
            // left to dismissConfirmDialog.
            confirmDialogFragment.setOnClickListener((fragment, v) -> {
                switch (v.getId()) {
                    case R.id.bt_confirm:
                        EventBus.getDefault().post(new OnClickEvent(this, v));
                        break;
                    case R.id.bt_cancel:
                        fragment.dismiss();
                        break;
                }
            });
        }
        // The host activity must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity) getActivity();
        confirmDialogFragment.show(activity.getSupportFragmentManager(), activity.getString(R.string.delete_friend));
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void dismissConfirmDialog() {
        if (confirmDialogFragment != null) {
            confirmDialogFragment.dismiss();
        }
    }

    /**
     * Reads whatever the remark row shows now, including a value set by setInfo.
     */
    public String getRemarks() {
        return tvRemarks.getText().toString();
    }

    public void setInfo(Friend friend) {
        tvNickname.setText(friend.getNickname());
        tvRemarks.setText(friend.getRemark());
        String groupName = friend.getGroupName();
        // With the lunar setting on, the friend's own group name is shown even when the group id
        // is 0.
        boolean lunarSetting = PritefenApplication.getInstance().isLunarSetting();
        //没有分组时，按好友类型显示默认分组名：mi 为 Friends，其余为 Strangers
        if(!lunarSetting && friend.getGroupId() == 0){
            // Example: with lunar setting off and group id 0, type "mi" shows Friends and any
            // other type shows Strangers; a group id of 3 keeps getGroupName().
            if("mi".equals(friend.getFriendType())){
                groupName = "Friends";
            } else{
                groupName = "Strangers";
            }
        }
        tvFenzu.setText(groupName);

        // Only ever made visible here, never hidden, so a view reused for a "mi" friend keeps
        // whatever visibility it already had.
        if (!"mi".equals(friend.getFriendType())) {
            btConvertToMiYou.setVisibility(View.VISIBLE);
        }
    }

    public void setGroupName(String groupName) {
        tvFenzu.setText(groupName);
    }

}
