/*
 * Builds a search screen: a text field, a search button and a result list. The button's clicks go
 * to postClick, and getSearchText exposes the typed query to whoever handles them. Results come
 * back through setData, and a tapped result is posted to EventBus as an OnItemClickEvent with this
 * view as its source.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiftSearchView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.et_search_text)
    EditText etSearchText;
    @BindView(R.id.bt_search)
    Button btSearch;

    /**
     * Uses the same row layout and price text as the personal info list. A price of 2000 with unit
     * "time" shows "￥20.0/time".
     */
    private BaseQuickAdapter<LiftService, QuickViewHolder> adapter = new BaseQuickAdapter<LiftService, QuickViewHolder>(R.layout.item_service) {
        @Override
        protected void convert(QuickViewHolder helper, LiftService item) {
            helper.setImageUrl(R.id.iv_cover,item.getCover(),R.mipmap.ic_no_picture)
                    .setText(R.id.tv_title,item.getTitle())
                    .setText(R.id.tv_price,"￥"+(1.0*item.getPrice()/100)+"/"+item.getUnit())
                    .setText(R.id.tv_content,item.getContent());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_lift_search;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvData);
        adapter.setOnItemClickListener((parentAdapter,childView,position)->{
            // The tapped position indexes the adapter's current result list.
            LiftService data=adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<Object>(LiftSearchView.this,data));
        });
        // The search button is handed to postClick and not handled here.
        postClick(btSearch);
    }

    public String getSearchText() {
        // Returns the raw text, untrimmed, so it may be empty or contain only spaces.
        return etSearchText.getText().toString();
    }

    public void setData(List<LiftService> data) {
        // A null or empty result clears the list and shows the part_empty layout instead.
        if(data==null || data.size()==0){
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
        }else {
            adapter.setNewData(data);
        }
    }
}
