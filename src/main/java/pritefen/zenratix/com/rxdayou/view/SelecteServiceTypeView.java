/*
 * Lists service types supplied as maps and reports the chosen one: showData swaps in the list,
 * each row shows the map's "name" value, and a tap posts the map's "id" value in an
 * OnItemClickEvent on the default EventBus, with this view as the source.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelecteServiceTypeView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.rv_items)
    RecyclerView rvItems;

    /**
     * Built when the view is constructed, before register binds it to the RecyclerView. Each item
     * is expected to hold "name" and "id" keys.
     */
    private BaseQuickAdapter<Map<String,String>,BaseViewHolder> itemAdapter = new BaseQuickAdapter<Map<String,String>, BaseViewHolder>(R.layout.item_service_type) {
        @Override
        protected void convert(BaseViewHolder helper, Map<String,String> item) {
            String name = item.get("name");
            helper.setText(R.id.tv_type,name);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_service_type;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemAdapter.bindToRecyclerView(rvItems);
        itemAdapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            // Map.get returns null when an item has no "id" key, so the event then carries a null
            // id.
            String id = itemAdapter.getItem(position).get("id");
            // 发送service的id
            EventBus.getDefault().post(new OnItemClickEvent<String>(SelecteServiceTypeView.this, id));
        });
    }

    public void showData(List<Map<String,String>> servicesType){
        // setNewData replaces rather than appends, so each call shows exactly the given list.
        itemAdapter.setNewData(servicesType);
    }
}
