/*
 * Drives a lift-service page whose tabs are service types, headed by a synthetic "hot" tab with id
 * "-1". Types come from JSON cached under "publish_services", or from the network when none is
 * found, and the network path also caches them. Tab selection events fetch that tab's services,
 * hot ones for "-1" or by numeric type id, and hand them to the view at the event's position. Item
 * click events open a detail screen. Events are handled only when they carry this fragment's own
 * view, so other instances ignore them.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;
import com.google.gson.Gson;

import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.OnTabSelectedEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ServiceTypeSelectedEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftSearchActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.SelecteServiceTypeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.ServiceDetailActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.LiftServiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiftServiceFragment extends BasePresenterFragment<LiftServiceView> {

    /**
     * Tab list passed to the view: element 0 is the hot tab {id "-1", name from R.string.hot},
     * followed by each type's id/name map in the order received.
     */
    private ArrayList<Map<String, String>> servicesType;

    @Override
    public Class<LiftServiceView> getPresenterClass() {
        return LiftServiceView.class;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs are requested each time the view is created; on the cached path they are set
        // synchronously, otherwise after the network reply.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            toActivity(SelecteServiceTypeActivity.class);
        } else if (view.getId() == R.id.bt_search) {
            toActivity(LiftSearchActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<LiftService> event) {
        // The identity check keeps clicks from another fragment's view from opening a detail
        // screen here; the clicked LiftService travels as a Parcelable under key "LiftService".
        if (event.getMvpView() == mView) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("LiftService", event.getData());
            toActivity(ServiceDetailActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelected(ServiceTypeSelectedEvent event) {
        String id = event.getId();
        // Unlike the other handlers, this one does not compare views, so every subscribed instance
        // selects the tab whose id matches.
        mView.setSelectItem(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChoose(OnTabSelectedEvent event) {
        // Only events from this fragment's own view, including the synthetic one built in
        // onResume, trigger a request.
        if (event.getMvpView() == mView) {
            pritefen.zenratix.com.rxdayou.model.network.LiftService liftService = RetrofitHelper.getInstance().getLiftService(getContext());
            // The hot tab uses its own endpoint, and other ids are type ids parsed to int. In both
            // branches status code 1 counts as success and fills the list at event.getPosition();
            // any other code shows the server's message.
            if ("-1".equals(event.getId())) {
                liftService.getHotService()
                        .compose(applyIOSchedulersAndLifecycle())
                        .subscribe(o -> {
                            HttpModel<ArrayList<LiftService>> model = (HttpModel<ArrayList<LiftService>>) o;
                            if (model.getStatusCode() == 1) {
                                ArrayList<LiftService> data = model.getData();
                                mView.setAdapterData(event.getPosition(), data);
                            } else {
                                mView.showErrorMsg(model.getMsg());
                            }
                        }, e -> ((Throwable) e).printStackTrace());
            } else {
                String idString = event.getId();
                // An id that fails RegUtil.isNumber is dropped with no request and no message,
                // which also keeps Integer.parseInt from throwing.
                if (RegUtil.isNumber(idString)) {
                    int id = Integer.parseInt(idString);
                    liftService.queryServicesByType(id)
                            .compose(applyIOSchedulersAndLifecycle())
                            .subscribe(o -> {
                                HttpModel<ArrayList<LiftService>> model = (HttpModel<ArrayList<LiftService>>) o;
                                if (model.getStatusCode() == 1) {
                                    ArrayList<LiftService> data = model.getData();
                                    mView.setAdapterData(event.getPosition(), data);
                                } else {
                                    mView.showErrorMsg(model.getMsg());
                                }
                            }, e -> ((Throwable) e).printStackTrace());
                }

            }
        }
    }

    public void loadData() {
        // Cached types are a JSON array of objects with "id" and "name", as written by
        // loadDataFromNetwork through Gson; a null result falls back to the network.
        String jsonData = SharedPreferencesUtil.pop(getActivity(), "publish_services");
        List<Map<String, String>> data = new ArrayList<>();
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
            // Capacity counts the hot tab: three cached types give a four-element list with hot at
            // index 0 and the types at 1 to 3.
            servicesType = new ArrayList<>(data.size() + 1);
            Map<String, String> map = new HashMap<>(1);
            map.put("id", "-1");
            map.put("name", getString(R.string.hot));
            servicesType.add(map);
            servicesType.addAll(data);
            mView.setTabs(servicesType);
        } else {
            loadDataFromNetwork();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String item = mView.getCurrentItem();
        int position = mView.getPosition();
        List<LiftService> data = mView.getCurrentDataList();
        // Re-requests the current tab only when the view holds no list for it yet; an existing
        // list, a null item or a negative position skips the request.
        if (data == null && item != null && position >= 0) {
            // The event is built with mView so onTabChoose's identity check passes.
            OnTabSelectedEvent event = new OnTabSelectedEvent(mView, position, item);
            onTabChoose(event);
        }
    }

    private void loadDataFromNetwork() {
        pritefen.zenratix.com.rxdayou.model.network.LiftService liftService = RetrofitHelper.getInstance().getLiftService(getActivity());
        liftService.getServiceTypes()
                .doOnNext(o -> {
                    HttpModel<ArrayList<Map<String, String>>> model = o;
                    if (model.getStatusCode() == 1) {
                        List<Map<String, String>> data = model.getData();
                        SharedPreferencesUtil.push(getActivity(), "publish_services", new Gson().toJson(data));
                    }
                })
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(o -> {
                    HttpModel<ArrayList<Map<String, String>>> model = o;
                    // Same tab layout as loadData's cached path: hot first, then the server's
                    // types. On a non-1 status no tabs are set and only the message is shown.
                    if (model.getStatusCode() == 1) {
                        List<Map<String, String>> data = model.getData();
                        servicesType = new ArrayList<>(data.size() + 1);
                        Map<String, String> map = new HashMap<>(1);
                        map.put("id", "-1");
                        map.put("name", getString(R.string.hot));
                        servicesType.add(map);
                        servicesType.addAll(data);
                        mView.setTabs(servicesType);
                    } else {
                        mView.showErrorMsg(model.getMsg());
                    }
                }, e -> {
                    errorConsumer.accept((Throwable) e);
                    // Without types the hot tab is still shown; nothing is cached, so loadData
                    // fetches the types again when this page's view is next created.
                    servicesType = new ArrayList<>(1);
                    Map<String, String> map = new HashMap<>(1);
                    map.put("id", "-1");
                    map.put("name", getString(R.string.hot));
                    servicesType.add(map);
                    mView.setTabs(servicesType);
                });
    }

}
