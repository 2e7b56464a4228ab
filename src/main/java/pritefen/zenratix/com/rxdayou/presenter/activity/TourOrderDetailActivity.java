/*
 * Shows a tour order handed over by intent and acts on clicks that arrive as OnClickEvent on the
 * main thread. onCreate loads the service and the order, onResume binds the order to the view, and
 * dealClick dispatches by view id to payment, order completion, a phone call or a private chat;
 * only completion calls the network.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratix.pritefen.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.TourOrder;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.TourOrderDetail;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TourOrderDetailActivity extends BasePresenterActivity<TourOrderDetail> {
    TourService tourService;
    TourOrder tourOrder;

    @Override
    public Class<TourOrderDetail> getPresenterClass() {
        return TourOrderDetail.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourService= RetrofitHelper.getInstance().getTourService(this);
        // Keyed by the tour_detail_tag string, which also serves as the view tag key carrying an
        // order on clicked views.
        tourOrder= (TourOrder) getIntent().getParcelableExtra(getString(R.string.tour_detail_tag));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning here refills the view.
        mView.setData(tourOrder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealClick(OnClickEvent onClickEvent){
        switch (onClickEvent.getClickView().getId()){
            case R.id.textView46:
                // The label text picks the action, pay or complete, and other text does nothing;
                // the order comes from the view's tag, not the field.
                if (((TextView)onClickEvent.getClickView()).getText().equals("立即支付")){
                    goPay((TourOrder) onClickEvent.getClickView().getTag(R.string.tour_detail_tag));
                }else if(((TextView)onClickEvent.getClickView()).getText().equals("完成订单")){
                    completeOrder((TourOrder) onClickEvent.getClickView().getTag(R.string.tour_detail_tag));
                }

                break;
            case R.id.image_tel:
                makeCall(onClickEvent.getClickView().getTag(R.string.tel_tag).toString());
                break;
            case R.id.tv_chat:
               toChatPage();
                break;
        }
    }

    private void makeCall(String tel){
        // Only length is checked: 11 characters proceed to the permission request, anything else
        // shows an error without asking.
        if (tel.length()!=11){
            mView.showErrorMsg("电话号码有误");
        }else{
            RxPermissions rxPermissions=new RxPermissions(this);
            // ACTION_CALL dials directly, so CALL_PHONE is requested on each tap before starting
            // it.
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted){
                            Intent intent=new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:"+tel));
                            startActivity(intent);
                        }else{
                            Toast.makeText(this,"电话权限被拒绝",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void goPay(TourOrder tourOrder){
        Intent intent=new Intent(this,TourPayWayActivity.class);
        // The order travels under the extra key "aa", and finish removes this screen from the back
        // stack.
        intent.putExtra("aa",tourOrder);
        startActivity(intent);
        finish();
    }


    private void toChatPage(){
        String target;
        // A tour master chats with the order's getDyuu id, anyone else with getCustomerDyuu.
        if (PritefenApplication.getInstance().isTourMaster()){
            target=String.valueOf(tourOrder.getDyuu());
        }else{
            target=String.valueOf(tourOrder.getCustomerDyuu());
        }
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, target ,"");
        finish();
    }

    private void completeOrder(TourOrder tourOrder){
        mView.showLoading();
        tourService.completeOrder(tourOrder.getTravelCustomPlanId())
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe((HttpModel httpModel) -> {
                    mView.dismissLoading();

                    // Status code 1 means success and moves the view to its completed state; other
                    // codes show the server message, and failures go to errorConsumer.
                    if (httpModel.getStatusCode()==1){
                        mView.showErrorMsg("订单已完成");
                        mView.completeOrder();
                    }else{
                        mView.showErrorMsg(httpModel.getMsg());
                    }
                },errorConsumer);
    }
}
