/*
 * Loads the signed-in user's Rong IM conversations and attaches the local friend, user or group
 * record to each, then passes the list to ConversationListView. onViewCreated fills the service,
 * DAO and current-user fields, which the loading code reads, so they must be set before the first
 * load. getConversationList runs on resume, on a refresh event for this view, on each arriving
 * Message and after a Rong connection succeeds. Item clicks open a chat through RongIM, and child
 * clicks delete a conversation, changing the view only after Rong confirms the removal.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.ConversationItem;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.ClearUnreadStatusEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ConnetRongSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchLocalFriendsActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.ConversationListView;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends BasePresenterFragment<ConversationListView> {
    /**
     * Built in onViewCreated and used by loadUserInfoFromNetwok to fetch a missing user from the
     * server.
     */
    private UserService userService;
    UserDao userDao;
    FriendDao friendDao;
    QunzuDao qunzuDao;
    /**
     * Its getDyuu() is the owner id passed to the friend and group queries, so it must be set
     * before a load runs.
     */
    User currentUser;

    @Override
    public Class<ConversationListView> getPresenterClass() {
        return ConversationListView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userService = RetrofitHelper.getInstance().getUserService(getContext());
        userDao = new UserDao(getContext());
        friendDao = new FriendDao(getContext());
        qunzuDao = new QunzuDao(getContext());
        currentUser = PritefenApplication.getInstance().getCurrentUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so conversations that changed while the fragment was hidden show
        // up to date.
        getConversationList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConversation(RefreshEvent event) {
        // Compares by identity, so refresh events meant for another view are ignored.
        if (event.getMvpView() == mView) {
            mView.setRefreshing(true);
            getConversationList();
        }
    }

    @Override
    protected void onClick(View view) {
        if (view.getId() == R.id.search_view) {
            toActivity(SearchLocalFriendsActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldClearAllUnreadStatus(ClearUnreadStatusEvent event) {
        mView.clearAllUnreadStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageArrive(Message message) {
        getConversationList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnetRongSuccess(ConnetRongSuccessEvent connetRongSuccessEvent) {
        mView.setRefreshing(true);
        getConversationList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<ConversationItem> event) {
        // Acts only on click events that carry no view; events that carry a view are ignored by
        // this handler.
        if (event.getMvpView() == null) {
            ConversationItem item = event.getData();
            Conversation conversation = item.getConversation();
            final Conversation.ConversationType conversationType = conversation.getConversationType();
            // A PRIVATE conversation selects module type 0, and any other type selects 1, before
            // the chat is opened.
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                PritefenApplication.getInstance().changeModuleType(0);
            } else {
                PritefenApplication.getInstance().changeModuleType(1);
            }
            // Opens the chat by type and target id, with an empty title string.
            RongIM.getInstance().startConversation(getActivity(), conversationType, conversation.getTargetId(), "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<ConversationItem> event) {
        if (event.getMvpView() == mView) {
            Conversation conversation = event.getData().getConversation();
            Conversation.ConversationType conversationType = conversation.getConversationType();
            // Removal is asynchronous: the item leaves the list only in onSuccess, and on error
            // the list stays as it was and a message is shown.
            RongIM.getInstance().removeConversation(conversationType, conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    mView.removeConversation(event.getData());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    mView.showErrorMsg(getString(R.string.remove_conversation_failed));
                }
            });
        }
    }

    private void getConversationList() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null result is treated as an empty list, so the view is cleared rather than
                // left unchanged.
                if (conversations == null) {
                    conversations = new ArrayList<>();
                }
                final List<Conversation> finalConversations = conversations;
                // Builds list items, attaching the local friend, user or group for each numeric target id
                Observable.create(emitter -> {
                    List<ConversationItem> items = new ArrayList<>();
                    for (Conversation conversation : finalConversations) {
                        ConversationItem item = new ConversationItem();
                        item.setConversation(conversation);
                        // Only conversations whose target id is numeric become items; a target id
                        // such as "abc" is skipped and never reaches the view.
                        if (RegUtil.isNumber(conversation.getTargetId())) {
                            long tId = Long.parseLong(conversation.getTargetId());
                            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                // For a private chat, the friend table is checked first; a friend
                                // record with an empty id falls back to the local user table, and
                                // if that is empty too, the user is fetched from the network.
                                friendDao.queryFriendById(currentUser.getDyuu(), tId)
                                        .doOnNext(friendDB -> {
                                            if (TextUtils.isEmpty(friendDB.getId())){
                                                userDao.queryUserById(tId)
                                                        .doOnNext(userOptional -> {
                                                            if (userOptional.get() == null) {
                                                                loadUserInfoFromNetwok(item);
                                                            }
                                                        })
                                                        .filter(userOptional -> userOptional.get() != null)
                                                        .map(userOptional -> userOptional.get())
                                                        .subscribe(user -> item.setUser(user), e -> e.printStackTrace());
                                            }
                                        })
                                        .filter(friendDB -> !TextUtils.isEmpty(friendDB.getId()))
                                        .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                                        .subscribe(friend -> item.setFriend(friend), e -> e.printStackTrace());
                            } else {
                                // Any non-private conversation is looked up as a group, and a
                                // group whose userId is 0 is not attached.
                                qunzuDao.queryQunzus(currentUser.getDyuu(), tId)
                                        .filter(qunzu -> qunzu.getUserId() != 0)
                                        .subscribe(qunzu -> item.setQunzu(qunzu), e -> e.printStackTrace());
                            }

                            // The item is added whether or not any lookup attached a friend, user
                            // or group.
                            items.add(item);
                        }
                    }
                    // The whole list is emitted once and then completed, so the view gets a single
                    // replace rather than item-by-item updates.
                    emitter.onNext(items);
                    emitter.onComplete();
                })
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(o -> {
                            // The element type of the created Observable is not declared, so the
                            // emitted value is cast back to the item list.
                            List<ConversationItem> items = (List<ConversationItem>) o;
                            mView.setListData(items);
                            // The refresh spinner is turned off on both the success path and the
                            // error path, so it cannot stay on after a load.
                            mView.setRefreshing(false);
                        }, e -> {
                            e.printStackTrace();
                            mView.setRefreshing(false);
                        });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // If Rong fails to return conversations, only the spinner stops; the list shown
                // before is kept.
                mView.setRefreshing(false);
            }
        });
    }

    final void loadUserInfoFromNetwok(ConversationItem item) {
        String tId = item.getConversation().getTargetId();
        // Non-numeric target ids make no request, and the item is left without a user.
        if (RegUtil.isNumber(tId)) {
            long lTid = Long.parseLong(tId);
            userService.getUserInfo(lTid)
                    .doOnNext(userHttpModel -> {
                        User user = (User) userHttpModel.getData();
                        if (user != null && user.getDyuu() > 0) {
                            userDao.smartSave(user);
                        }
                    })
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(userHttpModel -> {
                        // Only status code 1 attaches the user and refreshes this single row, so a
                        // user can be saved locally yet not shown until the next load.
                        if (userHttpModel.getStatusCode() == 1) {
                            item.setUser((User) userHttpModel.getData());
                            mView.updateConversation(item);
                        }
                    }, e -> {
                        // Errors are only printed; the item keeps no user and the row is not
                        // updated.
                        e.printStackTrace();

                    });
        }
    }
}
