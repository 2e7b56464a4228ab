/*
 * Sets up three tabs and finds the user's province from one location fix. The fragments are handed
 * to the view in the order recommend, section, mine. Coarse-location permission is requested
 * first, and only a grant creates and starts the location client. The first non-null callback sets
 * the city label, posts a PositionSuccessEvent when the fix succeeds, and then stops the client.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenratix.pritefen.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.entity.event.PositionSuccessEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.presenter.fragment.DabaMineFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.DabaRecommendFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ZibaFragment;
import pritefen.zenratix.com.rxdayou.view.DabaMainView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the recommend, section and mine fragments. It resolves the user's province by coarse
 * location and posts it as an event.
 */
public class DabaMainActivity extends BasePresenterActivity<DabaMainView> implements AMapLocationListener {

    @Override
    public Class<DabaMainView> getPresenterClass() {
        return DabaMainView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list order sets tab order.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new DabaRecommendFragment());
        fragments.add(new ZibaFragment());
        fragments.add(new DabaMineFragment());
        mView.setFragments(fragments);
        mView.getToolbar().setTitle(getResources().getString(R.string.daba));
        RxPermissions rxPermissions = new RxPermissions(this);
        // On refusal no client is created, so mlocationClient stays null.
        rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION")
                .subscribe(ganked -> {
                    if (ganked) {
                        initLocation();
                    } else {
                        mView.showErrorMsg(getString(R.string.refuse_permission));
                    }

                });
    }

    @Override
    protected void onClick(View v) {
        if (v.getId() == R.id.rb_recommend) {
            // The cast assumes the clicked view is a TextView; EditTieziActivity opens only while
            // that view shows text.
            if (!TextUtils.isEmpty(((TextView)v).getText())) {
                toActivity(EditTieziActivity.class);
            }
        }
    }

    /**
     * Both are null until permission is granted and initLocation runs.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    // 定位
    private void initLocation() {

        //初始化client
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // The option must be applied before startLocation, or the battery-saving mode has no
        // effect on the request.
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为避免频繁调用，
        // 请在获取到定位信息后及时调用stopLocation()方法来取消定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored and leaves the client running until onDestroy.
        if(amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // The country name is compared with a fixed literal; any other value takes the
                // other-country branch.
                if (amapLocation.getCountry().equals("中国")) {
                    String province = amapLocation.getProvince();
                    String cityCodeStr = amapLocation.getCityCode();
                    // A non-numeric city code leaves 0; if RegUtil.isNumber accepts "010",
                    // parseInt gives 10, so leading zeros are lost.
                    int cityCode = 0;
                    if (RegUtil.isNumber(cityCodeStr)) {
                        cityCode = Integer.parseInt(cityCodeStr);
                    }
                    // The character class removes every occurrence of each listed character
                    // anywhere in the name, not only a trailing suffix.
                    province = province.replaceAll("[省|市]", "");
                    mView.setCity(province);
                    EventBus.getDefault().post(new PositionSuccessEvent(province, cityCode));
                } else {
                    mView.setCity(getString(R.string.other_country));
                    // Outside the country the event carries the other-country label with city code
                    // 1 instead of a parsed code.
                    EventBus.getDefault().post(new PositionSuccessEvent(getString(R.string.other_country), 1));
                }
            } else {
                //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
            // The client is stopped after one result, success or error, so each start yields at
            // most one event.
            mlocationClient.stopLocation();
        }
    }


    @Override
    protected void onDestroy() {
        // The client exists only if permission was granted, hence the null check. The
        // listener is removed and the client is destroyed here.
        if (mlocationClient != null) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
