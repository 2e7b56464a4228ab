/*
 * Presenter activity for the friend-request notice list. On creation it loads notices from the
 * friend service, puts pending ("none") notices first and hands the list to the view; it also
 * stores "0" for the new-notification flag and posts NotifyEvent(0). EventBus handlers turn item
 * clicks into agree actions or detail navigation, and turn refresh, add-friend-success and uptomi
 * events into reloads. Click and refresh events are acted on only when their MVP view is this
 * presenter's view. Agreeing calls handleUpToMi for "uptomi" notices and handleFriend otherwise,
 * and handleFriend results are filled in and saved locally before the UI updates.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.AddFriendSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.NotifyEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UpToMiEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.NewFriendsNoticeView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFriendsNoticeActivity extends BasePresenterActivity<NewFriendsNoticeView> {

	private FriendService friendService;
	private User currentUser;
	private UserService userService;
	private FriendDao friendDao;

	@Override
	public Class<NewFriendsNoticeView> getPresenterClass() {
		return NewFriendsNoticeView.class;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friendDao = new FriendDao(this);
		userService = RetrofitHelper.getInstance().getUserService(this);
		friendService = RetrofitHelper.getInstance().getFriendService(this);
		currentUser = PritefenApplication.getInstance().getCurrentUser();
		// Runs after the services and currentUser are assigned, because loadData uses
		// friendService right away.
		loadData();

		// 将通知状态置为0
		SharedPreferencesUtil.push(PritefenApplication.getInstance(), "newNotifycations", "0");
		// The flag reset and the event happen on every creation, whatever loadData returns,
		// because loadData only starts an asynchronous request.
		EventBus.getDefault().post(new NotifyEvent(0));
	}

	private void loadData() {
		// Sorting happens in doOnNext, ahead of the scheduler/lifecycle transformer, and only when
		// statusCode is 1 and data is non-null.
		friendService.queryFriendNotices().doOnNext(model -> {
			if (model.getStatusCode() == 1 && model.getData() != null) {
				List<FriendNotice> data = model.getData();
				// Notices still awaiting an operation come first
				Collections.sort(data, (left, right) -> {
					// Returns -1 when only left is "none", 1 when only right is "none", and 0
					// otherwise. For example, left "none" and right "agree" gives -1, so left
					// comes first. Collections.sort is stable, so each group keeps its server
					// order.
					int i = 0;
					if (!("none".equals(left.getOperation()) && "none".equals(right.getOperation()))) {
						if ("none".equals(left.getOperation())) {
							i = -1;
						} else if ("none".equals(right.getOperation())) {
							i = 1;
						}
					}
					return i;
				});
			}
		}).compose(applyIOSchedulersAndLifecycle())
		        .subscribe(model -> {
			        // Stops the refresh indicator for success and error status codes alike; a
			        // thrown error reaches MyExcepionDealer, which stops it too.
			        mView.setRefreshing(false);
			        if (model.getStatusCode() == 1) {
				        List<FriendNotice> data = model.getData();
				        mView.setData(data);
			        } else {
				        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
				        mView.showErrorMsg(msg);
			        }
		        }, e -> new MyExcepionDealer().accept(e));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onItemClick(OnItemChildClickEvent<FriendNotice> event) {
		// Identity check, so click events from other views that share the event type are ignored.
		if (event.getMvpView() == mView) {
			switch (event.getView().getId()) {
			case R.id.bt_agree:
				tryAgree(event.getData());
				break;
			case R.id.layout_parent:
				toNoticeDetailPage(event.getData());
				break;
			}
		}

	}

	private void toNoticeDetailPage(FriendNotice data) {
		// A notice sent by someone else opens its detail page. A notice the current user sent
		// instead looks up the receiver in the local friend table.
		if (data.getSender() != currentUser.getDyuu()) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("friend_notice", data);
			toActivity(AddFriendNoticeDetailActivity.class, bundle);
		} else {
			// 查询当前好友的信息
			friendDao.queryFriendById(currentUser.getDyuu(), data.getReceiver()).compose(applyIOSchedulersAndLifecycle()).subscribe(friendDB -> {
				Bundle bundle = new Bundle();
				// An empty id means no local friend record, so the receiver is treated as a
				// stranger and fetched from the server.
				if (TextUtils.isEmpty(friendDB.getId())) {
					// 陌生人
					loadUserInfo(data.getReceiver());
				} else {
					// 好友
					Friend friend = FriendDB.convert(friendDB, friendDB.getFriendType());
					bundle.putParcelable("friend", friend);
					toActivity(ChatFriendInfoActivity.class, bundle);
				}
			});
		}
	}

	private void loadUserInfo(long friendDyuu) {
		// dismissLoading is called only in the result handler.
		mView.showLoading();
		userService.getUserInfo(friendDyuu).compose(applyIOSchedulersAndLifecycle()).subscribe(userHttpModel -> {
			mView.dismissLoading();
			if (userHttpModel.getStatusCode() == 1) {
				Bundle bundel = new Bundle();
				bundel.putParcelable("user", userHttpModel.getData());
				toActivity(StrangerInfoActivity.class, bundel);
			} else {
				String msg = ResourceUtils.getString(getApplicationContext(), userHttpModel.getCode());
				mView.showErrorMsg(msg);
			}
		}, e -> new MyExcepionDealer().accept(e));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefresh(RefreshEvent event) {
		if (event.getMvpView() == mView) {
			loadData();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void addFriendSuccess(AddFriendSuccessEvent event) {
		loadData();
	}

	private void tryAgree(FriendNotice data) {

		// "uptomi" notices skip the pending and receiver checks below.
		if ("uptomi".equals(data.getAddWay())) {
			tryUpToMi(data);
		} else {
			// Only a pending notice whose receiver is the current user can be agreed; any other
			// notice does nothing.
			if ("none".equals(data.getOperation()) && currentUser.getDyuu() == data.getReceiver()) {
				friendService.handleFriend(data.getSender(), data.getFriendType(), 0L, "", "agree")
				        .doOnNext(model -> {
					        if (model.getStatusCode() == 1) {
						        // 将信息填充完好
						        Friend friend = model.getData();
						        // When the response has no friend, an empty Friend is set back on
						        // the model so that the save step and the posted event still get a
						        // filled record.
						        if (friend == null) {
							        friend = new Friend();
							        model.setData(friend);
						        }
						        friend.setDyuu(currentUser.getDyuu());
						        friend.setFriendType(data.getFriendType());
						        friend.setFriendDyuu(data.getSender());
						        friend.setGroupId(data.getGroupId());
						        friend.setAddWay(data.getAddWay());
						        friend.setHeadImage(data.getHeadImage());
					        }
				        })
				        .doOnNext(model -> {
					        if (model.getStatusCode() == 1) {
						        Friend friend = model.getData();
						        // The save is subscribed in place and its result is ignored, so a
						        // failed save does not affect the response handling.
						        friendDao.saveFriend(FriendDB.convert(friend, friend.getFriendType())).subscribe();
					        }
				        })
				        .compose(applyIOSchedulersAndLifecycle())
				        .subscribe(model -> {
					        if (model.getStatusCode() == 1) {
						        mView.showErrorMsg(getString(R.string.add_friend_success));
						        Friend friend = model.getData();
						        // Updates the notice in place so the row redraws without a reload.
						        // The AddFriendSuccessEvent posted next also reaches
						        // addFriendSuccess when this activity is subscribed, which calls
						        // loadData.
						        data.setOperation("agree");
						        mView.notifyDataSetChanged();
						        EventBus.getDefault().post(new AddFriendSuccessEvent(friend));
					        } else {
						        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
						        mView.showErrorMsg(msg);
					        }
				        }, e -> {
					        new MyExcepionDealer().accept(e);
				        });
			}
		}

	}



	/**
	 * Adds stopping the refresh indicator to the base ExceptionDealer handling.
	 */
	class MyExcepionDealer extends ExceptionDealer {
		@Override
		public void accept(Throwable e) throws Exception {
			super.accept(e);
			mView.setRefreshing(false);
		}
	}

	/*
	 * 一触即活
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void upToMiEvent(UpToMiEvent event) {
		// Reloads on every UpToMiEvent, including the one tryUpToMi posts after success, with no
		// view check.
		loadData();
	}

	private void tryUpToMi(FriendNotice data) {
		Long friendId = data.getSender();
		friendService.handleUpToMi(friendId, "agree").compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
			if (model.getStatusCode() == 1) {
				EventBus.getDefault().post(new UpToMiEvent());
			} else {
				String msg = ResourceUtils.getString(this, model.getCode());
				mView.showErrorMsg(msg);
			}
		}, e -> errorConsumer.accept(e));
	}

}
