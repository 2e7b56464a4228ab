package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.FriendNotice;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.AddFriendSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UpToMiEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.FriendDao;
import pritefen.zenratix.com.rxdayou.model.network.FriendService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.AddFriendNoticeDetailView;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one friend notice and lets the current user agree, refuse or ignore it. Notices with add
 * way "uptomi" go through a separate endpoint.
 */
public class AddFriendNoticeDetailActivity extends BasePresenterActivity<AddFriendNoticeDetailView> {
    private FriendNotice friendNotice;
    private FriendService friendService;
    private FriendDao friendDao;

    @Override
    public Class<AddFriendNoticeDetailView> getPresenterClass() {
        return AddFriendNoticeDetailView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendService = RetrofitHelper.getInstance().getFriendService(this);
        friendDao = new FriendDao(this);
        // Saved state takes priority. The intent extras are used only when there is no saved
        // state. Both places use the "friend_notice" key.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            friendNotice = bundle.getParcelable("friend_notice");
        }
        mView.setInfo(friendNotice);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the notice means an operation set after a successful reply is still there when
        // the activity is recreated.
        outState.putParcelable("friend_notice", friendNotice);
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_refuse:
                tryOperater(friendNotice, "refuse");
                break;
            case R.id.bt_ignore:
                tryOperater(friendNotice, "ignore");
                break;
            case R.id.bt_agree:
                tryOperater(friendNotice, "agree");
                break;
        }
    }

    /**
     * Apart from "uptomi", only notices still at operation "none" and addressed to the current
     * user reach the server. Any other click does nothing.
     */
    private void tryOperater(FriendNotice data, String oprator) {
        if ("uptomi".equals(data.getAddWay())) {
            upToMi(data, oprator);
        } else {
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            if ("none".equals(data.getOperation()) && currentUser.getDyuu() == data.getReceiver()) {
                //朋友申请，直接处理
                friendService.handleFriend(data.getSender(), data.getFriendType(), 0L, "", oprator).doOnNext(model -> {
                    // When the server returns no Friend, one is built from the notice here. This
                    // way the save step and the event always get a non-null friend on success.
                    if (model.getStatusCode() == 1) {
                        Friend friend = model.getData();
                        if(friend == null){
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
                }).doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        Friend friend = model.getData();
                        // The result of the local save is not awaited. The UI update below does
                        // not depend on it.
                        friendDao.saveFriend(FriendDB.convert(friend, friend.getFriendType())).subscribe();
                    }
                }).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
                    if (model.getStatusCode() == 1) {
                        // Only "agree" shows a message, and it goes through showErrorMsg.
                        if("agree".equals(oprator)){
                            mView.showErrorMsg(getString(R.string.add_friend_success));
                        }
                        Friend friend = model.getData();
                        // Updating the notice keeps the saved instance state in step with what
                        // changeOperation shows.
                        data.setOperation(oprator);
                        //发送Event，添加好友成功
                        EventBus.getDefault().post(new AddFriendSuccessEvent(friend));
                        mView.changeOperation(oprator);
                    } else {
                        // On failure the message is looked up from the response code, not taken
                        // from the server text.
                        String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                        mView.showErrorMsg(msg);
                    }
                }, e -> {
                    errorConsumer.accept(e);
                });
            }
        }
    }

    private void upToMi(FriendNotice data, String oprator) {
        friendService.handleUpToMi(data.getSender(), oprator).compose(applyIOSchedulersAndLifecycle()).subscribe(model -> {
            if (model.getStatusCode() == 1) {
                data.setOperation(oprator);
                EventBus.getDefault().post(new UpToMiEvent());
                mView.changeOperation(oprator);
            } else {
                String msg = ResourceUtils.getString(this, model.getCode());
                mView.showErrorMsg(msg);
            }
        }, e -> {
            errorConsumer.accept(e);
        });
    }

}
