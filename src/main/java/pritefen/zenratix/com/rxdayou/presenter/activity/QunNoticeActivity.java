/*
 * Drives the group-notice screen: it fetches the notice list from the group service, hands it to
 * the bound view, and reloads it on refresh events aimed at that view. An agree click sends an
 * "agree" reply for the notice's group and user, then reloads the list on success. A click on the
 * row opens a profile: the user's own profile, a locally stored friend's profile, or, when no
 * local friend record exists, a stranger profile fetched over the network. The DAO, both services
 * and the current user are set in onCreate before the first load, and every later method relies on
 * them being set.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.QunNotice;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.QunNoticeView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QunNoticeActivity extends BasePresenterActivity<QunNoticeView> {

    private UserService userService;
    private QunzuService qunzuService;
    private FriendDao friendDao;
    private User currentUser;

    @Override
    public Class<QunNoticeView> getPresenterClass() {
        return QunNoticeView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendDao = new FriendDao(this);
        qunzuService = RetrofitHelper.getInstance().getQunzuService(this);
        userService = RetrofitHelper.getInstance().getUserService(this);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        // The services must already be assigned here, because loadData uses qunzuService at once.
        loadData();
    }

    private void loadData() {
        qunzuService.queryQunNotices()
                .compose(this.<HttpModel<List<QunNotice>>>applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // A status code of 1 marks success. Any other code is turned into a message
                    // through ResourceUtils and shown as an error.
                    if (model.getStatusCode() == 1) {
                        mView.setData(model.getData());
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                        model.setData(null);
                    }
                }, e -> {
                    // Request failures go to MyExceptionHandler, which also hands the view null
                    // data after the base handling.
                    new MyExceptionHandler().accept(e);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // Events can be posted for any MVP view. Only those carrying this screen's own view
        // instance, compared by reference, are handled.
        if (!(event.getMvpView() == mView))
            return;

        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<QunNotice> event) {
        if (!(event.getMvpView() == mView))
            return;

        // Only the agree button and the row container are handled; clicks on other child views
        // fall through and are ignored.
        switch (event.getView().getId()) {
            case R.id.bt_agree:
                agreeRequest(event.getData());
                break;
            case R.id.layout_parent:
                toUserInfoActivity(event.getData());
                break;
        }
    }

    private void toUserInfoActivity(QunNotice data) {
        Long userId = data.getDyuu();
        User currentUser = PritefenApplication.getInstance().getCurrentUser();
        // When the notice's user is the current user, the own profile opens directly with the
        // current User under key "user" and no database query. A null id skips this branch and
        // goes to the query.
        if (userId != null && userId.equals(currentUser.getDyuu())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", currentUser);
            toActivity(ChatFriendInfoActivity.class, bundle);
            return;
        }

        // Looks up the local friend record for the pair of current user and notice user. A found
        // record is converted and opened under key "friend".
        friendDao.queryFriendById(currentUser.getDyuu(), data.getDyuu())
                .doOnNext(friendDB -> {
                    // An empty id means there is no local friend record. The profile is then
                    // loaded over the network, started on the main thread since it shows the
                    // loading, and the filter below ends this chain so ChatFriendInfoActivity is
                    // not opened as well.
                    if (TextUtils.isEmpty(friendDB.getId())) {
                        runOnUiThread(() -> loadFriendFromNetwork(data.getDyuu()));
                    }
                })
                .filter(friendDB -> !(TextUtils.isEmpty(friendDB.getId())))
                .map(friendDB -> FriendDB.convert(friendDB, friendDB.getFriendType()))
                .compose(this.<Friend>applyIOSchedulersAndLifecycle())
                .subscribe(friend -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("friend", friend);
                    toActivity(ChatFriendInfoActivity.class, bundle);
                }, e -> {
                    // Errors in this chain are only printed, so the user gets no message.
                    e.printStackTrace();
                });
    }

    private void loadFriendFromNetwork(Long dyuu) {
        // The loading indicator is dismissed in the success callback; failures are passed to
        // errorConsumer instead.
        mView.showLoading();
        userService.getUserInfo(dyuu)
                .compose(this.<HttpModel<User>>applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    mView.dismissLoading();
                    if (model.getStatusCode() == 1) {
                        Bundle bundle = new Bundle();
                        // getData() is cast to Parcelable so the fetched User can go into the
                        // bundle under key "user" for StrangerInfoActivity.
                        bundle.putParcelable("user", (Parcelable) model.getData());
                        toActivity(StrangerInfoActivity.class, bundle);
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));
    }

    private void agreeRequest(QunNotice data) {
        // Sends "agree" for the notice's group and applicant id. On success the whole notice list
        // is fetched again from the server.
        qunzuService.handleApply(data.getGroupId(), data.getDyuu(), "agree")
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        loadData();
                    } else {
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> errorConsumer.accept(e));
    }


    /**
     * Runs the base ExceptionDealer handling first and then hands the view null data.
     */
    class MyExceptionHandler extends ExceptionDealer {
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.setData(null);
        }
    }


}
