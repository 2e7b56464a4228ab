/*
 * Drives the friends list screen: a RecyclerView whose adapter holds a mixed list of groups and
 * friends, topped by a new-friends header with a count badge, inside a swipe-to-refresh layout.
 * User actions are not handled here. Friend taps, delete confirmations and pull-to-refresh become
 * OnItemClickEvent, OnClickEvent and RefreshEvent on the default EventBus, each carrying this view
 * as source. The subscriber then calls back into methods such as setFriendsData, addGroup,
 * removeFriend, setRefreshing and dismissDeleteFriendDialog to update the screen.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.ConfirmDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.FriendsAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendsView extends MvpView {
    @BindView(R.id.rv_friend_list)
    RecyclerView rvFriendList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Created on the first delete request and reused for later ones.
     */
    private ConfirmDialogFragment confirmDialogFragment;
    private FriendsAdapter friendsAdapter;

    /**
     * Both header fields are null until register inflates the header, so setNotify must not run
     * before register.
     */
    TextView headerTextView;
    TextView tvNotify;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        friendsAdapter = new FriendsAdapter();
        // The layout manager is set before the adapter binds to the list.
        rvFriendList.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendsAdapter.bindToRecyclerView(rvFriendList);
        //头布局
        View headerView = inflater.inflate(R.layout.header_common, rvFriendList, false);
        headerTextView = (TextView) headerView.findViewById(R.id.tv_text);
        tvNotify = (TextView) headerView.findViewById(R.id.tv_notify);
        // Added before any data, so this header sits at the top above any header added later by
        // addHeader.
        friendsAdapter.addHeaderView(headerView);
        headerTextView.setText(R.string.new_friends);
        // Made clickable so the header row takes taps itself and postClick can forward them.
        headerView.setClickable(true);
        postClick(headerView);

        friendsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // The cast assumes child clicks come only from friend rows.
            Friend friend = (Friend) friendsAdapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<Friend>(this, friend));
        });

        friendsAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            // Returning true consumes the long press so it does not also count as a normal click.
            showDeleteFriendDialog(position);
            return true;
        });

        // Each pull posts a RefreshEvent with the layout; the spinner keeps running until
        // setRefreshing(false) is called.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout)
                .compose(applySchedulersAndLifecycle())
                .subscribe(o -> EventBus.getDefault().post(new RefreshEvent(this, swipeRefreshLayout)));
    }

    /**
     * Each call inflates and appends another header below the existing ones. It returns that
     * header's TextView, not the header view itself.
     */
    public View addHeader(String msg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerview = inflater.inflate(R.layout.header_common, rvFriendList, false);
        TextView headerTextView2 = (TextView) headerview.findViewById(R.id.tv_text);
        headerTextView2.setText(msg);
        friendsAdapter.addHeaderView(headerview);
        return headerTextView2;
    }

    public void setNotify(int count) {
        // A count of 0 hides the badge; any other value, for example 3, is shown as "3".
        if (count == 0) {
            tvNotify.setVisibility(View.GONE);
        } else {
            tvNotify.setVisibility(View.VISIBLE);
            tvNotify.setText(String.valueOf(count));
        }
    }

    public void showDeleteFriendDialog(int position) {
        if (confirmDialogFragment == null) {
            confirmDialogFragment = new ConfirmDialogFragment();
        }

        // The listener is set again on each call so it uses the current position. Cancel dismisses
        // the dialog here, while the other button tags itself with the item at that position and
        // posts an OnClickEvent. The dialog then stays open until dismissDeleteFriendDialog is
        // called.
        confirmDialogFragment.setOnClickListener((fragment, v) -> {
            if (v.getId() == R.id.bt_cancel) {
                fragment.dismiss();
            } else {
                Group group = (Group) friendsAdapter.getItem(position);
                v.setTag(group);
                EventBus.getDefault().post(new OnClickEvent(this, v));
            }
        });
        FragmentActivity activity = (FragmentActivity) getActivity();
        confirmDialogFragment.show(activity.getSupportFragmentManager(), activity.getString(R.string.delete_group));
    }

    public void dismissDeleteFriendDialog() {
        // Does nothing if the dialog was never created.
        if (confirmDialogFragment != null) {
            confirmDialogFragment.dismiss();
        }
    }

    public void addGroup(Group group) {
        // When the adapter has no list yet, a new one is made holding just this group; otherwise
        // the group is appended to the end.
        if (friendsAdapter.getData() != null) {
            friendsAdapter.addData(group);
        } else {
            List<MultiItemEntity> groups = new ArrayList<>();
            groups.add(group);
            friendsAdapter.setNewData(groups);
        }
    }

    public void removeFriend(Friend friend) {
        friendsAdapter.remove(friend);
    }

    public void showEmpty() {
        // Sets the layout the adapter shows in place of rows when it has no data.
        friendsAdapter.setEmptyView(R.layout.part_empty);
    }


    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setFriendsData(List<MultiItemEntity> friendTree) {
        // Replaces the whole list, so groups added earlier through addGroup are dropped unless
        // they are in friendTree.
        friendsAdapter.setNewData(friendTree);
    }

}
