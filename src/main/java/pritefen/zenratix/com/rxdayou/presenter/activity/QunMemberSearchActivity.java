/*
 * Shows a list of group members and opens a profile screen for the member the user taps. The
 * member list arrives under "qun_members" in the launch extras, or in the saved state when there
 * are no extras. onCreate hands it to the view, and onSaveInstanceState writes it back under the
 * same key. Tap events reach onItemClick through EventBus. Your own entry opens your info, a
 * stored friend opens the friend info screen, and anyone else is fetched over the network and
 * opened as a stranger. onCreate must run before any tap, because it sets currentUser, friendDao
 * and userService.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.QunMemberSearchView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QunMemberSearchActivity extends BasePresenterActivity<QunMemberSearchView> {

    private ArrayList<GroupMember> groupMembers;
    private User currentUser;
    private UserService userService;
    private FriendDao friendDao;

    @Override
    public Class<QunMemberSearchView> getPresenterClass() {
        return QunMemberSearchView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = PritefenApplication.getInstance().getCurrentUser();

        friendDao = new FriendDao(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        Bundle extras = getIntent().getExtras();
        // The saved state is used only when the intent has no extras; if both are null,
        // groupMembers stays null and the view receives no data.
        if (extras == null) extras = savedInstanceState;
        if (extras != null) {
            groupMembers = extras.getParcelableArrayList("qun_members");
            mView.setData(groupMembers);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<GroupMember> event) {
        // Events of this type may come from other views, so only taps posted by this screen's view
        // are handled.
        if (event.getMvpView() == mView) {
            GroupMember member = event.getData();
            // Tapping your own entry skips the friend lookup and passes the current user as a
            // "user" extra.
            if (member.getMemberId() == currentUser.getDyuu()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", currentUser);
                toActivity(ChatFriendInfoActivity.class, bundle);
            } else {
                // Not a friend: show the stranger's profile; otherwise open the friend's info
                friendDao.queryFriendById(currentUser.getDyuu(), member.getMemberId())
                        .doOnNext(friendDB -> {
                            // The lookup signals "no such friend" with an empty id rather than an
                            // error. That triggers the stranger fetch here, and the filter below
                            // then drops the item, so the friend screen never opens as well.
                            if (TextUtils.isEmpty(friendDB.getId())) {
                                loadStrangerInfo(member.getMemberId());
                            }
                        }).filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                        .map(o -> FriendDB.convert(o, o.getFriendType()))
                        .compose(this.applyIOSchedulersAndLifecycle())
                        .subscribe(f -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("friend", f);
                                    toActivity(ChatFriendInfoActivity.class, bundle);
                                },
                                Throwable::printStackTrace);
            }
        }
    }

    private void loadStrangerInfo(long friendId) {
        mView.showLoading();
        userService.getUserInfo(friendId)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    // Only status code 1 opens the stranger screen; any other code just hides the
                    // loading indicator and stays put.
                    if (model.getStatusCode() == 1) {
                        User u = (User) model.getData();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("user", u);
                        toActivity(StrangerInfoActivity.class, bundle);
                    }
                }, e -> throwableConsumer.accept(e));
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            // Only the cancel button is handled; clicks on other views are ignored.
            case R.id.bt_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when a list exists, so a restore without it falls back to
        // onCreate's null check.
        if (groupMembers != null) {
            outState.putParcelableArrayList("qun_members", groupMembers);
        }
    }
}
