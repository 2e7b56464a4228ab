/*
 * Screen for publishing a new service listing or editing an existing one. The user picks a cover
 * photo, fills in the title, description, price, unit and type, and picks a province, city and
 * district from a three-level picker. Service types are fetched from the server on start and
 * cached in shared preferences, so the type dialog can be filled from that cache later. On publish
 * the form is checked and the price is turned into hundredths. A local cover image is first
 * uploaded to OSS, and then publishService or updateService is called on the Retrofit LiftService.
 * A cover that is already an http URL is sent directly with updateService.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity.lift;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenratix.pritefen.R;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.JsonBean;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.EditDescribeFinishEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.LiftService;
import pritefen.zenratix.com.rxdayou.presenter.activity.EditServiceDescribeActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.utils.GetJsonDataUtil;
import pritefen.zenratix.com.rxdayou.view.PublishServiceView;
import pritefen.zenratix.com.rxdayou.widget.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the gallery picker and compression from TakePhotoActivity. UI work goes through the
 * PublishServiceView presenter held in mView.
 */
public class PublishServiceActivity extends TakePhotoActivity<PublishServiceView> {
    /**
     * Compressed local path of the photo chosen in takeSuccess. When it is set, it takes priority
     * over the existing entity's cover.
     */
    private String imagePath;
    private LiftService liftService;
    private Thread thread;
    /**
     * Service types as id/name maps. It stays null until loadServices succeeds or the cached JSON
     * is parsed in showChooseServicesTypeDialog.
     */
    List<Map<String, String>> servicesType;

    /**
     * Set only when the screen opens on an existing service; its presence switches publishing to
     * update mode.
     */
    pritefen.zenratix.com.rxdayou.entity.LiftService liftServiceEntity;

    /**
     * The three picker levels are parallel by index: options2Items.get(p) holds the cities of
     * province p, and options3Items.get(p).get(c) holds the districts of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    private boolean isLoaded = false;
    /**
     * Picker selections sent with every publish or update; they stay null if the city picker is
     * never confirmed.
     */
    String province;
    String city;
    String distric;


