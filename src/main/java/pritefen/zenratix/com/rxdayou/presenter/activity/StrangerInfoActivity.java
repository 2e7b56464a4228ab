/*
 * Shows a user profile passed in the launching intent or restored state, and turns taps into
 * actions: viewing the head image, opening the add-friend screen, opening a private RongIM chat,
 * or starting a voice or video call. onCreate fills mUser, mContactsName, mFriendType and mAddWay,
 * and each click handler reads them. The call paths request camera and audio permissions, open the
 * chat, then post a sticky EventBus event that carries the user's Dyuu value.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.entity.PhoneContactsUI;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.YuyinOrShipinEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.StrangerInfoView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class StrangerInfoActivity
       extends    BasePresenterActivity<StrangerInfoView> {

    private User           mUser;

    private String         mContactsName;

    /**
     * Read from the "friend_type" extra, so it is 0 when the key is absent, and passed unchanged
     * to AddFriendActivity.
     */
    private int            mFriendType;

    private String         mAddWay;   // 加好友的方式

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras win, and saved state is used only when the intent carried none. With
        // neither, the screen stays empty and the fields stay null.
        Intent intent  =  getIntent();
        Bundle bundle  =  intent.getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle == null) {
            return;
        }

        mUser  =  bundle.getParcelable("user");
        PhoneContactsUI contacts =  bundle.getParcelable("phone_contact");
        // A phone-contact parcel overrides the "user" extra: its user replaces mUser and its
        // contact name is also shown.
        if (contacts != null) {
            mUser  =  contacts.getUser();
            mContactsName  =  contacts.getContactsName();
        }

        mFriendType =  bundle.getInt("friend_type");
        mAddWay     =  bundle.getString("addWay");
        mView.setUserInfo(mUser);
        if (!TextUtils.isEmpty(mContactsName)) {
            mView.setContactsName(mContactsName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the "addWay", "user" and "friend_type" keys that onCreate reads back, so a
        // restore from savedInstanceState repopulates those fields.
        outState.putString("addWay", mAddWay);
        outState.putParcelable("user", mUser);
        outState.putInt("friend_type", mFriendType);
        outState.putString("contact_name", mContactsName);
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait:
                toLookBigPicture();
                break;
            case R.id.bt_add_friend:
                tryAddFriend();
                break;
            case R.id.bt_send_message:
                toChatPage();
                break;
            case R.id.bt_yiyin:
                openChatActivityWithVoiceCall();
                break;
            case R.id.bt_shipin:
                openChatActivityWithVideoCall();
                break;
        }
    }

    private void toLookBigPicture() {
        String headImageUrl = mUser.getHeadImage();
        if (TextUtils.isEmpty(headImageUrl)) {
            mView.showErrorMsg(getString(R.string.user_no_set_head_image));
        }else {
            // The picture viewer gets a one-element "images" list with "index" 0, so it opens on
            // the head image.
            Bundle bundle = new Bundle();
            ArrayList<String> lookBigImages = new ArrayList<>();
            lookBigImages.add(headImageUrl);
            bundle.putStringArrayList("images", lookBigImages);
            bundle.putInt("index", 0);
            toActivity(PictureLookupActivity.class, bundle);
        }
    }

    /**
     * 开始视频通话
     */
    private void openChatActivityWithVideoCall() {
        final long targetId = mUser.getDyuu();
        RxPermissions rxPermissions =  new RxPermissions(this);
        // RxPermissions emits one boolean, true only if both CAMERA and RECORD_AUDIO are granted.
        // On false nothing else happens.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .compose(this.applySchedulersAndLifecycle())
                .subscribe(granted->{
                    if (!granted) {
                        return;
                    }
                    // The chat is opened and this activity finished before the event is posted.
                    // postSticky keeps the event retained, so a subscriber that registers later
                    // still receives it. The false argument marks the video path.
                    openChatActivity();
                    //视频音频通话
                    EventBus.getDefault().postSticky(new YuyinOrShipinEvent(false, targetId));
                });
    }

    /**
     * 开始语音通话
     */
    private void openChatActivityWithVoiceCall() {
        final long targetId = mUser.getDyuu();
        RxPermissions rxPermissions =  new RxPermissions(this);
        rxPermissions.request(  Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO)
                .compose(this.applySchedulersAndLifecycle())
                .subscribe(granted->{
                        if (!granted) {
                            return;
                        }
                        // Same order as the video path, but the event's first argument is true to
                        // mark a voice call.
                        openChatActivity();
                        //语音音频通话
                        EventBus.getDefault().postSticky(new YuyinOrShipinEvent(true, targetId));
                    });
    }

    /**
     * 打开聊天页面
     */
    private void openChatActivity() {
        // The conversation target is the user's Dyuu value as a decimal string, and finish()
        // removes this profile from the back stack.
        String id = String.valueOf(mUser.getDyuu());
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, id, "");
        finish();
    }

    private void toChatPage() {
        String id = String.valueOf(mUser.getDyuu());
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, id, "");
        finish();
    }

    private void tryAddFriend() {
        Bundle bundle =  new Bundle();
        bundle.putParcelable("user", mUser);
        bundle.putInt("friend_type", mFriendType);
        // Defaults to "dyuu" when no add method was supplied, and stores the default in the field
        // so later saves carry it too.
        if (mAddWay == null) {
            mAddWay = "dyuu";
        }
        bundle.putString("addWay", mAddWay);
        toActivity(AddFriendActivity.class, bundle);
    }

    @Override
    public Class<StrangerInfoView> getPresenterClass() {
        return StrangerInfoView.class;
    }
}
