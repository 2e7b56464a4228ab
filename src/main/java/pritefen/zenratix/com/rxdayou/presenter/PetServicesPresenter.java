/*
 * Fetches the current weather and feeds it to petServices as chat-style messages. initCity checks
 * a stored preference and, if it is on, asks for coarse location permission. A grant starts a
 * battery-saving AMap fix, and onLocationChanged passes the fix to getWeather, whose reply becomes
 * a few text lines. The gettingWeather flag and weatherDisposable are shared between getWeather
 * and destory: the flag drops a second request while one is open, and the disposable lets destory
 * cancel it.
 */
package pritefen.zenratix.com.rxdayou.presenter;

import android.Manifest;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenratix.pritefen.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.weatherState;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.PetNetworkServices;
import pritefen.zenratix.com.rxdayou.service.petServices;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The presenter registers itself as the location listener in initLocation, so fixes arrive in
 * onLocationChanged.
 */
public class PetServicesPresenter implements AMapLocationListener{


    /**
     * All output of this presenter goes here, through addMessage for failures and addMessageList
     * for weather.
     */
    petServices petServices;

    PetNetworkServices petNetworkServices;

    /**
     * The client is created on the first granted request and reused afterwards. It stays null
     * until then, which destory checks.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null ;

    public PetServicesPresenter(petServices services){
        this.petServices = services;
        petNetworkServices = RetrofitHelper.getInstance().getPetServices(PritefenApplication.getInstance());
    }

    /**
     * This is true from subscription until the success or error callback runs.
     */
    private boolean gettingWeather = false;

    /**
     * Only the latest request is held, since a new one is started only when none is open.
     */
    private Disposable weatherDisposable;

    /**
     * This does nothing when the weather preference is off. A denied permission shows a toast and
     * never starts location.
     */
    public void initCity(){
        if (SharedPreferencesUtil.getBooleanConfig(PritefenApplication.getInstance(),
                PritefenApplication.getInstance().getString(R.string.key_weather))){
            // RxPermissions is bound to the activity the application reports as current, so call
            // this while an activity is in front.
            RxPermissions rxPermissions = new RxPermissions(PritefenApplication.getInstance().getCurrentActivity());
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            initLocation();
                        } else {
                            Toast.makeText(PritefenApplication.getInstance(),"定位权限被拒绝",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }



    /**
     * 初始化定位
     *
     */
    private void initLocation(){
        // Client and option are reused across calls, but the listener and mode are re-applied each
        // time before starting.
        if (null== mlocationClient){
            mlocationClient = new AMapLocationClient(PritefenApplication.getInstance());
        }

        if (null==mLocationOption){
            mLocationOption = new AMapLocationClientOption();
        }
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        MLog.i("test","PetServicesPresenter定位成功");
        // Location stops after the first callback, so each initCity yields at most one fix. A null
        // fix produces no request and no message; a fix with an error code posts the failure
        // message.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0){
            // Longitude goes in as x and latitude as y, and each becomes a string through x+"",
            // for example 120.5 becomes "120.5".
            getWeather(aMapLocation.getLongitude(),aMapLocation.getLatitude());
            mlocationClient.stopLocation();
        } else if (aMapLocation != null){
            petServices.addMessage("更新失败");
        }
        mlocationClient.stopLocation();
    }

    private void getWeather(double x,double y){
        if (!gettingWeather){
            // doOnSubscribe raises the flag when the request is subscribed. The request runs on
            // the io scheduler, and both callbacks run on the main thread because of observeOn.
            weatherDisposable = petNetworkServices.weathetReport(x+"",y+"")
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            gettingWeather = true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<HttpModel<weatherState>>() {
                        @Override
                        public void accept(HttpModel<weatherState> weatherStateHttpModel) throws Exception {
                            // The flag is cleared on both the success and error paths, so one
                            // failed request does not block later ones.
                            gettingWeather = false;
                            // A null model and a null data field both post the failure message.
                            // Only present data produces weather lines.
                            if (weatherStateHttpModel!=null){
                                if (weatherStateHttpModel.getData()!=null){
                                    createWeatherMessage(weatherStateHttpModel.getData());
                                }else {
                                    petServices.addMessage("更新失败");
                                }
                            }else{
                                petServices.addMessage("更新失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("test","e"+throwable.toString());
                            petServices.addMessage("更新失败");
                            gettingWeather = false;
                        }
                    });
        }else{
            MLog.i("test","过滤天气重复加载");
        }
    }

    /**
     * Builds five lines in order: a header, city with weather and temperature range, current
     * temperature, wind direction and speed, and update time. For example, a tempAtNow of 25 gives
     * "当前温度为25℃". All five lines are delivered in one addMessageList call.
     */
    private void createWeatherMessage(weatherState state){
        ArrayList<String> list = new ArrayList<>();
        list.add("小秘书为您播报天气");
        list.add(state.getCity()+"天气"+state.getWeatherAtNow()+"气温"+state.getTempBetween());
        list.add("当前温度为"+state.getTempAtNow()+"℃");
        list.add("当前风向为"+state.getWinddirect()+",风速为"+state.getWindspeed());
        list.add("更新时间"+state.getUpdatetime());
        petServices.addMessageList(list);
    }


    /**
     * Releases the AMap client, if location was started, and drops a weather request still under
     * way, whose answer would go to the removed pet.
     */
    public void destory(){
        if (null!=mlocationClient){
            mlocationClient.onDestroy();
        }
        if (weatherDisposable != null) {
            weatherDisposable.dispose();
        }
    }
}
