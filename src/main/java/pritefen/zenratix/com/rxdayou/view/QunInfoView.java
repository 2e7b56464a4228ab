/*
 * Shows one group's details in the bound layout and turns user actions into EventBus events
 * instead of acting on them itself. register wires the click streams and the checkbox listener
 * once. setQunInfo then fills the texts and puts an "exist" or "dissolution" tag on
 * btExistOrDissolution, which the click handler reads to choose a confirmation dialog.
 * displayQunMembers fills a row of portraits sized to the container width. The two dialog methods
 * share one WarningDialogFragment whose title, text and listener are reset on each show.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.event.CheckChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class QunInfoView extends MvpView {
    @BindView(R.id.bt_change_image)
    TextView btChangeImage;
    @BindView(R.id.bt_exist_or_dissolution)
    Button btExistOrDissolution;
    @BindView(R.id.bt_qun_card)
    FrameLayout btQunCard;
    @BindView(R.id.cb_is_disturb)
    CheckBox cbIsDisturb;
    @BindView(R.id.et_qun_id)
    TextView etQunId;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.qun_people_container)
    LinearLayout qunPeopleContainer;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_members_count)
    TextView tvMembersCount;
    @BindView(R.id.tv_qun_card)
    TextView tvQunCard;
    @BindView(R.id.tv_qun_id)
    TextView tvQunId;
    @BindView(R.id.tv_qun_introduce)
    TextView tvQunIntroduce;
    @BindView(R.id.tv_qun_name)
    TextView tvQunName;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Created by whichever dialog method runs first and then shared, so the title, content and
     * listener set by the most recent call are the ones in effect.
     */
    private WarningDialogFragment warningDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qun_info;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The bound view fields below are only touched after the base registration returns.
        super.register(inflater, container,lifecycleProvider);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        postClick(tvTitleRight);
        postClick(btQunCard);
        postClick(qunPeopleContainer);
        postClick(tvMembersCount);
        postClick(btChangeImage);
        // throttleFirst passes the first tap and drops further taps within 500 ms, so a quick
        // double tap opens the dialog once.
        RxView.clicks(btExistOrDissolution).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(click -> {
                    // The tag is set by setQunInfo from the role. Before that, or when the role is
                    // empty, neither tag matches and the click is posted at once without a
                    // confirmation dialog.
                    if ("dissolution".equals(btExistOrDissolution.getTag())) {
                        showDissolutionWarningDialog();
                    } else if ("exist".equals(btExistOrDissolution.getTag())) {
                        showExistWarningDialog();
                    } else {
                        EventBus.getDefault().post(new OnClickEvent(this, btExistOrDissolution));
                    }
                });
        // setChecked in setIsNotify also fires this listener when it changes the state, so loading
        // the stored value can post a CheckChangeEvent too.
        cbIsDisturb.setOnCheckedChangeListener((compoundButton, checked)->{
            EventBus.getDefault().post(new CheckChangeEvent(this,compoundButton,checked));
        });
    }

    public void showCardAndMessage(){
        ((View) tvQunCard.getParent()).setVisibility(View.VISIBLE);
        ((View) cbIsDisturb.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Adds no more portraits than the measured width fits plus one, each 40 dp wide. The count
     * label always shows the full list size.
     */
    public void displayQunMembers(List<GroupMember> groupMembers) {
        // A null list is treated as empty, so the label reads 0 and no portraits are added.
        if (groupMembers == null) {
            groupMembers = new ArrayList<>(0);
        }
        int membersCount = groupMembers.size();
        tvMembersCount.setText(membersCount + getActivity().getString(R.string.ming_qun_members));
        tvMembersCount.setClickable(false);

        // Clearing first keeps repeated calls from appending a second set of portraits.
        if (qunPeopleContainer.getChildCount() > 0) {
            qunPeopleContainer.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The measured width is 0 until the container has been laid out, which gives maxChild 1
        // and a single portrait.
        int contrainerWidth = qunPeopleContainer.getMeasuredWidth();
        int childWidth = ScreenUtil.dip2px(qunPeopleContainer.getContext(),40);
        // Example: a 360 px container with 40 dp = 120 px children gives (int)(360/120 + 1) = 4. A
        // 400 px container gives (int)(3.33 + 1) = 4.
        int maxChild = (int) (contrainerWidth *1.0/childWidth+1);
        int min = Math.min(maxChild,groupMembers.size());
         // This returns only after the label was updated and the old portraits removed, so an
         // empty list leaves an empty row.
         if (min == 0) {
             return;
         }
         for (int i = 0; i < min; i++) {
            GroupMember member = groupMembers.get(i);
            View childView = inflater.inflate(R.layout.part_member_portrait, qunPeopleContainer, false);
            // This local shadows the group portrait field and targets the portrait inside the
            // inflated child.
            ImageView ivPortrait = (ImageView) childView.findViewById(R.id.iv_portrait);
            // A member whose image fails to load shows the app logo instead.
            Glide.with((FragmentActivity) getActivity())
                    .load(member.getHeadImage())
                    .error(R.mipmap.ic_logo_blue)
                    .into(ivPortrait);
            qunPeopleContainer.addView(childView);
        }
    }

    public void setIsNotify(boolean isNotify) {
        cbIsDisturb.setChecked(isNotify);
    }

    /**
     * Confirming posts the same OnClickEvent that an untagged button posts directly, so
     * subscribers see the action only after the user agrees. Any clicked view other than bt_cancel
     * counts as confirmation.
     */
    private void showExistWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new WarningDialogFragment();
        }
        FragmentActivity activity = (FragmentActivity) getActivity();
        warningDialog.setTitle(activity.getString(R.string.exist_this_qunzu));
        warningDialog.setContent(activity.getString(R.string.notice_sure_to_exsit_qunzu));
        warningDialog.setOnClickListener((dialogFragment, clickedView) -> {
            if (clickedView.getId() == R.id.bt_cancel) {
                dialogFragment.dismiss();
            } else {
                EventBus.getDefault().post(new OnClickEvent(this, btExistOrDissolution));
                dialogFragment.dismiss();
            }
        });
        warningDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * etQunId and tvQunId both show the same group id. An empty card falls back to the not_setting
     * string.
     */
    public void setQunInfo(Qunzu qunInfo) {
        tvQunName.setText(qunInfo.getName());
        etQunId.setText(String.valueOf(qunInfo.getGroupId()));
        tvQunCard.setText(TextUtils.isEmpty(qunInfo.getCard())?getActivity().getString(R.string.not_setting):qunInfo.getCard());
        tvQunIntroduce.setText(qunInfo.getIntroduce());
        tvQunId.setText(String.valueOf(qunInfo.getGroupId()));
        Glide.with((FragmentActivity) getActivity())
                .load(qunInfo.getLogo())
                .error(R.mipmap.ic_logo_blue)
                .into(ivPortrait);

        // The "yyyy/MM/dd" pattern keeps only the day part of getCreateTime, and a new formatter
        // is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String crateTimeIntroduce = getActivity().getString(R.string.this_qun_create_at) + format.format(qunInfo.getCreateTime());
        tvCreateTime.setText(crateTimeIntroduce);

        // There are three cases. A "master" role tags the button "dissolution", shows the image
        // change button and sets the manage title. Any other non-empty role tags it "exist" and
        // clears the title. A null or empty role changes none of these, leaving the earlier text,
        // tag and visibility.
        if ("master".equals(qunInfo.getRole())) {
            btExistOrDissolution.setText(R.string.dissolution_this_qun);
            btExistOrDissolution.setTag("dissolution");
            btChangeImage.setVisibility(View.VISIBLE);
            tvTitleRight.setText(R.string.manage_qun);
        } else if (!TextUtils.isEmpty(qunInfo.getRole())) {
            btExistOrDissolution.setText(R.string.exist_this_qun);
            btExistOrDissolution.setTag("exist");
            tvTitleRight.setText("");
        }
    }

    /**
     * Same flow as showExistWarningDialog, using the dissolution strings. Unlike that method, this
     * one is public.
     */
    public void showDissolutionWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new WarningDialogFragment();
        }
        FragmentActivity activity = (FragmentActivity) getActivity();
        warningDialog.setTitle(getActivity().getString(R.string.dissolution_qunzu));
        warningDialog.setContent(getActivity().getString(R.string.notice_dissolution_qunzu_info));
        warningDialog.setOnClickListener((dialogFragment, clickedView) -> {
            if (clickedView.getId() == R.id.bt_cancel) {
                dialogFragment.dismiss();
            } else {
                EventBus.getDefault().post(new OnClickEvent(this, btExistOrDissolution));
                dialogFragment.dismiss();
            }
        });
        warningDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }
}
