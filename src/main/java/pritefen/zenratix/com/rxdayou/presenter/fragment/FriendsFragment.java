/*
 * Shows one friend type as groups with friends nested beneath, sending "mi" or "da" to the local
 * database and the server. With a signed-in user, onViewCreated calls loadData to read cached
 * groups and friends. zipData merges them, hands the list to the view and then calls
 * loadFromNetwork, whose server results are merged again and written back. EventBus handlers
 * reload data when friends or groups change and update the notice count, filtered so only the
 * fragment with a matching type or view reacts. The type lives in a field, set by newInstance and
 * kept across recreation through the saved state.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.AddFriendSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.AddGroupEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ClearNotificationEvent;
import pritefen.zenratix.com.rxdayou.entity.event.DeleteFriendEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FriendAgreeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FriendInfoUpdateEvent;
import pritefen.zenratix.com.rxdayou.entity.event.GroupChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.NotifyEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ShouldRefreshFriendsEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UpToMiEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.NewFriendsNoticeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchPritefenActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchMiyouActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.FriendsView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsFragment extends BasePresenterFragment<FriendsView> {
    private User currentUser;
    /**
     * Data sources set in onViewCreated and used by every load, save and delete below; they stay
     * null until then.
     */
    private GroupDao groupDao;
    private FriendDao friendDao;
    private FriendService friendService;
    // 1024: "mi" friends, 1025: "da" friends
    private int currentFriendType;
    @Override
    public Class<FriendsView> getPresenterClass() {
        return FriendsView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Restore the type before anything below reads it, because the header text, click target
        // and query type all depend on it; a fragment recreated by the system gets no newInstance
        // call, so without this it would keep the field's default of 0.
        if (savedInstanceState != null) {
            currentFriendType = savedInstanceState.getInt("friend_type");
        }
        super.onViewCreated(view, savedInstanceState);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        groupDao = new GroupDao(getContext());
        friendDao = new FriendDao(getContext());
        friendService = RetrofitHelper.getInstance().getFriendService(getContext());

        // Without a signed-in user nothing is loaded and no header is added, since every query is
        // keyed by currentUser.getDyuu().
        if (currentUser != null) {
            loadData();
            String notifyCountStr = SharedPreferencesUtil.pop(PritefenApplication.getInstance(), "newNotifycations");
            int notifyCount = 0;
            // A missing or non-numeric stored value counts as zero; for example a stored "3" sets
            // the notify count to 3.
            if (notifyCountStr != null && RegUtil.isNumber(notifyCountStr)) {
                notifyCount = Integer.parseInt(notifyCountStr);
            }
            mView.setNotify(notifyCount);
            View headerView;
            if (currentFriendType == Constants.FRIEND_TYPE_MI_YOU) {
                headerView = mView.addHeader(getString(R.string.add_miyou));
            } else {
                headerView = mView.addHeader(getString(R.string.add_pritefen));
            }

            // The listener reads currentFriendType when clicked, not when attached, so it follows
            // any later setFragmentType call.
            headerView.setOnClickListener(v -> {
                if (currentFriendType == Constants.FRIEND_TYPE_MI_YOU) {
                    toActivity(SearchMiyouActivity.class);
                } else {
                    toActivity(SearchPritefenActivity.class);
                }
            });
        }
    }

    /**
     * Any type other than the mi constant, including the default 0, maps to "da".
     */
    protected String getFriendType() {
        return currentFriendType == Constants.FRIEND_TYPE_MI_YOU ? "mi" : "da";
    }

    /**
     * Reads both lists from the local database on io threads and merges them via zipData with
     * fromNetwork false, so a server fetch follows once the local result or error arrives. If the
     * local store has no groups yet, doOnNext starts a server fetch straight away as well.
     */
    private void loadData() {
        Observable<List<Group>> groupObservable = groupDao.queryGroups(currentUser.getDyuu(), getFriendType())
                .doOnNext(groups -> {
                    if (groups.size() == 0) {
                        loadFromNetwork();
                    }
                })
                .subscribeOn(Schedulers.io());
        // FriendDB rows are converted to Friend entities so zipData handles the same type from
        // both sources.
        Observable<List<Friend>> friendObservable = friendDao.queryFriends(currentUser.getDyuu(), getFriendType())
                .map(friendDBs -> FriendDB.convert(friendDBs))
                .subscribeOn(Schedulers.io());
        zipData(groupObservable, friendObservable, false);
    }

    /**
     * zip pairs the first emission of each source, so nothing is shown until both lists arrive; if
     * either source ends without emitting, as when loadFromNetwork filters out a failed response,
     * the view keeps its old list. The fromNetwork flag stops the chain: local loads trigger a
     * server fetch after merging, server loads do not.
     */
    private void zipData(Observable<List<Group>> groupObservable, Observable<List<Friend>> friendObservable, boolean fromNetwork) {
        Observable.zip(groupObservable, friendObservable, (groups, friends) -> {
          List<MultiItemEntity> data = new ArrayList<>();
          // With no groups the result is empty and every friend is left out, since friends are
          // shown only as sub-items of a group.
          if (groups.size() != 0) {
              data.addAll(groups);
              // Each friend is attached to the first group with an equal group id; only groups sit
              // at the top level of the list.
              for (Iterator<Friend> iterator = friends.iterator(); iterator.hasNext(); ) {
                  Friend f = iterator.next();
                  boolean addFlag = false;
                  for (Group g : groups) {
                      if (g.getGroupId() == f.getGroupId()) {
                          g.addSubItem(f);
                          addFlag = true;
                          break;
                      }
                  }

                  // 分组不存在，使用第一组分组名
                  if (!addFlag) {
                      // The moved friend is also written back to the database so the next local
                      // load finds it there. For example with groups 1 and 2, a friend with group
                      // id 5 gets group 1's id and name and is saved with its own friend type.
                      Group temp = groups.get(0);
                      f.setGroupId(temp.getGroupId());
                      f.setGroupName(temp.getGroupName());
                      temp.addSubItem(f);
                      friendDao.saveFriend(FriendDB.convert(f, f.getFriendType()))
                              .subscribe();
                  }
              }
          }
          return data;
        }).compose(applyIOSchedulersAndLifecycle())
          .subscribe(data -> {
              mView.setFriendsData(data);
              mView.dismissLoading();
              mView.setRefreshing(false);
              // Only the local pass chains to the network, on success and error alike, so cached
              // data shows first and is then replaced by server data.
              if (!fromNetwork) {
                  loadFromNetwork();
              }
          }, e -> {
              e.printStackTrace();
              mView.dismissLoading();
              mView.setRefreshing(false);
              if (!fromNetwork) {
                  loadFromNetwork();
              }
          });
    }

    private void loadFromNetwork() {
        // 查询自定义分组
        Observable<List<Group>> groupObservable = friendService.querGroups(getFriendType())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(model -> {
                    // A status code other than 1 shows a message looked up from the model's code
                    // and stops the loading and refresh indicators; the filter below then drops
                    // it, so zipData gets no groups and leaves the list unchanged.
                    if (model.getStatusCode() != 1) {
                        String data = ResourceUtils.getString(getContext(), model.getCode());
                        mView.showErrorMsg(data);
                        mView.dismissLoading();
                        mView.setRefreshing(false);
                    }
                })
                .filter(model -> {
                    return model.getStatusCode() == 1;
                })
                .map(model -> {
                   // A successful response without data becomes an empty list rather than null, so
                   // the size checks and loops downstream still work.
                   return model.getData() != null ? model.getData() : new ArrayList<Group>(0);
                })
                .doOnNext(groups -> {
                    // Only non-empty group lists are saved, so an empty server answer leaves the
                    // stored groups in place.
                    if (groups.size() > 0) {
                        groupDao.saveGroups(groups).subscribe();
                    }
                })
                .subscribeOn(Schedulers.io());

        // 查询好友
        Observable<List<Friend>> friendObservable = friendService.queryFriends(getFriendType())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(model -> {
                if (model.getStatusCode() != 1) {
                    String data = ResourceUtils.getString(getContext(), model.getCode());
                    mView.showErrorMsg(data);
                    mView.dismissLoading();
                    mView.setRefreshing(false);
                }
            })
            .filter(model -> {
               return model.getStatusCode() == 1;
            })
            .map(model -> {
               return model.getData() != null ? model.getData() : new ArrayList<Friend>(0);
            }).doOnNext(friends -> {
                // Friends the server sends without a type get this fragment's type before saving,
                // so the type comparisons in the handlers below and the orphan save in zipData see
                // a value.
                String friendType = getFriendType();
                for (Friend f : friends) {
                    if (TextUtils.isEmpty(f.getFriendType())) {
                        f.setFriendType(friendType);
                    }
                }
            }).doOnNext(friends -> {
                String friendType = getFriendType();
                friendDao.saveFriends(FriendDB.convertToDb(friends), friendType).subscribe();
            })
            .subscribeOn(Schedulers.io());

        zipData(groupObservable, friendObservable, true);
    }

    /**
     * Any friend info change reloads from the local store, which then chains a server fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUpdate(FriendInfoUpdateEvent e) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyNews(NotifyEvent event) {
        int newsCount = event.getNewsCount();
        mView.setNotify(newsCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // Every fragment instance hears the same RefreshEvent; comparing the sending view with
        // mView makes only the owning fragment refetch.
        if (refreshEvent.getMvpView() == mView) {
            loadFromNetwork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shuoldClearNotification(ClearNotificationEvent e) {
        mView.setNotify(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldRefreshEvent(ShouldRefreshFriendsEvent event) {
        // Reacts only when the event's type string matches this fragment's type. Unlike
        // getFriendType, the "da" branch requires the DA constant exactly, so a fragment left at
        // type 0 ignores the event.
        if (("mi".equals(event.getFriendType()) && currentFriendType == Constants.FRIEND_TYPE_MI_YOU) ||
                ("da".equals(event.getFriendType()) && currentFriendType == Constants.FRIEND_TYPE_DA_YOU)) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upToMiEvent(UpToMiEvent e) {
        loadFromNetwork();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent event) {
        if (mView == event.getMvpView()) {
            // The event data is cast to Friend without a check, so clicks raised for this view
            // must carry a Friend.
            Friend friend = (Friend) event.getData();
            Bundle b = new Bundle();
            b.putParcelable("friend", friend);
            toActivity(ChatFriendInfoActivity.class, b);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendDelete(DeleteFriendEvent e) {
        final Friend friend = e.getFriend();
        // Same type match as shouldRefreshEvent, applied to the deleted friend's type.
        if (("mi".equals(friend.getFriendType()) && currentFriendType == Constants.FRIEND_TYPE_MI_YOU) ||
                ("da".equals(friend.getFriendType()) && currentFriendType == Constants.FRIEND_TYPE_DA_YOU)) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroup(AddGroupEvent e) {
        Group group = e.getGroup();
        if (("mi".equals(group.getGroupType()) && currentFriendType == Constants.FRIEND_TYPE_MI_YOU) ||
                ("da".equals(group.getGroupType()) && currentFriendType == Constants.FRIEND_TYPE_DA_YOU)) {
            // The new group is added to the view directly instead of reloading the whole list.
            mView.addGroup(group);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupChange(GroupChangeEvent e) {
        Friend friend = e.getFriend();
        // These compare with getFriendType, so a fragment at type 0 reacts to "da" friends here,
        // unlike the constant-based checks above. The friend's type must be non-null, since equals
        // is called on it.
        if (friend != null && friend.getFriendType().equals(getFriendType())) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriend(AddFriendSuccessEvent e) {
        Friend friend = e.getFriend();
        if (friend != null && friend.getFriendType().equals(getFriendType())) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendAgreeEvent(FriendAgreeEvent e) {
        // Agreeing to a friend request refetches from the server directly, skipping the local
        // pass.
        loadFromNetwork();
    }



    @Override
    protected void onClick(View v) {
        // The confirm button's tag carries the Group to delete; with no tag the click does
        // nothing.
        if (v.getId() == R.id.bt_confirm) {
            final Group group = (Group) v.getTag();
            if (group != null) {
                mView.showLoading();
                mView.dismissDeleteFriendDialog();
                friendService.deleteGroup(group.getGroupId())
                        .doOnNext(model -> {
                            // The cached group is removed only after the server reports status 1,
                            // so a failed server delete leaves it in place.
                            if (model.getStatusCode() == 1) {
                                groupDao.deleteGroup(currentUser.getDyuu(), group.getGroupId(), group.getGroupType())
                                        .subscribe(aBoolean -> {

                                        }, e -> e.printStackTrace());
                            }
                        })
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(model -> {
                            mView.dismissLoading();
                            if (model.getStatusCode() == 1) {
                                mView.showErrorMsg(getString(R.string.delete_friend_success));
                                // Reloading from the local store shows the list without the
                                // removed group and then refetches from the server.
                                loadData();
                            } else {
                                String msg = ResourceUtils.getString(getContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }
                        }, e -> {
                            e.printStackTrace();
                            mView.dismissLoading();
                            mView.setRefreshing(false);
                        });
            }
        } else if (v.getId() == R.id.header_view) {
            toActivity(NewFriendsNoticeActivity.class);
        }
    }

    /**
     * The type goes into a field rather than into arguments, which is why onSaveInstanceState
     * stores it for recreation.
     */
    public static FriendsFragment newInstance(int friendType) {
        FriendsFragment friendsFragment = new FriendsFragment();
        friendsFragment.setFragmentType(friendType);
        return friendsFragment;
    }

    public void setFragmentType(int friendType) {
        this.currentFriendType = friendType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onViewCreated and onViewStateRestored read back.
        outState.putInt("friend_type", currentFriendType);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            currentFriendType = savedInstanceState.getInt("friend_type");
        }
    }
}
