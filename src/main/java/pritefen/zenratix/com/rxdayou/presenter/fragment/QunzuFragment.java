/*
 * Presenter for a group list screen. On view creation it reads the current user's cached groups
 * from the local database and renders them, then fetches groups from the network, stores them, and
 * renders them again. Rendering splits groups into a "created" section and a "joined" section.
 * EventBus handlers trigger refreshes, update or remove single groups, and keep the new-notice
 * badge in step with a count held in shared preferences. Tapping a group opens a group
 * conversation in RongIM.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.NewQunNoticeEvent;
import pritefen.zenratix.com.rxdayou.entity.QunFenzuUi;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.RefreshQunzuEvent;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.ClearNotificationEvent;
import pritefen.zenratix.com.rxdayou.entity.event.CreateOrJoinQunzuEvent;
import pritefen.zenratix.com.rxdayou.entity.event.DissolutionOrExistEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.QunInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.presenter.activity.CreateQunzuActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.QunInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.QunNoticeActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.QunzuView;

import io.reactivex.Observable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QunzuFragment extends BasePresenterFragment<QunzuView> {

    /**
     * These fields are assigned in onViewCreated, and the loading and refresh paths depend on
     * them, so those paths only work once the view has been created.
     */
    private QunzuService qunzuService;
    private QunzuDao qunzuDao;
    private User currentUser;

    @Override
    public Class<QunzuView> getPresenterClass() {
        return QunzuView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentUser = PritefenApplication.getInstance().getCurrentUser();
        qunzuDao = new QunzuDao(getActivity());
        qunzuService = RetrofitHelper.getInstance().getQunzuService(getActivity());
        loadData();
    }

    private void loadData() {
        // With no logged-in user, neither the cached load nor the network load runs, so the list
        // stays as it was.
        if (currentUser != null) {
            qunzuDao.queryQunzus(currentUser.getDyuu())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(qunzus -> {
                    // An empty cache skips rendering, so the loading indicator stays up until the
                    // network result arrives. The network query runs after the cache read whether
                    // or not the cache had data.
                    if (qunzus.size() > 0) {
                        generateData(qunzus);
                    }
                    queryQunzuFromNetwork();
                });
        }
    }

    private void queryQunzuFromNetwork() {
        qunzuService.queryQunzu()
            .doOnNext(model -> {
                if (model.getStatusCode() == 1) {
                    List<Qunzu> qunzus = (List<Qunzu>) model.getData();
                    // A null payload is saved as an empty list.
                    if (qunzus == null) {
                        qunzus = new ArrayList<>();
                    }
                    for (Qunzu qunzu : qunzus) {
                        qunzu.setUserId(currentUser.getDyuu());
                    }
                    // The save is started without result or error handlers, so a failed save goes
                    // unnoticed here.
                    qunzuDao.saveQunzus(currentUser.getDyuu(), qunzus).subscribe();
                }
            })
            .compose(applyIOSchedulersAndLifecycle())
            .subscribe(model -> {
                // Both the success and the error path stop the loading dialog and the
                // pull-to-refresh spinner, so neither is left running.
                mView.dismissLoading();
                mView.setRefreshing(false);
                if (model.getStatusCode() == 1) {
                    List<Qunzu> data = (List<Qunzu>) model.getData();
                    generateData(data);
                } else {
                    // For any status other than 1, the model's code is looked up as a string
                    // resource to build the error message.
                    String msg = ResourceUtils.getString(getContext(), model.getCode());
                    mView.showErrorMsg(msg);
                }
            }, e -> {
                e.printStackTrace();
                mView.dismissLoading();
                mView.setRefreshing(false);
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        // Refresh events carry the view that raised them, and only this fragment's own view
        // triggers a reload.
        if (event.getMvpView() == mView)  {
            queryQunzuFromNetwork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewQunNotice(NewQunNoticeEvent event) {
        int count = 0;
        String number = SharedPreferencesUtil.pop(PritefenApplication.getInstance(), "groupNotice");
        // A count that is missing or not numeric leaves the badge at 0. A stored "3" shows a badge
        // of 3.
        if (RegUtil.isNumber(number)) {
            count = Integer.parseInt(number);
        }
        mView.setNewNoticeCount(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shuoldClearNotification(ClearNotificationEvent event) {
        mView.setNewNoticeCount(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQunzuRemove(DissolutionOrExistEvent event) {
        mView.removeQunzu(event.getQunzu());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrJoinQunzu(CreateOrJoinQunzuEvent event) {
        event.getQunzu();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<Qunzu> event) {
        if (event.getMvpView() == mView) {
            Qunzu qunzu = event.getData();
            // The numeric group id becomes the conversation target id, and the title is left
            // empty.
            String targetId = String.valueOf(qunzu.getGroupId());
            PritefenApplication.getInstance().changeModuleType(1);
            RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.GROUP, targetId, "");
        }
    }

    /**
     * Because the handler is sticky, a refresh posted before this fragment subscribed is still
     * delivered. Removing the event stops it from firing again on the next subscription.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void shouldRefresh(RefreshQunzuEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        queryQunzuFromNetwork();
    }

    private void toQunInfoPage(Qunzu qunzu) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("qunzu", qunzu);
        toActivity(QunInfoActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQunzuInfoChange(QunInfoChangeEvent event) {
        mView.updateQunzu(event.getQunzu());
    }

    @Override
    protected void onClick(View view) {
        // Only the create button and the list header react. The header opens the notice page.
        if (view.getId() == R.id.bt_create_qunzu) {
            toActivity(CreateQunzuActivity.class);
        } else if (view.getId() == R.id.header_view) {
            toQunNoticePage();
        }
    }

    private void toQunNoticePage() {
        toActivity(QunNoticeActivity.class);
        // The stored count and the badge are both reset to zero, so a later onNewQunNotice shows 0
        // unless the stored value changes first.
        SharedPreferencesUtil.push(PritefenApplication.getInstance(), "groupNotice", "0");
        mView.setNewNoticeCount(0);
    }

    /**
     * Both section headers are always added in this order, even when a section ends up empty.
     */
    private void generateData(List<Qunzu> data) {
        mView.dismissLoading();
        // 设置FenzuUi，将群组分为已加入和已创建的
        List<MultiItemEntity> entities = new ArrayList<>();
        QunFenzuUi masterFenzu = new QunFenzuUi(getString(R.string.qun_i_created));
        QunFenzuUi joinFenzu = new QunFenzuUi(getString(R.string.qun_i_joined));
        entities.add(masterFenzu);
        entities.add(joinFenzu);
        // A null or empty list renders just the two empty headers.
        if (data == null || data.size() == 0) {
            mView.setData(entities);
        } else {
            // The map step is used only to sort items into sections. toList waits for every item,
            // so setData runs once with both sections filled. With roles master, member, master,
            // the created section gets 2 groups and the joined section gets 1. Any role other than
            // exactly "master", including null, goes to joined.
            Observable.fromArray(data.toArray(new Qunzu[data.size()]))
                .map(qunzu -> {
                    if ("master".equals(qunzu.getRole())) {
                        masterFenzu.addSubItem(qunzu);
                    } else {
                        joinFenzu.addSubItem(qunzu);
                    }
                    return true;
                })
                .toList()
                .toObservable()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(b -> {
                    mView.setData(entities);
                }, e -> {
                    e.printStackTrace();
                });
        }
    }
}
