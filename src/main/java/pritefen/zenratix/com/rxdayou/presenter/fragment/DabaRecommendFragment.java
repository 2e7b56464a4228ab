/*
 * Presenter for a list of recommended posts. It requests the first page from DabaService by area
 * id, sex and page, and hands it to DabaRecommendView. That happens when the view is created, on
 * pull-to-refresh, and on EventBus events for a located province, a chosen area, a sex change or a
 * flush request; load-more appends later pages. The area id lives in PritefenApplication, while
 * sex and currentPage live here, and every response callback ends the animation on the host
 * activity's refresh layout.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.AreaUtil;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.SexChangedEvent;
import pritefen.zenratix.com.rxdayou.entity.event.EreaChooseEvent;
import pritefen.zenratix.com.rxdayou.entity.event.FlushTieziEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.PositionSuccessEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.DabaService;
import pritefen.zenratix.com.rxdayou.presenter.activity.TieziContentActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.DabaRecommendView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DabaRecommendFragment extends BasePresenterFragment<DabaRecommendView>
        implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Set in onViewCreated and used by every request method, so those methods depend on the view
     * having been created first.
     */
    private DabaService dabaService;

    @Override
    public Class<DabaRecommendView> getPresenterClass() {
        return DabaRecommendView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dabaService = RetrofitHelper.getInstance().getDabaService(getContext());
        int areaId = PritefenApplication.getInstance().getAreaId();
        loadData(areaId);
        // Looked up in the host activity, not in this fragment's view; the response callbacks end
        // refreshing or loading more on it.
        mRefreshLayout = (BGARefreshLayout) getActivity().findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
    }

    BGARefreshLayout mRefreshLayout;
    /**
     * Never changed in this class, so loadData and updateData always ask for page 1.
     */
    int page = 1;
    /**
     * Last page fetched by load-more; reset to 1 when a first page arrives, so the next load-more
     * asks for page 2.
     */
    int currentPage = 1;
    /**
     * Sex filter sent with each request; "M" until a SexChangedEvent arrives.
     */
    String sex = "M";

    private void loadData(int earId) {
        dabaService.getRecomendTiezis(earId,sex,page)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(httpModel -> {
                    // Status code 1 means success; any other code is turned into a message through
                    // ResourceUtils and shown.
                    if (httpModel.getStatusCode() == 1) {
                        mView.setData(httpModel.getData());
                    }else{
                        String msg = ResourceUtils.getString(getContext(), httpModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                    mRefreshLayout.endRefreshing();
                    // Reset for any status code, but not when the request throws.
                    currentPage = 1;
                },throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.endRefreshing();
                });
    }

    /**
     * Area id to area name, read from area.json and never cleared.
     */
    private SparseArray<String> cities= new SparseArray<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionSuccess(PositionSuccessEvent myEvent){
        String provice = myEvent.getName();
        // The asset is parsed at most once while the map has entries; if parsing yields none, it
        // is tried again on the next event.
        if(cities.size()==0){
            loadCity();
        }
        // Each entry whose name equals the located name triggers a load, a label update and a
        // stored area id; with no match nothing changes.
        for(int i=0;i<cities.size();i++){
            int key = cities.keyAt(i);
            String value = cities.get(key);
            if(value.equals(provice)){
                loadData(key);

                TextView textView = (TextView) getActivity().findViewById(R.id.tv_city);
                textView.setText(AreaUtil.getArea(getContext(),key));

                PritefenApplication.getInstance().setAreaId(key);
            }
        }
    }

    private void loadCity() {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            is = getResources().getAssets().open("area.json");
            reader = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = reader.readLine()) != null) {
                // This also removes spaces inside area names, so a located name only matches the
                // space-free form stored in the map.
                str = str.replace(" ", "");
                str = str.replace("\n", "");
                sb.append(str);
            }
            // The text must be a JSON array of objects with an integer areaId and a string
            // areaName; entries read before a failure stay in the map.
            JSONArray array = new JSONArray(sb.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int id = obj.getInt("areaId");
                String name = obj.getString("areaName");
                cities.put(id,name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If open failed, reader and is are still null, and the resulting exception from close
            // is caught and printed.
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void earaChoose(EreaChooseEvent ereaChooseEvent){
        // Stored first so that later refresh and load-more requests use the chosen area.
        PritefenApplication.getInstance().setAreaId(ereaChooseEvent.getEreaId());
        loadData(ereaChooseEvent.getEreaId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sexChange(SexChangedEvent event){
        // The request uses the new sex passed as an argument even though the field is assigned
        // afterwards; refresh and load-more then read the field.
        updateData(event.getSex());
        sex = event.getSex();
    }

    private void updateData(String sex) {
        dabaService.getRecomendTiezis(PritefenApplication.getInstance().getAreaId(),sex,page)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(httpModel -> {
                    if (httpModel.getStatusCode() == 1) {
                        mView.setData(httpModel.getData());
                        currentPage = 1;
                    }else{
                        String msg = ResourceUtils.getString(getContext(), httpModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                    mRefreshLayout.endRefreshing();
                },throwable -> {
                    throwable.printStackTrace();
                    mRefreshLayout.endRefreshing();
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflshTiezi(FlushTieziEvent event){
        loadData(PritefenApplication.getInstance().getAreaId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<DabaTiziSimple> event){
        // Every subscriber receives each click event, so only clicks from this fragment's own view
        // open the post.
        if (event.getMvpView() == mView){
            DabaTiziSimple dabaTiziSimple = event.getData();
            Bundle bundle = new Bundle();
            bundle.putParcelable("TIEZI", dabaTiziSimple);
            bundle.putString("section",dabaTiziSimple.getSection());
            toActivity(TieziContentActivity.class, bundle);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        updateData(sex);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage advances before the request and is rolled back on error, but not on an empty
        // reply.
        dabaService.getRecomendTiezis(PritefenApplication.getInstance().
                getAreaId(),sex,++currentPage)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(httpModel -> {
                    if (httpModel.getStatusCode() == 1) {
                        if(httpModel.getData()!=null) {
                            mView.addData(httpModel.getData());
                        }
                    }else{
                        // Example: with currentPage at 2, the request asks for page 3; a status
                        // other than 1 sets it back to 2, so the next load-more asks for page 3
                        // again.
                        currentPage--;
                        String msg = ResourceUtils.getString(getContext(), httpModel.getCode());
                        mView.showErrorMsg(msg);
                    }
                    mRefreshLayout.endLoadingMore();
                },throwable -> {
                    currentPage--;
                    throwable.printStackTrace();
                    mRefreshLayout.endLoadingMore();
                });
        // The request above is sent whatever value is returned here. Each callback ends loading
        // more on the layout.
        return true;
    }
}
