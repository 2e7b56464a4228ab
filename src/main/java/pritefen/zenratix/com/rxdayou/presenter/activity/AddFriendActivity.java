/*
 * Sends a friend request to one user and places that user into a group. onCreate restores the
 * user, friend type, add way and group from saved state or intent extras. If no group came with
 * them, it loads the current user's local groups of the matching type, "mi" for FRIEND_TYPE_MI_YOU
 * and "da" otherwise, and picks the one with the lowest id. A GroupSelectedEvent received on the
 * main thread replaces the group. The title-bar right button sends the request through
 * FriendService with the remarks and extra text from the view, and onSaveInstanceState writes the
 * same four keys that onCreate reads.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.GroupSelectedEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AddFriendView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFriendActivity extends BasePresenterActivity<AddFriendView> {
    private User user;
    /**
     * Defaults to 0 when neither bundle holds the key. Only FRIEND_TYPE_MI_YOU maps to "mi"; any
     * other value maps to "da".
     */
    private int friendType;
    private String addWay;
    /**
     * Stays null until a group is passed in, loaded as the default or selected, and tryAddFriend
     * does nothing while it is null.
     */
    private Group group;
    private GroupDao groupDao;
    private FriendService friendService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupDao = new GroupDao(this);
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        // Saved state wins. The intent extras are only read when there is no saved state. Its keys
        // match those written in onSaveInstanceState.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            user = bundle.getParcelable("user");
            addWay = bundle.getString("addWay");
            friendType = bundle.getInt("friend_type");
            group = bundle.getParcelable("group");
            mView.setInfo(user);
        }
        String groupType = "da";
        if (friendType == Constants.FRIEND_TYPE_MI_YOU) {
            groupType = "mi";
        }
        if (group != null) {
            mView.setGroupName(group.getGroupName());
        } else {
            User self = PritefenApplication.getInstance().getCurrentUser();
            // With no group passed in, the default is the current user's local group of this type
            // with the lowest id. Groups are sorted ascending and the first one is taken. With no
            // such group, none is set.
            groupDao.queryGroups(self.getDyuu(), groupType)
                    .filter(groups -> groups.size() != 0)
                    .flatMap(groups -> Observable.fromArray(groups.toArray(new Group[groups.size()])))
                    //排序，ID为0的排在前面
                    .toSortedList((o1, o2) -> {
                        Long oid1 = o1.getGroupId();
                        Long oid2 = o2.getGroupId();
                        // Sorts ascending by id, so ids 5, 0, 3 become 0, 3, 5 and group 0 is
                        // chosen.
                        return oid1.compareTo(oid2);
                    })
                    .filter(groups -> groups.size() != 0)
                    .map(groups -> groups.get(0))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(g -> {
                        group = g;
                        String groupName = g.getGroupName();
                        // Group id 0 is shown with a fixed English name unless isLunarSetting is
                        // on, the same rule as in groupSelected.
                        if(group.getGroupId() == 0 && !PritefenApplication.getInstance().isLunarSetting()) {
                            //如果是0分组，用英文代替
                            if ("mi".equals(group.getGroupType())) {
                                groupName = "Friends";
                            } else {
                                groupName = "Strangers";
                            }
                        }
                        mView.setGroupName(groupName);
                    }, e -> errorConsumer.accept(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupSelected(GroupSelectedEvent event) {
        // The chosen group replaces any default, so the next tryAddFriend sends this group's id.
        group = event.getGroup();
        String groupName = group.getGroupName();
        if(group.getGroupId() == 0 && !PritefenApplication.getInstance().isLunarSetting()) {
            //如果是0分组，用英文代替
            if ("mi".equals(group.getGroupType())) {
                groupName = "Friends";
            } else {
                groupName = "Strangers";
            }
        }
        mView.setGroupName(groupName);
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.layout_choose_group) {
            toChooseGroupPage();
        } else if (v.getId() == R.id.tv_title_right) {
            tryAddFriend();
        }
    }

    private void tryAddFriend() {
        String remarks = mView.getRemarksText();
        String extraInto = mView.getExtraText();
        String groupType = "da";
        if (friendType == Constants.FRIEND_TYPE_MI_YOU) {
            groupType = "mi";
        }
        // Without a group, no request is sent and no message is shown.
        if (group == null) {
            return;
        }
        mView.showLoading();
        // The target is user.getDyuu(), so user must have been restored in onCreate; groupType is
        // derived from friendType as in onCreate.
        friendService.addFriend(user.getDyuu(), groupType, group.getGroupId(), remarks, extraInto, addWay)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        mView.showErrorMsg(getString(R.string.add_friend_message_send_success));
                        // On success this opens ChatManagerActivity and does not finish the
                        // current screen.
                        toActivity(ChatManagerActivity.class);
                    } else {
                        // On failure, the server's code is turned into a display string by
                        // ResourceUtils.
                        String message = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(message);
                    }
                }, e -> errorConsumer.accept(e));
    }

    private void toChooseGroupPage() {
        Bundle bundle = new Bundle();
        // Only the friend type is passed on, and the chosen group is not returned through this
        // bundle.
        bundle.putInt("friend_type", friendType);
        toActivity(ChooseFenzuActivity.class, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads, or a restored screen loses its user or
        // group.
        outState.putParcelable("group", group);
        outState.putParcelable("user", user);
        outState.putInt("friend_type", friendType);
        outState.putString("addWay", addWay);
    }

    @Override
    public Class<AddFriendView> getPresenterClass() {
        return AddFriendView.class;
    }
}
