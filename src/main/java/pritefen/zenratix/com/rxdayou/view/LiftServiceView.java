/*
 * Shows service listings grouped by service type, with one swipeable page per type under a tab
 * strip and a vertical list on each page. setTabs turns id/name maps into the type list and
 * installs a fresh pager adapter. Each page that gets created builds its own list adapter and
 * stores it in adapters under its position, and destroyItem removes it again. Data is requested
 * over EventBus with OnTabSelectedEvent, and the answer comes back through setAdapterData. Taps on
 * list rows are posted as OnItemClickEvent.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.OnTabSelectedEvent;
import pritefen.zenratix.com.rxdayou.entity.ServiceType;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.PickerDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiftServiceView extends MvpView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.bt_search)
    FrameLayout btSearch;

    /**
     * Replaced by setTabs. Until then serviceTypes is null and the pager has zero pages.
     */
    private MPageAdapter pageAdapter;
    //服务分类集合
    private List<ServiceType> serviceTypes;
    //省市
    private PickerDialogFragment dialogFragment;
    private SparseArray<String> citys;
    //数据列表adapter数组 记录每一页对应列表的adapter
    private SparseArray<DataListAdapter> adapters = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lift_service;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container,
                         LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        // Installed before any tabs exist, so the pager starts with a count of zero.
        pageAdapter = new MPageAdapter();
        viewPager.setAdapter(pageAdapter);

        postClick(tvMore);
        //选择Area
        click(tvCity, unuse -> {
            showPickerCityDialog();
        });
        // Asks for data only when the selected page's adapter exists and holds nothing, so
        // returning to a loaded page does not reload it. A page emptied by setAdapterData asks
        // again each time it is selected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Null when the page has not been built, and then no request is sent from here.
                DataListAdapter adapter = adapters.get(position);
                if (null != adapter && (adapter.getData() == null || adapter.getData().size() == 0)) {
                    String id = serviceTypes.get(position).getId();
                    EventBus.getDefault().post(new OnTabSelectedEvent(LiftServiceView.this, position, id));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // Back closes the hosting activity.
        click(btBack, it->getActivity().finish());
        postClick(btSearch);
    }

    /**
     * Switches the pager to the first type whose id equals id. A null id, no tabs yet or no match
     * leaves the current page unchanged.
     */
    public void setSelectItem(String id) {
        if (null != serviceTypes && null != id) {
            for (int i = 0; i < serviceTypes.size(); i++) {
                ServiceType serviceType = serviceTypes.get(i);
                if (id.equals(serviceType.getId())) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    //设置数据到适配器 判空
    public void setAdapterData(int position, ArrayList<LiftService> services) {
        // The position must be a page that is currently instantiated. A null or empty list shows
        // the empty layout and clears any data already in the adapter.
        if (null == services || services.size() == 0) {
            adapters.get(position).setEmptyView(R.layout.part_empty);
            adapters.get(position).setNewData(null);
        } else {
            adapters.get(position).setNewData(services);
        }

    }

    //获取当前页id
    public String getCurrentItem() {
        int itemPosition = viewPager.getCurrentItem();
        // Before setTabs there are no types, so null is returned instead of indexing into the
        // list.
        if (null == adapters || null == serviceTypes) {
            return null;
        }
        return serviceTypes.get(itemPosition).getId();
    }

    //获取当前页position
    public int getPosition(){
        // Returns -1 while the pager field is still unbound.
        return null == viewPager ? -1 : viewPager.getCurrentItem();
    }

    //获取当前页数据
    public List<LiftService> getCurrentDataList(){
        int itemPosition = viewPager.getCurrentItem();
        if (null == adapters) {
            return null;
        }
        DataListAdapter dataListAdapter = adapters.get(itemPosition);

        // Null when the current page's list has not been created.
        return null==dataListAdapter ? null : dataListAdapter.getData();
    }


    //设置服务tab
    public void setTabs(List<Map<String, String>> types) {
        // A null list keeps the current tabs and pages.
        if (types != null) {
            serviceTypes = new ArrayList<>(types.size());
            for (int i = 0; i < types.size(); i++) {
                // Each map is read by the keys id and name. A missing key gives the type a null id
                // or a null title.
                String id = types.get(i).get("id");
                String name = types.get(i).get("name");
                ServiceType serviceType = new ServiceType();
                serviceType.setId(id);
                serviceType.setTypeName(name);
                serviceTypes.add(serviceType);
            }
            // Setting a new adapter, rather than notifying the old one, makes the pager destroy
            // all old pages and build new ones, and this fires the page 0 load request again.
            pageAdapter = new MPageAdapter();
            viewPager.setAdapter(pageAdapter);
        }
    }

    //显示Area
    public void showPickerCityDialog() {
        // The area picker is not opened. Tapping the city label only shows a message that service
        // covers the whole country.
        showErrorMsg(getActivity().getString(R.string.only_support_whole_country_service));
    }

    //总Adapter
    class MPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return null==serviceTypes ? 0 : serviceTypes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on a data change,
            // so pages are rebuilt with fresh adapters.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a full-size RecyclerView built in code, with no layout file of its own.
            RecyclerView rvDataList = new RecyclerView(container.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rvDataList.setLayoutParams(lp);
            container.addView(rvDataList);
            rvDataList.setLayoutManager(new LinearLayoutManager(container.getContext()));

            DataListAdapter adapter = new DataListAdapter();
            adapter.bindToRecyclerView(rvDataList);

            // Reads from this page's own adapter, so the tapped position indexes this page's data.
            adapter.setOnItemClickListener((adapter1, view, position1) -> {
                List<LiftService> data = adapter.getData();
                LiftService service = data.get(position1);
                EventBus.getDefault().post(new OnItemClickEvent<>(LiftServiceView.this, service));

            });
            // Registered before the load request below, so setAdapterData can find this page's
            // adapter when the answer arrives.
            adapters.put(position, adapter);
            // Page 0 asks for its data as soon as it is built. The other pages wait for the tab
            // listener.
            if (position == 0) {
                String id = serviceTypes.get(position).getId();
                EventBus.getDefault().post(new OnTabSelectedEvent(LiftServiceView.this, position, id));
            }

            return rvDataList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps adapters in step with the pages that exist. A later tab selection of this
            // position finds no adapter until the page is rebuilt.
            if(null!=adapters){
                adapters.remove(position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab text that setupWithViewPager puts on each tab.
            return null==serviceTypes ? null : serviceTypes.get(position).getTypeName();
        }
    }

    //数据列表adapter 懒加载
    static class DataListAdapter extends BaseQuickAdapter<LiftService, QuickViewHolder> {

        public DataListAdapter() {
            super(R.layout.item_service);

        }

        @Override
        protected void convert(QuickViewHolder helper, LiftService item) {
            // The price is divided by 100 for display, so a price of 12345 shows as ￥123.45
            // followed by / and the unit. The tv_city text set in this chain is always replaced
            // below.
            helper.setImageUrl(R.id.iv_cover, item.getCover(), R.mipmap.ic_no_picture)
                    .setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_city, "服务地区：" + item.getProvince() + item.getCity()+item.getDistric())
                    .setText(R.id.tv_price, "￥" + item.getPrice().doubleValue() / 100.0 + "/" + item.getUnit())
                    .setText(R.id.tv_content, item.getContent());


            // The area text depends on which parts are present. With no province it shows 不限
            // (unrestricted). With a province but no city it shows the province. Otherwise it
            // shows province and city, with the district added when it is known. For example,
            // province A, city B and no district show 服务地区:AB.
            if (item.getProvince()==null){
                helper.setText(R.id.tv_city,"服务地区:不限");
            }else if (item.getCity()==null){
                helper.setText(R.id.tv_city,"服务地区:"+item.getProvince());
            }else{
                helper.setText(R.id.tv_city,"服务地区:" + item.getProvince() + item.getCity());
                if (item.getDistric() != null) {
                    helper.setText(R.id.tv_city,"服务地区:" + item.getProvince() + item.getCity()+item.getDistric());
                }
            }



        }
    }
}