    @Override
    public Class<PublishServiceView> getPresenterClass() {
        return PublishServiceView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service client must be created before loadServices, which uses it straight away.
        liftService = RetrofitHelper.getInstance().getLiftService(this);
        // Prefetches service types and caches them without opening the dialog (showDialog is
        // false).
        loadServices(false);
        // The "LiftService" extra marks edit mode, and the form is filled from the passed entity.
        liftServiceEntity = getIntent().getParcelableExtra("LiftService");
        if (liftServiceEntity != null) {
            mView.setData(liftServiceEntity);
        }
    }

    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                province = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                distric = options3Items.get(options1).get(options2).get(options3);
                mView.setTextcity(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The three lists must already be filled by initJsonData; showCityPickDialog calls this
        // only in its onComplete.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the edited entity across process death under the same key that onCreate reads from
        // the intent.
        if (liftServiceEntity != null) {
            outState.putParcelable("LiftService", liftServiceEntity);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The entity is restored and the view refilled before the superclass restores its own
        // state.
        liftServiceEntity = savedInstanceState.getParcelable("LiftService");
        if (liftServiceEntity != null) {
            mView.setData(liftServiceEntity);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_picture:
                choosePhoto();
                break;
            case R.id.bt_publish:
                tryPublishService();
                break;
            case R.id.bt_describe:
                toActivity(EditServiceDescribeActivity.class);
                break;
            case R.id.bt_type_of_service:
                showChooseServicesTypeDialog();
                break;
            case R.id.bt_range_of_service:
                showCityPickDialog();
                break;

        }

    }


    private void showCityPickDialog() {
        // initJsonData reads and parses province.json inside the emitter. The picker is shown only
        // when the stream completes, so it never opens with partly built lists. An error is only
        // logged.
        Observable.create(
                (ObservableEmitter<Object> emitter) -> {
                    initJsonData();
                    emitter.onComplete();
                })
                .subscribeOn(AndroidSchedulers.mainThread())//它出事发射数据的线程
                .observeOn(Schedulers.io())//指定下游所在线程
                .compose(this.applyIOSchedulersAndLifecycle())
                .subscribe(o -> {
                        },
                        e -> Log.e("test", "error" + e),
                        () -> showPickerView());
    }



    private void tryPublishService() {
        String picturePath;
        // Cover source: a newly picked local image if there is one, otherwise the existing
        // service's cover URL, otherwise nothing.
        if (!TextUtils.isEmpty(imagePath)) {
            picturePath = imagePath;
        } else if (liftServiceEntity != null) {
            picturePath = liftServiceEntity.getCover();
        } else {
            picturePath = null;
        }
        String title = mView.getTitle();
        String describe = mView.getDescribe();
        String price = mView.getPrice();
        String unit = mView.getUnit();
        String serviceType = mView.getServiceType();

        // Checks run in a fixed order, and only the first missing field's message is shown, so the
        // user fixes one field at a time.
        if (TextUtils.isEmpty(picturePath)) {
            mView.showErrorMsg(getString(R.string.choose_a_cover));
        } else if (TextUtils.isEmpty(title)) {
            mView.showErrorMsg(getString(R.string.choose_a_title));
        } else if (TextUtils.isEmpty(describe) ||
                getString(R.string.describe_your_service_carefully_with_picture_and_text).equals(describe)) {
            mView.showErrorMsg(getString(R.string.write_service_describe));
        } else if (TextUtils.isEmpty(price)) {
            mView.showErrorMsg(getString(R.string.write_service_price));
        } else if (TextUtils.isEmpty(unit)) {
            mView.showErrorMsg(getString(R.string.choose_service_unit));
        } else if (TextUtils.isEmpty(serviceType)) {
            mView.showErrorMsg(getString(R.string.choose_service_type));
        } else {

            // Price is sent in hundredths: "12.5" becomes "1250", written without exponent or
            // trailing zeros.
            BigDecimal priceCents;
            try {
                // Text that is not a number, such as "abc", throws NumberFormatException and shows
                // the price error without sending anything. For example, "0.05" becomes 5 and "12"
                // becomes 1200.
                priceCents = new BigDecimal(price.trim()).movePointRight(2);
            } catch (NumberFormatException e) {
                mView.showErrorMsg(getString(R.string.write_service_price));
                return;
            }
            price = priceCents.stripTrailingZeros().toPlainString();
            publishService(picturePath, title, describe, price, unit, serviceType);
        }

    }

    private void publishService(String picturePath, String title, String describe, String price, String unit, String serviceType) {
        // Every branch below must reach dismissLoading, either on a result, in ErrorDealer, or in
        // the OSS failure handler.
        mView.showLoading();
        if (null != price) {
            // Removes a trailing ".0" from the price, so a value such as "1250.0" is sent as
            // "1250".
            if (price.endsWith(".0"))
                price = price.substring(0, price.length() - 2);
        }
        // An http cover means the image is already hosted and only the form fields change, so the
        // upload is skipped and the existing service id is used.
        if (picturePath.startsWith("http")) {
            LiftService liftService = RetrofitHelper.getInstance().getLiftService(this);
            liftService.updateService(liftServiceEntity.getServiceId(), picturePath, title, describe, price, unit, serviceType, province, city, distric)
                    .compose(this.<HttpModel>applyIOSchedulersAndLifecycle())
                    .subscribe(model -> {
                                mView.dismissLoading();
                                // A statusCode of 1 is taken as success, which closes the screen;
                                // any other code shows the server message and leaves the form
                                // open.
                                if (model.getStatusCode() == 1) {
                                    MyToast.show(getApplicationContext(), getString(R.string.change_service_success));
                                    finish();
                                } else {
                                    mView.showErrorMsg(model.getMsg());
                                }
                            },
                            e -> new ErrorDealer().accept(e));
        } else {
            User currentUser = PritefenApplication.getInstance().getCurrentUser();
            long time = System.currentTimeMillis();
            // The object key is built from the user's id and the current time in milliseconds,
            // under the "assist/" prefix, so each upload gets its own name.
            String objKey = "assist/" + currentUser.getDyuu() + "_" + time + ".jpg";
            OSS oss = PritefenApplication.getInstance().getOss();
            PutObjectRequest put = new PutObjectRequest("dy-uu", objKey, picturePath);
            if (null != price) {
                if (price.endsWith(".0"))
                    price = price.substring(0, price.length() - 2);
            }
            // The lambda below needs an effectively final copy of the reassigned price.
            String finalPrice = price;
            // The upload runs asynchronously, and the server call is made only once it succeeds,
            // using the public URL built from the same object key.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LiftService liftService = RetrofitHelper.getInstance().getLiftService(PublishServiceActivity.this);
                    // The CDN URL is made by appending the uploaded object key to a fixed host
                    // prefix.
                    String imageUrl = "http://image.cdn.example/" + objKey;
                    // A local image in edit mode updates the existing service; without an entity,
                    // a new service is published.
                    if (liftServiceEntity != null) {
                        liftService.updateService(liftServiceEntity.getServiceId(), imageUrl,
                                title, describe, finalPrice, unit, serviceType, province, city, distric)
                                .compose(applyIOSchedulersAndLifecycle())
                                .subscribe(model -> {
                                            mView.dismissLoading();
                                            if (model.getStatusCode() == 1) {
                                                MyToast.show(getApplicationContext(), getString(R.string.change_service_success));
                                                finish();
                                            } else {
                                                mView.showErrorMsg(model.getMsg());
                                            }
                                        },
                                        e -> new ErrorDealer().accept(e));
                    } else {
                        liftService.publishService(imageUrl, title, describe, finalPrice, unit, serviceType, province, city, distric)
                                .compose(applyIOSchedulersAndLifecycle())
                                .subscribe(model -> {
                                            mView.dismissLoading();
                                            if (model.getStatusCode() == 1) {
                                                MyToast.show(getApplicationContext(), getString(R.string.publish_service_success));
                                                finish();
                                            } else {
                                                mView.showErrorMsg(model.getMsg());
                                            }
                                        },
                                        e -> new ErrorDealer().accept(e));
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The view update is posted to the main looper, so dismissLoading and the
                    // toast run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        mView.dismissLoading();
                        MyToast.show(getApplicationContext(), getString(R.string.network_error));
                    });
                }
            });
        }
    }

    /**
     * Delivered on the main thread through EventBus. The shown text is what tryPublishService
     * later reads back with getDescribe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDescribeFinish(EditDescribeFinishEvent event) {
        String describe = event.getDescribe();
        // Puts the edited description into the form.
        mView.showDescribe(describe);
    }

    private void choosePhoto() {
        //拍照工具类
        TakePhoto takePhoto = getTakePhoto();
        //图片压缩配置项
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(102400)
                .create();
        takePhoto.onEnableCompress(config, true);
        //从相册选取，最多一张
        takePhoto.onPickMultiple(1);
    }

    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        // The compressed path is the one shown in the form and uploaded later, not the original
        // file.
        String path = image.getCompressPath();
        mView.displayServicePicture(path);
        imagePath = path;
    }

    private void loadServices(boolean showDialog) {
        liftService.getServiceTypes()
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        List<Map<String, String>> data = model.getData();
                        SharedPreferencesUtil.push(PublishServiceActivity.this, "publish_services", new Gson().toJson(data));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                servicesType = model.getData();
                                // When loading was triggered from the type button because no cache
                                // existed, the dialog opens as soon as the data arrives.
                                if (showDialog) {
                                    mView.showChooseServicesTypeDialog(servicesType);
                                }
                            } else {
                                mView.showErrorMsg(model.getMsg());
                            }
                        }, e -> errorConsumer.accept(e)
                );
    }

    private void showChooseServicesTypeDialog() {
        // Data already in memory is shown at once. Otherwise the cache is read on an IO thread.
        if (servicesType != null) {
            mView.showChooseServicesTypeDialog(servicesType);
        } else {
            Observable.unsafeCreate(em -> {
                String jsonData = SharedPreferencesUtil.pop(PublishServiceActivity.this, "publish_services");
                List<Map<String, String>> data = new ArrayList<>();
                // Each cached element must have "id" and "name". A JSONException stops parsing,
                // but the entries read before it are still kept and shown.
                if (jsonData != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(jsonData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            String id = jsonObj.getString("id");
                            String name = jsonObj.getString("name");
                            Map<String, String> map = new HashMap<>(2);
                            map.put("id", id);
                            map.put("name", name);
                            data.add(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    servicesType = data;
                    em.onNext(data);
                    em.onComplete();
                } else {
                    // With no cache, nothing is emitted here; the network load opens the dialog
                    // itself on success.
                    loadServices(true);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> mView.showChooseServicesTypeDialog(servicesType));
        }
    }

    private void initJsonData() {//解析数据
        // Reads province.json through GetJsonDataUtil and turns it into the three parallel picker
        // lists.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


    }

    /**
     * Any parse failure, including invalid JSON or a non-object element, is caught. It returns the
     * beans parsed up to that point, or an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }




    /**
     * Runs the base exception handling, then hides the loading indicator so a failed request does
     * not leave the spinner showing.
     */
    class ErrorDealer extends BasePresenterActivity<PublishServiceView>.ExceptionDealer {
        @Override
        public void accept(Throwable e) throws Exception {
            super.accept(e);
            mView.dismissLoading();
        }
    }
}
