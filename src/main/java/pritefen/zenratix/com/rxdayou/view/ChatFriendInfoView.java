/*
 * Fills a contact's profile screen and turns its taps into EventBus events for whatever handles
 * them. register must run first: it wires click streams and caches the signed-in user, which the
 * transit-contact rows read later. setUserInfo and showRecentMoment fill the header and
 * latest-post card. showCommonFriend and showTransitContact set up two non-scrolling lists, each
 * with a load-more control. addCommonFriends and addTransitContact append a page only when its
 * number is exactly one past the page counter that list keeps; load-more events carry a negative
 * page for common friends and a positive one for transit contacts.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.OssUtils;
import pritefen.zenratix.com.rxdayou.common.XingzuoUtils;
import pritefen.zenratix.com.rxdayou.entity.DuanBoSimple;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.ImageUrl;
import pritefen.zenratix.com.rxdayou.entity.TransitContact;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoadMoreEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ChooseChangeOrLookBigDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ChooseVoiceOrVideoCallDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChatFriendInfoView extends MvpView {
    @BindView(R.id.tv_dyuu)
    TextView tvDyuu;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.bt_logout)
    Button btLogout;
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_seeding)
    ImageView ivSeeding;
    @BindView(R.id.tv_seeding_title)
    TextView tvSeedingTitle;
    @BindView(R.id.tv_seeding_content)
    TextView tvSeedingContent;
    @BindView(R.id.tv_common_friends)
    RecyclerView rvCommonFriends;
    @BindView(R.id.bottom_button_container)
    LinearLayout bottomButtonContainer;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_xingzuo)
    TextView tvXingzuo;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.bt_load_more)
    TextView btLoadMore;
    @BindView(R.id.tv_skill)
    TextView tvSkill;
    @BindView(R.id.bt_voice_video_call)
    Button btVoiceVideoCall;
    @BindView(R.id.layout_assist)
    LinearLayout layoutAssist;
    @BindView(R.id.bt_shake_hands)
    ImageView btShakeHands;
    @BindView(R.id.rv_transit_contact)
    RecyclerView rvTransitContact;
    @BindView(R.id.head_image_container)
    LinearLayout headImageContainer;
    @BindView(R.id.bt_send_message)
    Button btSendMessage;
    @BindView(R.id.bt_moment)
    LinearLayout btMoment;
    @BindView(R.id.bt_lift)
    TextView btLift;
    private ChooseVoiceOrVideoCallDialogFragment chooseVoiceOrVideoCallDialog;
    private ChooseChangeOrLookBigDialogFragment chooseChangeOrLookBigDialogFragment;
    /**
     * Highest common-friends page shown so far. showCommonFriend resets it to 1, and only
     * addCommonFriends advances it.
     */
    private int commonFriendsPage = 1;
    /**
     * Highest transit-contact page shown so far. It starts at 1 and is never reset, so repeated
     * showTransitContact calls keep counting from the last accepted page.
     */
    private int miyouBridgePage = 1;
    /**
     * Grid cell for one common friend, showing the remark when set and the nickname otherwise.
     * Cells are sized to a fifth of the screen width. For example, a 1080 px screen gives 216 px
     * cells, and at density 3 the 20 dp margin is 60 px, leaving a 156 px tall portrait.
     */
    private BaseQuickAdapter<TransitContact, QuickViewHolder> commonFriendsAdapter = new BaseQuickAdapter<TransitContact, QuickViewHolder>(R.layout.item_common_friends) {

        @Override
        protected void convert(QuickViewHolder helper, TransitContact item) {

            helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                    .setText(R.id.tv_nickname, TextUtils.isEmpty(item.getRemarks()) ? item.getNickname() : item.getRemarks());
            View ivPortrait = helper.getView(R.id.iv_portrait);
            View parent = (View) ivPortrait.getParent();
            // Layout params are changed in place on the portrait's parent and the portrait itself.
            // Each bind writes them again, so recycled cells never keep stale sizes.
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            lp.width = (int) (ScreenUtil.getScreenWidth(parent.getContext()) * 1f / 5f);
            ViewGroup.LayoutParams lp1 = ivPortrait.getLayoutParams();
            lp1.height = lp.width - DensityUtil.dip2px(ivPortrait.getContext(), 20);
        }
    };
    /**
     * Filled once in register, and read by the transit adapter for the first container of every
     * row.
     */
    private User currentUser;
    /**
     * Set by showTransitContact and addTransitContact before rows bind; the fourth container of
     * each row reads it.
     */
    private Friend targetFriend;
    /**
     * Each row shows a four-person chain: the signed-in user, the row's contact, that contact's
     * friend (from getFriendRelationVo), then the friend whose profile this is. The middle two and
     * the last prefer a remark over the nickname.
     */
    private BaseQuickAdapter<TransitContact, QuickViewHolder> transitContactAdapter =
            new BaseQuickAdapter<TransitContact, QuickViewHolder>(R.layout.item_transit_contact) {

                @Override
                protected void convert(QuickViewHolder helper, TransitContact item) {
                    ViewGroup container1 = helper.getView(R.id.container_1);
                    ViewGroup container2 = helper.getView(R.id.container_2);
                    ViewGroup container3 = helper.getView(R.id.container_3);
                    ViewGroup container4 = helper.getView(R.id.container_4);
                    setContainerInfo(container1, currentUser.getDyuu(), currentUser.getNickname(), currentUser.getHeadImage());
                    setContainerInfo(container2, item.getDyuu(), TextUtils.isEmpty(item.getRemarks()) ? item.getNickname() : item.getRemarks(), item.getHeadImage());
                    setContainerInfo(container3, item.getFriendRelationVo().getDyuu(),
                            TextUtils.isEmpty(item.getFriendRelationVo().getRemarks()) ? item.getFriendRelationVo().getNickname() : item.getFriendRelationVo().getRemarks(),
                            item.getFriendRelationVo().getHeadImage());
                    setContainerInfo(container4, targetFriend.getFriendDyuu(), TextUtils.isEmpty(targetFriend.getRemark()) ? targetFriend.getNickname() : targetFriend.getRemark(), targetFriend.getHeadImage());
                }

                // Loads the portrait, falling back to the logo on error, and sizes the container
                // like a common-friends cell. It tags the portrait's parent with the user id,
                // boxed as a Long, and routes its clicks through postClick, so the click handler
                // can tell which person in the chain was tapped.
                private void setContainerInfo(ViewGroup container, long userId, String nickname, String portrait) {
                    ImageView ivPort1 = container.findViewById(R.id.iv_portrait);
                    Glide.with((FragmentActivity) getActivity()).load(portrait).error(R.mipmap.ic_logo_blue).into(ivPort1);
                    TextView tvNickname = container.findViewById(R.id.tv_nickname);
                    tvNickname.setText(nickname);
                    View view = (View) ivPort1.getParent();
                    view.setTag(userId);
                    postClick(view);
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.width = (int) (ScreenUtil.getScreenWidth(container.getContext()) * 1f / 5f);
                    ViewGroup.LayoutParams lp1 = ivPort1.getLayoutParams();
                    lp1.height = lp.width - DensityUtil.dip2px(container.getContext(), 20);
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_info_chat;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Runs after super.register, then reads the current user from the application only once. Both
     * RxView streams use throttleFirst(500 ms), so only the first tap in each 500 ms window is
     * handled. The streams go through applySchedulersAndLifecycle to tie them to the lifecycle
     * provider.
     */
    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        tvTitleRight.setText(R.string.more);
        postClick(btLogout);
        postClick(btMoment);
        postClick(btShakeHands);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        RxView.clicks(btVoiceVideoCall)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> showChooseDialog());
        RxView.clicks(headImageContainer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> {
                    // the hint suffix is only appended for the current user's own profile
                    String text = tvNickname.getText().toString();
                    // The hint suffix is added by setUserInfo. If that method has not run yet, the
                    // tap is forwarded as a plain click event.
                    if (text.endsWith(getActivity().getString(R.string.clcik_can_change_or_look))) {
                        showLookBigOrChangeFragment();
                    } else {
                        EventBus.getDefault().post(new OnClickEvent(this, headImageContainer));
                    }
                });
        postClick(tvTitleRight);
        postClick(btSendMessage);
        postClick(btLift);
    }

    /**
     * A null post leaves the card untouched. Otherwise the card's parent is shown and only the
     * first image is loaded. That image is requested from OssUtils.getZipUrl at 60 dp width. With
     * no images, ivSeeding keeps whatever it showed before.
     */
    public void showRecentMoment(DuanBoSimple duanBoSimple) {
        if (duanBoSimple != null) {
            View parentView = (View) ivSeeding.getParent();
            parentView.setVisibility(View.VISIBLE);
            int width = DensityUtil.dip2px(getActivity(), 60);
            ArrayList<ImageUrl> imageList = duanBoSimple.getTopicImagePoList();
            if (imageList != null && imageList.size() > 0) {
                String imageUrl = imageList.get(0).getImageUrl();
                imageUrl = OssUtils.getZipUrl(imageUrl, width);
                Glide.with((FragmentActivity) getActivity()).load(imageUrl).error(R.mipmap.ic_no_picture).into(ivSeeding);
            }
            tvSeedingTitle.setText(duanBoSimple.getNickname());
            tvSeedingContent.setText(duanBoSimple.getContent());
        }
    }

    /**
     * The dialog is built lazily and reused on later calls. Cancel dismisses it here. The voice
     * and video buttons only post an OnClickEvent and leave the dialog open; dismissChooseDialog
     * exists to close it afterwards.
     */
    public void showChooseDialog() {
        if (chooseVoiceOrVideoCallDialog == null) {
            chooseVoiceOrVideoCallDialog = new ChooseVoiceOrVideoCallDialogFragment();
            chooseVoiceOrVideoCallDialog.setOnClickListener((fragment, view) -> {
                switch (view.getId()) {
                    case R.id.bt_cancel:
                        fragment.dismiss();
                        break;
                    case R.id.bt_yiyin:
                    case R.id.bt_shipin:
                        EventBus.getDefault().post(new OnClickEvent(this, view));
                        break;
                }
            });
        }
        FragmentActivity activity = (FragmentActivity) getActivity();
        chooseVoiceOrVideoCallDialog.show(activity.getSupportFragmentManager());
    }

    public void showLookBigOrChangeFragment() {
        if (chooseChangeOrLookBigDialogFragment == null) {
            chooseChangeOrLookBigDialogFragment = new ChooseChangeOrLookBigDialogFragment();
            // Any button closes the dialog before the click is forwarded, so the handler never
            // sees it still open.
            chooseChangeOrLookBigDialogFragment.setOnClickListener((fragment, view) -> {
                fragment.dismiss();
                EventBus.getDefault().post(new OnClickEvent(this, view));
            });
        }
        FragmentActivity activity = (FragmentActivity) getActivity();
        chooseChangeOrLookBigDialogFragment.show(activity.getSupportFragmentManager());
    }

    public void dismissChooseDialog() {
        if (chooseVoiceOrVideoCallDialog != null) {
            chooseVoiceOrVideoCallDialog.dismiss();
        }
    }

    /**
     * Both scroll directions are disabled on the layout manager, so the list never scrolls on its
     * own. With empty or null data, only an empty view is set and setNewData is not called, so
     * rows from an earlier call stay. Each call inflates and adds another load-more footer.
     */
    public void showTransitContact(List<TransitContact> data, Friend targetFriend) {
        this.targetFriend = targetFriend;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvTransitContact.setLayoutManager(layoutManager);
        transitContactAdapter.bindToRecyclerView(rvTransitContact);
        if (data == null || data.size() == 0) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView tvEmpty = (TextView) inflater.inflate(R.layout.part_empy_text, null, false);
            tvEmpty.setText(R.string.no_transit_contact);
            transitContactAdapter.setEmptyView(tvEmpty);
        } else {
            transitContactAdapter.setNewData(data);
        }
        ((View) rvTransitContact.getParent()).setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TextView tvText = (TextView) inflater.inflate(R.layout.part_empy_text, null, false);
        tvText.setText(R.string.load_more);
        transitContactAdapter.addFooterView(tvText);

        // The footer asks for the page after miyouBridgePage. For example, with the counter at 1
        // it posts page 2, and addTransitContact accepts that page.
        click(tvText, v -> {
            EventBus.getDefault().post(new LoadMoreEvent(this, miyouBridgePage + 1));
        });
    }

    /**
     * Accepts a page only when it equals commonFriendsPage + 1, so duplicate or out-of-order
     * replies are ignored. For example, with the counter at 1, page 2 is appended and the counter
     * becomes 2; a second reply for page 2 is then dropped. An empty accepted page still advances
     * the counter and switches the button text to the end message.
     */
    public void addCommonFriends(List<TransitContact> data, int page) {
        if (page == (commonFriendsPage + 1)) {
            commonFriendsPage++;
            if (data == null || data.size() == 0) {
                btLoadMore.setText(R.string.load_end);
            } else {
                commonFriendsAdapter.addData(data);
            }
        }
    }

    /**
     * The adapter being unbound marks the first call. That call sets up a 5-column non-scrolling
     * grid, the item click listener and the load-more button. Later calls only replace the data,
     * and they show the empty view when the data is null or empty.
     */
    public void showCommonFriend(List<TransitContact> data) {
        commonFriendsPage = 1;
        if (rvCommonFriends.getAdapter() == null) {
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvCommonFriends.setLayoutManager(layoutManager);
            commonFriendsAdapter.bindToRecyclerView(rvCommonFriends);
            // On the first call, empty data sets only the empty view; setNewData runs only when
            // there are rows.
            if (data == null || data.size() == 0) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                TextView tvText = (TextView) inflater.inflate(R.layout.part_empy_text, null, false);
                tvText.setText(R.string.no_common_friends);
                commonFriendsAdapter.setEmptyView(tvText);
            } else {
                commonFriendsAdapter.setNewData(data);
            }
            commonFriendsAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The click position indexes the adapter's current data, so it picks the same
                // contact that convert bound at that spot.
                TransitContact transitContact = (TransitContact) commonFriendsAdapter.getData().get(position);
                EventBus.getDefault().post(new OnItemClickEvent<TransitContact>(this, transitContact));
            });

            ((View) rvCommonFriends.getParent()).setVisibility(View.VISIBLE);
            // a negative page marks a common-friends request, as opposed to transit contacts
            click(btLoadMore, v -> {
                // For example, with commonFriendsPage at 1 this posts -2.
                EventBus.getDefault().post(new LoadMoreEvent(this, -(commonFriendsPage + 1)));
            });
        } else {
            commonFriendsAdapter.setNewData(data);
            if (data == null || data.size() == 0) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                TextView tvText = (TextView) inflater.inflate(R.layout.part_empy_text, null, false);
                tvText.setText(R.string.no_common_friends);
                commonFriendsAdapter.setEmptyView(tvText);
            }
        }

    }

    public void hideBottomButton() {
        bottomButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Sets a fixed literal rather than the string resource that addCommonFriends uses for the same
     * end state.
     */
    public void setBtLoadMore() {
        btLoadMore.setText("没有更多共同好友");
    }

    /**
     * A null user leaves every field unchanged. Sex maps null to the secret string and "M" to the
     * male string; any other value shows the female string. A missing birthday sets null text,
     * which empties the constellation view.
     */
    public void setUserInfo(User userInfo, String remark) {
        if (userInfo != null) {
            String sex;
            Context context = getActivity().getApplicationContext();
            if (userInfo.getSex() == null) {
                sex = context.getString(R.string.secret);
            } else if (userInfo.getSex().equals("M")) {
                sex = context.getString(R.string.mail);
            } else {
                sex = context.getString(R.string.femail);
            }
            Date birthday = userInfo.getBirthday();
            String xingzuo;
            if(birthday != null){
                xingzuo = context.getString(XingzuoUtils.getConstellation(birthday));
            }else {
                xingzuo = null;
            }
            Glide.with((FragmentActivity) getActivity()).load(userInfo.getHeadImage())
                    .error(R.mipmap.ic_logo_blue)
                    .into(ivPortrait);
            String name;
            if (TextUtils.isEmpty(remark)) {
                name = userInfo.getNickname();
            } else {
                name = remark;
            }
            // Both ids are compared as longs by value. For the signed-in user's own profile, the
            // hint suffix is what register's head-image handler checks to open the
            // change-or-enlarge dialog.
            if (userInfo.getDyuu() == PritefenApplication.getInstance().getCurrentUser().getDyuu()) {
                name = name + context.getString(R.string.clcik_can_change_or_look);
            }

            tvNickname.setText(name);
            tvDyuu.setText(String.valueOf(userInfo.getDyuu()));
            tvCity.setText(userInfo.getAddress());
            tvSex.setText(sex);
            tvXingzuo.setText(xingzuo);
            if (TextUtils.isEmpty(userInfo.getSignature())) {
                tvSignature.setText(R.string.signature_default);
            } else {
                tvSignature.setText(userInfo.getSignature());

            }
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            // Only the own-profile case sets the edit title and shows logout. Nothing here
            // reverses them, so another user's profile keeps whatever state those views already
            // had.
            if (currentUser.getDyuu() == userInfo.getDyuu()) {
                tvTitleRight.setText(R.string.edit);
                btLogout.setVisibility(View.VISIBLE);
            }
            tvSkill.setText(userInfo.getJob());
            // The shake-hands button is shown only for users whose assist flag is set; otherwise
            // it is removed from layout with GONE.
            btShakeHands.setVisibility(userInfo.isAssist() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * targetFriend is updated even when the page is rejected. An accepted page is checked against
     * miyouBridgePage + 1 as in addCommonFriends. If it is empty, every footer is removed, which
     * also removes the load-more control; otherwise its rows are appended.
     */
    public void addTransitContact(List<TransitContact> data, Friend friend, int page) {
        targetFriend = friend;
        if (page == (miyouBridgePage + 1)) {
            miyouBridgePage++;
            if(data == null || data.size() <= 0){
                transitContactAdapter.removeAllFooterView();
            }else {
                transitContactAdapter.addData(data);
            }
        }
    }
}
