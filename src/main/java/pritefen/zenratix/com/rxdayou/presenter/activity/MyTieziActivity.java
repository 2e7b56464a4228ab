/*
 * Lists the current user's own posts and lets the user open, re-edit or delete each one. loadData
 * fetches the list, stores it and passes it to the view. It runs in onCreate, on a RefreshEvent
 * aimed at this view, and on any FlushTieziEvent. Item clicks arrive as OnItemChildClickEvent over
 * EventBus and are sent on by the id of the child view that was clicked. A successful delete
 * reloads the list and also posts FlushTieziEvent, which this class itself listens for.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.event.FlushTieziEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.RefreshEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MyTieziView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTieziActivity extends BasePresenterActivity<MyTieziView> {

    private List<DabaTiziSimple> tiezi;
    private DabaService dabaService;


    @Override
    public Class<MyTieziView> getPresenterClass() {
        return MyTieziView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dabaService=RetrofitHelper.getInstance().getDabaService(this);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent event) {
        // Events carry the view that raised them, and the identity check drops events meant for
        // other views.
        if (event.getMvpView() == mView) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemChildClick(OnItemChildClickEvent<DabaTiziSimple> event) {
        if (event.getMvpView() == mView) {
            switch (event.getView().getId()) {
                case R.id.layout_parent:
                    toContentActivity(event.getData());//点击贴子条目
                    break;
                case R.id.bt_edit:
                    toReEditTiezi(event.getData());//重新编辑贴子
                    break;
                case R.id.bt_delete:
                    deleteTiezi(event.getData());//删除贴子
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlushTieziEvent event){
        loadData();
    }

    /**
     * 重新编辑贴子
     * @param tiezi
     */
    private void toReEditTiezi(DabaTiziSimple tiezi){
        Bundle bundle=new Bundle();
        // The editing screen and the content screen both receive the post under the key "TIEZI".
        bundle.putParcelable("TIEZI",tiezi);
        toActivity(EditTieziActivity.class,bundle);
    }


    /**
     * 开启到贴子内容页面
     * @param tiezi
     */
    private void toContentActivity(DabaTiziSimple tiezi){
        Bundle bundle=new Bundle();
        bundle.putParcelable("TIEZI",tiezi);
        toActivity(TieziContentActivity.class,bundle);
    }

    /**
     * 删除服务器端数据
     * @param tiezi
     */
    private void deleteTiezi(DabaTiziSimple tiezi){
        // Loading is dismissed only in the success consumer; thrown errors go to errorConsumer.
        mView.showLoading();
        dabaService.deleteTiezi(tiezi.getPostId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(result-> {
                    mView.dismissLoading();
                    if(result.getStatusCode()==1){
                        // The list is reloaded directly, and the FlushTieziEvent posted next can
                        // trigger a second reload through refresh() if this activity is registered
                        // on the bus.
                        loadData();
                        EventBus.getDefault().post(new FlushTieziEvent());
                    }else{
                        String msg= ResourceUtils.getString(getApplicationContext(),result.getCode());
                        mView.showErrorMsg(msg);
                    }
                },throwable -> errorConsumer.accept(throwable));
    }


    private void loadData(){
        // The refreshing state is closed on every response, whether it succeeds or fails, and
        // MyExceptionDealer closes it on errors.
        dabaService.getMyTiezis()
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(result->{
                    mView.closeRefreshing();
                    if(result.getStatusCode()==1){
                        // The stored list is replaced wholesale by the server's list, not merged
                        // with it.
                        tiezi=result.getData();
                        mView.setData(tiezi);
                    }else{
                        String msg=ResourceUtils.getString(getApplicationContext(),result.getCode());
                        mView.showErrorMsg(msg);
                    }
                },throwable -> new MyExceptionDealer().accept(throwable));
    }

    /**
     * 出错时同时结束刷新状态
     */
    class MyExceptionDealer extends ExceptionDealer{
        /**
         * The base handling runs first, then the refresh indicator is closed, so a failed load
         * does not leave it spinning.
         */
        @Override
        public void accept(Throwable throwable) throws Exception {
            super.accept(throwable);
            mView.closeRefreshing();
        }
    }

}
