/*
 * Shows travel recommendations as a vertical inspiration list whose header holds a horizontal
 * play-style list. register builds the vertical adapter first and the header second, because the
 * header is attached through that adapter. Both data setters need register to have run, since both
 * adapters are created there. Tapping an item in either list opens ActivityShowDiary.showDiaryPre
 * with that item's travel id and 1.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.TravelRecommend;
import pritefen.zenratix.com.rxdayou.presenter.activity.ActivityShowDiary;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.BaseQuickSwipeMenuAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.ArrayList;

public class LxtxView extends MvpView {


    @BindView(R.id.rv_tour_inspire)
    RecyclerView rvTourInspire;

    /**
     * Not bound by ButterKnife; addHeader takes it from the inflated header layout.
     */
    RecyclerView rvPlayStyle;

    BaseQuickAdapter<TravelRecommend, QuickViewHolder> rvTourInspireAdapter;

    BaseQuickAdapter<TravelRecommend,QuickViewHolder> rvPlayStyleAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lxtx;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider provider) {
        super.register(inflater, container, provider);
        initRecycleView();
    }

    public    void initRecycleView() {

        //设置灵感推荐列表
        LinearLayoutManager tourInspirestyleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvTourInspire.setLayoutManager(tourInspirestyleLayoutManager);
        // Each row gets a rounded image with radius argument 5, plus the title and detail text
        // from its TravelRecommend.
        rvTourInspireAdapter = new BaseQuickSwipeMenuAdapter<TravelRecommend, QuickViewHolder>(R.layout.rv_item_tour_inspire) {
            @Override
            protected void convert(QuickViewHolder helper, TravelRecommend item) {
                helper.setRoundConerImageUrl(R.id.image, item.getImageUrl(),5)
                        .setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_detail, item.getContent());
            }
        };
        rvTourInspireAdapter.bindToRecyclerView(rvTourInspire);
        //添加点击监听
        rvTourInspireAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityShowDiary.showDiaryPre(getActivity(), ((TravelRecommend) adapter.getItem(position)).getTravelId(), 1);
        });
        // Must follow the adapter assignment above, since addHeader calls addHeaderView on
        // rvTourInspireAdapter.
        this.addHeader();
    }


    /*
    * 设置灵感推荐数据源
    * */
    public void setRvTourInspireData(ArrayList<TravelRecommend> list){
        // setNewData replaces the whole list rather than appending to it.
        rvTourInspireAdapter.setNewData(list);
        rvTourInspireAdapter.notifyDataSetChanged();
    }

    //添加玩法推荐布局
    private void addHeader(){
        //设置玩法列表
        rvPlayStyleAdapter = new BaseQuickSwipeMenuAdapter<TravelRecommend, QuickViewHolder>(R.layout.rv_item_tour_play_style) {
            @Override
            protected void convert(QuickViewHolder helper, TravelRecommend item) {
                helper.setRoundConerImageUrl(R.id.image_content, item.getImageUrl(),5)
                        .setText(R.id.tv_tour_name, item.getTitle())
                        .setText(R.id.textView32,item.getContent());
            }
        };

        //创建并设置Header
        View header = getActivity().getLayoutInflater().inflate(R.layout.item_lvpage_head, null, false);

        //设置 RecycleView

        rvPlayStyle = (RecyclerView) header.findViewById(R.id.rv_play_style);
        // The header goes into the vertical adapter, so it scrolls away together with the
        // inspiration list.
        rvTourInspireAdapter.addHeaderView(header);
        LinearLayoutManager playstyleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvPlayStyle.setLayoutManager(playstyleLayoutManager);

        //添加点击监听
        rvPlayStyleAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityShowDiary.showDiaryPre(getActivity(), ((TravelRecommend) adapter.getItem(position)).getTravelId(), 1);
        });

        // The horizontal list keeps its own adapter, separate from the one that holds the header.
        rvPlayStyle.setAdapter(rvPlayStyleAdapter);
    }

    //设置玩法推荐数据源
    public void setRvPlayStyleData(ArrayList<TravelRecommend> list){
        // Fails if called before register, because rvPlayStyleAdapter is only created in
        // addHeader.
        rvPlayStyleAdapter.setNewData(list);
        rvPlayStyleAdapter.notifyDataSetChanged();
    }



}
