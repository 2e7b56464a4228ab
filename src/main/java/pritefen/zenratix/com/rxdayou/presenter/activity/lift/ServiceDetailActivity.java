/*
 * Builds a service's page from either a LiftService parcel or a bare id extra, then fetches the
 * full LiftDetail by id. Its buttons open the order screen with that detail, start a RongIM
 * private chat with the provider, open OrderCommentActivity with the service id, or toggle
 * collection. serviceId is set by loadData and used by the comment and collection calls.
 * isCollection follows the server's answers. Both parcels are saved and restored so the page can
 * be redrawn.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.LiftDetail;
import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.OrderCommentActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.ServiceDetailView;

import io.rong.imkit.RongIM;

/**
 * 服务主页
 */
public class ServiceDetailActivity extends BasePresenterActivity<ServiceDetailView> {
  @Override
  public Class<ServiceDetailView> getPresenterClass() {
    return ServiceDetailView.class;
  }


  private LiftDetail liftDetail;
  private LiftService liftService;
  private String serviceId;

  /**
   * Taken from the loaded detail, then changed after each successful collect or cancel response.
   */
  private boolean isCollection = false;

  /**
   * With a LiftService parcel, its content shows at once while the detail loads. With only the
   * "LiftService_id" string, the page waits for the response.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    liftService = intent.getParcelableExtra("LiftService");
    if (liftService != null){
      mView.setServiceContent(liftService);
      loadData(liftService.getServiceId());
    }else {
      String id = intent.getStringExtra("LiftService_id");
      loadData(id);
    }
  }

  /**
   * Stores the id before the request, so the comment and collection buttons have it even if
   * loading fails. On status code 1 it keeps the detail, syncs isCollection from getHasCollection
   * and fills the view.
   */
  private void loadData(String id) {
    this.serviceId = id;
    // This local is the network interface, not the entity field of the same name; the full package
    // name separates it from the imported entity class.
    pritefen.zenratix.com.rxdayou.model.network.LiftService liftService = RetrofitHelper.getInstance()
        .getLiftService(this);
    liftService.queryDetail(id)
        .compose(applyIOSchedulersAndLifecycle())
        .subscribe(httpModel -> {
          if (httpModel.getStatusCode() == 1){
            liftDetail = httpModel.getData();
            isCollection = liftDetail.getHasCollection();
            mView.setData(liftDetail);
          }else {
            mView.showErrorMsg(httpModel.getMsg());
          }
        },throwable -> {
          errorConsumer.accept(throwable);
        });
  }

  @Override protected void onClick(final View v) {
    switch (v.getId()){
      case R.id.bt_order:
        //下单
        toOrderActivity();
        break;
      case R.id.bt_link_ta:
        //聊一聊
        linkTa();
        break;
      case R.id.bt_comment:
        //评论
        Intent intent = new Intent(this, OrderCommentActivity.class);
        // serviceId holds whatever id loadData was last given.
        intent.putExtra("serviceId",this.serviceId);
        startActivity(intent);
        break;
      case R.id.bt_collection:
        collectionOrUnCollection();
        break;
    }
  }

  private void toOrderActivity() {
    Bundle b = new Bundle();
    // Uses the "LiftDetail" key, which OrderServiceActivity reads from its intent.
    b.putParcelable("LiftDetail",liftDetail);
    toActivity(OrderServiceActivity.class,b);
  }

  /**
   * isCollection picks the call: cancel when collected, collect otherwise. The flag, the view and
   * liftDetail are flipped together once a successful response arrives.
   */
  private void collectionOrUnCollection() {
    pritefen.zenratix.com.rxdayou.model.network.LiftService lift = RetrofitHelper.getInstance()
        .getLiftService(this);
    if (isCollection){
      lift.cancelCollection(serviceId)
          .compose(applyIOSchedulersAndLifecycle())
          .subscribe(httpModel -> {
            // A non-1 status leaves the flag as it was, so the next click repeats the same call.
            if (httpModel.getStatusCode() != 1){
              mView.showErrorMsg(httpModel.getMsg());
              return;
            }
            isCollection = !isCollection;
            mView.setIsCollection(isCollection);
            if (liftDetail != null) liftDetail.setHasCollection(isCollection);

          },throwable -> {
            errorConsumer.accept(throwable);
          });
    }else {
      lift.collecte(serviceId)
          .compose(applyIOSchedulersAndLifecycle())
          .subscribe(httpModel -> {
            if (httpModel.getStatusCode() != 1){
              mView.showErrorMsg(httpModel.getMsg());
              return;
            }
            isCollection = !isCollection;
            mView.setIsCollection(isCollection);
            if (liftDetail != null) liftDetail.setHasCollection(isCollection);
          },throwable -> {
            errorConsumer.accept(throwable);
          });
    }
  }

  private void linkTa() {
    // The chat target id is the provider's dyuu as text; opened by id only, it comes from the detail.
    if (liftService == null && liftDetail == null) return;
    String userId = String.valueOf(liftService != null ? liftService.getDyuu() : liftDetail.getDyuu());
    PritefenApplication.getInstance().changeModuleType(0);
    // The empty string is passed as the chat title.
    RongIM.getInstance().startPrivateChat(this,userId,"");
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Same keys as the intent extras, so the restore step can redraw without a new request.
    outState.putParcelable("LiftService",liftService);
    outState.putParcelable("LiftDetail",liftDetail);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    liftService = savedInstanceState.getParcelable("LiftService");
    liftDetail = savedInstanceState.getParcelable("LiftDetail");
    // Each part is applied only when present, following onCreate's split between service content
    // and full detail.
    if (liftService != null){
      mView.setServiceContent(liftService);
    }
    if (liftDetail != null){
      mView.setData(liftDetail);
    }
  }
}
