/*
 * Recommendation list view: a vertical `RecyclerView` with a banner header, wrapped in a
 * pull-to-refresh layout with load-more enabled. Item taps post an `OnItemClickEvent` carrying the
 * tapped `DabaTiziSimple` on the default EventBus. Callers replace the list with `setData`, append
 * with `addData`, change the banner with `setBannerImage`, and reach the refresh layout through
 * `getBGARefreshLayout`. All of these use objects created in `register`, so `register` must run
 * first.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.DabaListAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DabaRecommendView extends MvpView {


    @BindView(R.id.rv_daba_list)
    RecyclerView rvDabaList;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    ImageView ivBanner;
    private DabaListAdapter adapter;
    private View headerView;
    private ImageView ivbanner;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daba_recommend;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider provider) {
        super.register(inflater, container, provider);

        rvDabaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header is inflated with the list as parent but not attached (false), so the adapter
        // can add it as a header row.
        headerView = inflater.inflate(R.layout.part_daba_recommend, rvDabaList,false);
        // Both banner fields point at the same `ImageView`; `setBannerImage` loads into
        // `ivBanner`.
        ivbanner = (ImageView) headerView.findViewById(R.id.iv_banner);
        ivBanner = (ImageView) headerView.findViewById(R.id.iv_banner);
        // Shows a bundled image until `setBannerImage` loads a remote one.
        ivBanner.setImageResource(R.mipmap.pic_queqiao);
        adapter = new DabaListAdapter();
        adapter.bindToRecyclerView(rvDabaList);
        adapter.addHeaderView(headerView);
        // The position is used to index the adapter's data list directly, and the item is cast to
        // `DabaTiziSimple`.
        adapter.setOnItemClickListener((baseQuickAdapter, view, positon) -> {
            DabaTiziSimple data = (DabaTiziSimple) adapter.getData().get(positon);
            EventBus.getDefault().post(new OnItemClickEvent<>(this,data));
        });
        // The empty anonymous subclass keeps the default refresh visuals; true turns on the
        // load-more footer.
        BGARefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getActivity(),true) {
        };
        mRefreshLayout.setIsShowLoadingMoreView(true);
        viewHolder.setLoadingMoreText("疯狂加载中...");
        viewHolder.setLoadMoreBackgroundDrawableRes(R.mipmap.ic_apple5);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
    }

    /**
     * Exposed so the caller can attach its own refresh and load-more handling.
     */
    public BGARefreshLayout getBGARefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Replaces the whole list, for example on refresh.
     */
    public void setData(List<DabaTiziSimple> data){
        adapter.setNewData(data);
    }

    /**
     * Appends a page of items, then refreshes every row.
     */
    public void addData(List<DabaTiziSimple> data){
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    public void setBannerImage(String url) {
        // Falls back to a bundled background image if the URL fails to load.
        Glide.with(((FragmentActivity) getActivity())).load(url).error(R.mipmap.bg_data).into(ivBanner);
    }
}
