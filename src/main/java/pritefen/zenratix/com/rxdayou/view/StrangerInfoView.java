/*
 * Shows another user's profile page with a hidden toolbar. `register` passes the add-friend,
 * send-message and portrait views to `postClick`, and throttles the call button so it opens a
 * voice-or-video choice dialog. Clicks inside that dialog are not handled here: each one is posted
 * on the default `EventBus` as an `OnClickEvent` carrying this view, and subscribers decide what
 * to do. `setUserInfo` fills the portrait, nickname, a sex/age/address line, a masked phone number
 * and a sex icon. `setContactsName` fills the contact-name label separately.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ChooseVoiceOrVideoCallDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class StrangerInfoView extends MvpView {

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex_age_city)
    TextView tvSexAgeCity;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.bt_send_message)
    Button btSendMessage;

    @BindView(R.id.bt_voice_video_call)
    Button btVoiceVideoCall;
    @BindView(R.id.bt_add_friend)
    Button btAddFriend;
    @BindView(R.id.tv_contacts_name)
    TextView tvContactsName;

    private ChooseVoiceOrVideoCallDialogFragment chooseVoiceOrVideoCallDialog;

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The toolbar is hidden here, yet `getToolbar` still returns it.
        toolbar.setVisibility(View.GONE);
        postClick(btAddFriend);
        postClick(btSendMessage);
        postClick(ivPortrait);

        // `throttleFirst` lets only the first click in each 500 ms window through; taps at 0, 200
        // and 600 ms open the dialog at 0 and 600 only.
        RxView
                .clicks(btVoiceVideoCall)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showChooseVoiceOrVideoCall();
                    }
                });
    }

    public void showChooseVoiceOrVideoCall() {

        // Created on the first call and reused, so the listener is attached only once.
        if (chooseVoiceOrVideoCallDialog == null) {
            chooseVoiceOrVideoCallDialog = new ChooseVoiceOrVideoCallDialogFragment();
            chooseVoiceOrVideoCallDialog.setOnClickListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(BaseDialogFragment fragment, View view) {
                    // Every dialog click is published with the clicked view, so subscribers tell
                    // the options apart by the view's id; the dialog then closes.
                    EventBus.getDefault().post(new OnClickEvent(StrangerInfoView.this, view));
                    fragment.dismiss();
                }
            });

        }

        // Requires the host activity to be a `FragmentActivity`.
        FragmentActivity fragmentActivity = (FragmentActivity) getActivity();
        chooseVoiceOrVideoCallDialog.show(fragmentActivity.getSupportFragmentManager());
    }

    public void setUserInfo(User userInfo) {
        // A null user leaves every view as it was.
        if (userInfo != null) {

            Activity activity = getActivity();

            // If the head image fails to load, the app logo is shown in its place.
            Glide.with(activity).load(userInfo.getHeadImage()).error(R.mipmap
                    .ic_logo_blue).into(ivPortrait);


            tvNickname.setText(userInfo.getNickname());


            String sexStr;

            // A null sex shows the secret label, exactly "M" shows the male label, and any other
            // value, including an empty string, shows the female label.
            if (userInfo.getSex() == null) {
                sexStr = activity.getString(R.string.secret);
            } else if ("M".equals(userInfo.getSex())) {
                sexStr = activity.getString(R.string.mail);
            } else {
                sexStr = activity.getString(R.string.femail);
            }

            int age = TimeUtil.getAge(userInfo.getBirthday());

            // Sex, age and address are separated by runs of spaces; a null address becomes an
            // empty tail rather than the text "null".
            tvSexAgeCity.setText(sexStr + "         " + age + " " + activity.getString(R.string
                    .sui)
                    + "         " + (userInfo.getAddress() == null ? "" : userInfo.getAddress()));

            // A null or empty number hides the phone row; otherwise the number is shown with a
            // "+86 " prefix.
            if (TextUtils.isEmpty(userInfo.getPhoneNo())) {
                tvPhone.setVisibility(View.GONE);
            } else {
                String no = userInfo.getPhoneNo();
                if (!TextUtils.isEmpty(no)) {
                    // Only 11-character numbers are masked: "12345678901" becomes "123****8901";
                    // other lengths are shown in full.
                    if (no.length() == 11) {
                        no = no.substring(0, 3) + "****" + no.substring(7, no.length());
                    }
                }
                tvPhone.setText("+86 " + no);
            }
            // Here a null sex falls to the girl icon, while the text above shows the secret label
            // for it.
            if ("M".equals(userInfo.getSex())) {
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_boy);
                // `setCompoundDrawables` draws with the drawable's own bounds, so they are copied
                // from `tvPhone`'s left drawable; the layout must give `tvPhone` a left drawable,
                // or index 0 is null.
                Rect bounds = tvPhone.getCompoundDrawables()[0].getBounds();
                drawable.setBounds(bounds);
                tvSexAgeCity.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_girl);
                Rect bounds = tvPhone.getCompoundDrawables()[0].getBounds();
                drawable.setBounds(bounds);
                tvSexAgeCity.setCompoundDrawables(drawable, null, null, null);
            }

        }
    }

    public void setContactsName(String contactsName) {
        tvContactsName.setText(contactsName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stranger_info;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }
}
