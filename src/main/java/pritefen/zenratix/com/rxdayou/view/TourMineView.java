/*
 * Builds the personal-centre page: five buttons, each opening its own activity when tapped, with
 * the client-order button shown or hidden from outside through setClientOrderVisable. Both order
 * buttons open MyTourOrderActivity and differ only in the role they record. Each writes the same
 * boolean to the application-wide tour-master flag and to the "istourmaster" extra. That flag is
 * shared state: TourOrderDetail reads it through isTourMaster to choose which role's labels and
 * actions to show. So the order button tapped last decides how a detail screen opened afterwards
 * behaves.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.presenter.activity.DiaryMessageActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.MyTourDiaryActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.MyTourOrderActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WriteDiaryActivity;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.concurrent.TimeUnit;

public class TourMineView extends MvpView{

    /**
     * 我的订单
     */
    @BindView(R.id.bt_my_order)
    View btMyorder;
    /**
     * 客户订单
     */
    @BindView(R.id.bt_client_order)
    View clientOrder;
    /**
     * 写日记
     */
    @BindView(R.id.bt_write_diary)
    View writeDiary;
    /**
     * 我的日记
     */
    @BindView(R.id.bt_my_diary)
    View myDiary;
    /**
     * 我的消息
     */
    @BindView(R.id.bt_message)
    View myMessage;

    @Override
    public int getLayoutId() {
        return R.layout.tour_mine_view;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // throttleFirst passes the first click and drops any further clicks in the next 500 ms, so
        // a quick double tap starts the activity once rather than twice; the same throttle guards
        // every button here.
        RxView.clicks(btMyorder)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(event->{
                    // The flag is written before the activity starts, so any screen that reads
                    // isTourMaster afterwards, such as TourOrderDetail, sees the my-order (false)
                    // role; the extra carries the same value to the launched activity.
                    PritefenApplication.getInstance().setTourMaster(false);
                    Intent intent = new Intent(getActivity(), MyTourOrderActivity.class);
                    intent.putExtra("istourmaster",false);
                    getActivity().startActivity(intent);
                });
        RxView.clicks(clientOrder)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(event->{
                    // Same as the handler above, but it records the tour-master role (true) both
                    // globally and in the extra.
                    PritefenApplication.getInstance().setTourMaster(true);
                    Intent intent = new Intent(getActivity(), MyTourOrderActivity.class);
                    intent.putExtra("istourmaster",true);
                    getActivity().startActivity(intent);
                });
        RxView.clicks(writeDiary)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(event->{
                    Intent intent = new Intent(getActivity(), WriteDiaryActivity.class);
                    getActivity().startActivity(intent);
                });
        RxView.clicks(myDiary)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(event->{
                    Intent intent = new Intent(getActivity(), MyTourDiaryActivity.class);
                    getActivity().startActivity(intent);
                });
        RxView.clicks(myMessage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(event->{
                    Intent intent = new Intent(getActivity(), DiaryMessageActivity.class);
                    getActivity().startActivity(intent);
                });
    }

    public void setClientOrderVisable(boolean isCustomer) {
        // GONE rather than INVISIBLE, so a hidden client-order button also gives up its space in
        // the layout; it is shown only when isCustomer is true.
        if(isCustomer){
            clientOrder.setVisibility(View.VISIBLE);
        }else{
            clientOrder.setVisibility(View.GONE);
        }
    }
}
