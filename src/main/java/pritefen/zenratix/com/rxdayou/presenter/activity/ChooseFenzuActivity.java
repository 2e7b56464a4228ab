/*
 * Lets the user pick a friend group or create a new one, and reports the choice to other screens
 * through EventBus. onCreate reads the friend type and loads that category's groups from GroupDao
 * into the view. A list click arrives as an OnItemClickEvent and is re-posted as
 * GroupSelectedEvent before the activity closes. The add button sends the new group to the server,
 * stores the returned group locally, posts AddGroupEvent and then selects it through the same
 * click handler.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.AddGroupEvent;
import pritefen.zenratix.com.rxdayou.entity.event.GroupSelectedEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.GroupDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ChooseFenzuView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseFenzuActivity extends BasePresenterActivity<ChooseFenzuView> {
    private FriendService friendService;
    private GroupDao groupDao;

    private User currentUser;

    /**
     * Stays 0 when neither the intent nor saved state supplies it, which falls into the "da"
     * branch below.
     */
    private int friendType;

    @Override
    public Class<ChooseFenzuView> getPresenterClass() {
        return ChooseFenzuView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        groupDao = new GroupDao(this);
        currentUser = PritefenApplication.getInstance()
                .getCurrentUser();
        // Intent extras win, and saved state is read only when the intent carried none; both use
        // the "friend_type" key that onSaveInstanceState writes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            friendType = bundle.getInt("friend_type");
        }

        // friend type 1024 uses the "mi" group category, all others "da"
        Observable<List<Group>> groupsObservable;
        if (friendType == Constants.FRIEND_TYPE_MI_YOU) {
            groupsObservable = groupDao.queryGroups(currentUser.getDyuu(), "mi");

        } else {
            groupsObservable = groupDao.queryGroups(currentUser.getDyuu(), "da");
        }
        // An empty result is dropped, so setListData is never called with an empty list; load
        // errors are only printed.
        groupsObservable.filter(groups -> groups.size() > 0)
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(groups -> {
                            mView.setListData(groups);
                        }, throwable -> throwable.printStackTrace());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelected(OnItemClickEvent<Group> clickEvent) {
        // Only events carrying this activity's own view are handled, so clicks from other views on
        // the shared bus neither post a selection nor close this screen.
        if (clickEvent.getMvpView()==mView){
            Group group = clickEvent.getData();
            EventBus.getDefault().post(new GroupSelectedEvent(group));
            finish();
        }
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                String groupName = mView.getGroupNameText();
                // A null or empty name stops here, before any network call.
                if (TextUtils.isEmpty(groupName)) {
                    mView.showErrorMsg(getString(R.string.group_name_cannot_be_null));
                    return;
                }

                // Same mapping as onCreate, so the new group belongs to the category being listed.
                String groupType = friendType == Constants.FRIEND_TYPE_MI_YOU?"mi":"da";
                // Failure handling runs on the main thread so it can touch the view, then the
                // stream moves to io for the local save; that save is subscribed on its own and
                // not awaited, so its failure only prints and does not stop the selection.
                friendService.addGroup(groupName,groupType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(model -> {
                            // Both failure branches close the dialog here because the filter below
                            // drops such responses and the final subscriber never sees them.
                            if (model.getStatusCode()!=1){
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                                mView.dismissAddGroupDialog();
                            } else if (model.getData()== null){
                                mView.showErrorMsg(getString(R.string.return_data_error));
                                mView.dismissAddGroupDialog();
                            }
                        })
                        .observeOn(Schedulers.io())
                        .filter(model -> model.getStatusCode()==1&&model.getData()!=null)
                        .map(HttpModel::getData)
                        .doOnNext(group-> groupDao.saveGroup(group)
                                .subscribe(aBoolean -> {
                                }, throwable -> throwable.printStackTrace()))
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(group -> {
                            // Passing mView satisfies the identity check in onItemSelected, so the
                            // new group is posted as selected and the activity finishes.
                            mView.dismissAddGroupDialog();
                            EventBus.getDefault().post(new AddGroupEvent(group));
                            onItemSelected(new OnItemClickEvent<>(mView,group));
                        }, throwable -> errorConsumer.accept(throwable));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the category across recreation; onCreate reads it back only when no intent extras
        // exist.
        outState.putInt("friend_type", friendType);
    }
}
