/*
 * Displays a post parcel stored under "TIEZI" and reacts to three taps: contacting the poster in a
 * private chat, opening the poster's profile, or viewing the post image. The profile tap first
 * looks the poster up in the signed-in user's local friend table. A hit opens the friend page, and
 * a miss fetches the user from the network and opens StrangerInfoActivity. The current user,
 * FriendDao and UserService are set before the bundle check, so they exist even when no post
 * arrives.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TieziContentView;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class TieziContentActivity extends BasePresenterActivity<TieziContentView> {

    private DabaTiziSimple tiziSimple;

    private User currentUser;

    private UserService userService;

    private FriendDao friendDao;

    @Override
    public Class<TieziContentView> getPresenterClass() {
        return TieziContentView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentUser = PritefenApplication.getInstance().getCurrentUser();
        friendDao = new FriendDao(this);
        userService =  RetrofitHelper.getInstance().getUserService(this);
        // Extras take precedence over saved state, and onSaveInstanceState stores the post under
        // the same "TIEZI" key so it survives recreation.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle == null) {
            return;
        }
        tiziSimple = bundle.getParcelable("TIEZI");
        mView.setIieZiInfo(tiziSimple);
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.bt_link_ta) {
            // Contacting yourself is refused with a toast when the post's Dyuu equals the
            // signed-in user's.
            if (tiziSimple.getDyuu() == currentUser.getDyuu()){
                MyToast.show(this, getString(R.string.can_not_link_oneself));
            }else {
                // ChatManagerActivity is started only if it is not already running, and
                // changeModuleType(0) is applied before the conversation opens on top.
                boolean isIn = PritefenApplication.getInstance().checkActivity(ChatManagerActivity.class);
                if (!isIn) {
                    toActivity(ChatManagerActivity.class);
                }
                PritefenApplication.getInstance().changeModuleType(0);
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, String.valueOf(tiziSimple.getDyuu()), "");
            }
        }else if (v.getId() == R.id.container_user_info) {

            friendDao.queryFriendById(currentUser.getDyuu(), tiziSimple.getDyuu())
                    .doOnNext(friendDB -> {
                        // An empty id in the returned FriendDB means there is no local friendship.
                        // The network lookup is fired here as a side effect, and the filter below
                        // drops that item so the friend page does not also open.
                        if (TextUtils.isEmpty(friendDB.getId())) {
                            loadFriendInfoFromNetwork(tiziSimple.getDyuu());
                        }
                    })
                    .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                    .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                    .compose(this.applyIOSchedulersAndLifecycle())
                    .subscribe(friend -> {
                        // Reached only for a stored friend, which is converted using its own
                        // friend type.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("friend", friend);
                        toActivity(ChatFriendInfoActivity.class, bundle);
                    }, Throwable::printStackTrace);
        }else if (v.getId() ==  R.id.iv_image){
            toPictureLookActivity();
        }
    }

    private void toPictureLookActivity() {
        // The viewer gets a one-element "images" list holding the post image, and no index extra
        // is set here.
        Intent intent = new Intent(this, PictureLookupActivity.class);
        ArrayList<String> images = new ArrayList<>(1);
        images.add(tiziSimple.getImage());
        intent.putExtra("images", images);
        startActivity(intent);
    }

    private void loadFriendInfoFromNetwork(long userId) {
        mView.showLoading();
        userService.getUserInfo(userId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // Status code 1 is treated as success, and its data opens the stranger
                    // profile. Any other code shows the server message. Loading is dismissed only
                    // when a response arrives, while stream errors go to errorConsumer.
                    if (model.getStatusCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", model.getData());
                        toActivity(StrangerInfoActivity.class, bundle);
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, errorConsumer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("TIEZI", tiziSimple);
    }
}
