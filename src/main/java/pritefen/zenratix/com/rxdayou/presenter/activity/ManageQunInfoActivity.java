/*
 * Manages one group, held as a Qunzu taken from the launch extras or else from saved state: a
 * button opens ChangeQunNameOrIntroduceActivity with that group, another asks the server to
 * dissolve it. When dissolving succeeds, the local record is deleted and a DissolutionOrExistEvent
 * is posted before the result reaches the UI. The UI then shows a message and moves to
 * ChatManagerActivity. onCreate must run before any click, because it creates the service, the DAO
 * and the group reference that the handlers read.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.Qunzu;
import pritefen.zenratix.com.rxdayou.entity.event.DissolutionOrExistEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.QunzuDao;
import pritefen.zenratix.com.rxdayou.model.network.QunzuService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ManageQunInfoView;

import org.greenrobot.eventbus.EventBus;

public class ManageQunInfoActivity extends BasePresenterActivity<ManageQunInfoView> {

    private QunzuService qunzuService;
    private QunzuDao qunzuDao;

    /**
     * The group every action works on, kept under the key "qunzu" both in the launch bundle and in
     * the saved state.
     */
    private Qunzu qunzu;

    @Override
    public Class<ManageQunInfoView> getPresenterClass() {
        return ManageQunInfoView.class;
    }

    /**
     * 群组优先从启动参数读取，没有时从保存的状态恢复
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qunzuDao=new QunzuDao(this);
        qunzuService=RetrofitHelper.getInstance().getQunzuService(this);
        Bundle bundle=getIntent().getExtras();
        // Intent extras take priority even when saved state exists, so saved state is only read
        // when the activity was started without extras.
        if(bundle==null){
            bundle=savedInstanceState;
        }
        // When neither bundle is present, qunzu stays null.
        if(bundle!=null){
            qunzu=bundle.getParcelable("qunzu");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the same key that onCreate reads lets a recreated activity find the group when it
        // has no extras.
        outState.putParcelable("qunzu",qunzu);
    }

    /**
     * 解散群组
     */
    private void dissolutionQun(){
        mView.showLoading();
        // doOnNext sits before compose, so the local delete and the event post both happen before
        // the subscriber below sees the result.
        qunzuService.dissolutionQun(qunzu.getGroupId())
                .doOnNext((HttpModel result) -> {//如果成功了，就从本地删除该群组
                    // A status code of 1 means success, the same test the subscriber below uses.
                    if(result.getStatusCode()==1){
                        //调用 subscribe 使删除执行
                        qunzuDao.deleteQunzu(qunzu.getUserId(),qunzu.getGroupId()).subscribe();
                        // Subscribers to DissolutionOrExistEvent receive the dissolved group
                        // itself.
                        EventBus.getDefault().post(new DissolutionOrExistEvent(qunzu));
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(result->{
                    mView.dismissLoading();
                    // On failure the server's code is turned into a text resource by
                    // ResourceUtils, and the activity stays open.
                    if(result.getStatusCode()!=1){
                        mView.showErrorMsg(ResourceUtils.getString(getApplicationContext(),result.getCode()));
                        return;
                    }
                    // The success text is built as one resource, then the group name, then a
                    // second resource, and it is shown through showErrorMsg.
                    mView.showErrorMsg(getString(R.string.dissolition_qun)+qunzu.getName()+getString(R.string.success));
                    toActivity(ChatManagerActivity.class);
                },throwable -> errorConsumer.accept(throwable));
    }

    @Override
    protected void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.bt_change_qun_name_or_introduce://修改群名称或者简介
                bundle=new Bundle();
                // The same key "qunzu" is used when handing the group to the editing screen.
                bundle.putParcelable("qunzu",qunzu);
                toActivity(ChangeQunNameOrIntroduceActivity.class,bundle);
                break;
            case R.id.bt_dissolution_qunzu://解散群组
                dissolutionQun();
                break;
        }
    }


}
