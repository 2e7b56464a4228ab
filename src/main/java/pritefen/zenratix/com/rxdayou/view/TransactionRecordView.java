/*
 * Shows transaction records on three swipeable tabs, titled from the all, income and expenditure
 * strings, each page a RecyclerView fed by its own RecordAdapter. register creates the three
 * adapters before attaching the pager adapter, so instantiateItem can bind adapter i to page i,
 * and the tab layout takes its labels from getPageTitle. setAllData, setIncomeData and setCostData
 * each replace the list of one adapter, by index 0, 1 or 2, and attach an empty view.
 * RecordAdapter turns each TransactionRecord (item type 1) into a row, working out name, signed
 * amount, time and a status label from the record's way, state and fromDyuu fields.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.PriceUtils;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionRecordView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout     tabLayout;
    @BindView(R.id.view_pager)
    ViewPager     viewPager;

    /**
     * Index i holds the adapter for page i. register fills it with three adapters, and the size
     * checks in instantiateItem and the setters skip any index not yet filled.
     */
    private List<RecordAdapter> adapters     = new ArrayList<>(3);
    private PagerAdapter        pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Fixed at three pages, matching the three adapters created in register and the three
            // titles in getPageTitle.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new full-size vertical RecyclerView; the adapter at the same index
            // binds to it, so that adapter's data appears on that tab.
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            if (adapters.size() > position) adapters.get(position).bindToRecyclerView(recyclerView);
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the RecyclerView itself, which is why
            // isViewFromObject compares by identity and this cast holds.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0..2 leave the title null; getCount keeps positions within that
            // range.
            String title = null;
            switch (position) {
                case 0:
                    title = getActivity().getString(R.string.all);
                    break;
                case 1:
                    title = getActivity().getString(R.string.income);
                    break;
                case 2:
                    title = getActivity().getString(R.string.expenditure);
                    break;
            }
            return title;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider provider) {
        super.register(inflater, container, provider);
        // Adapters must exist before setAdapter below, because the pager may build pages once it
        // has an adapter, and instantiateItem only binds an adapter already in the list.
        for (int i = 0; i < 3; i++) {
            adapters.add(new RecordAdapter());
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of three covers both pages beside any current one, so all three RecyclerViews
        // stay attached with their adapters once built.
        viewPager.setOffscreenPageLimit(3);
        // Tab count and labels come from the pager adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Replaces the contents of the first tab. Records are copied into a List<MultiItemEntity>
     * because the adapter is typed on that interface; a null list becomes an empty one, so the
     * part_empty view shows instead. A new empty view is inflated on each call.
     */
    public void setAllData(List<TransactionRecord> data) {
        if (adapters != null && adapters.size() > 0) {
            RecordAdapter adapter = adapters.get(0);
            List<MultiItemEntity> newData = new ArrayList<>(data != null ? data.size() : 0);
            if (data != null) newData.addAll(data);
            adapter.setNewData(newData);
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.part_empty, null));
        }
    }

    /**
     * Same steps as setAllData, for the adapter at index 1 (second tab).
     */
    public void setIncomeData(List<TransactionRecord> data) {
        if (adapters != null && adapters.size() > 1) {
            RecordAdapter adapter = adapters.get(1);
            List<MultiItemEntity> newData = new ArrayList<>(data == null ? 0 : data.size());
            if (data != null) newData.addAll(data);
            adapter.setNewData(newData);
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.part_empty, null));
        }
    }

    /**
     * Same steps as setAllData, for the adapter at index 2 (third tab).
     */
    public void setCostData(List<TransactionRecord> data) {
        if (adapters != null && adapters.size() > 2) {
            RecordAdapter adapter = adapters.get(2);
            List<MultiItemEntity> newData = new ArrayList<>(data == null ? 0 : data.size());
            if (data != null) newData.addAll(data);
            adapter.setNewData(newData);
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.part_empty, null));
        }
    }

    /**
     * Header entity whose item type 0 matches RecordAdapter.TYPE_DATE; such rows use the platform
     * simple_list_item_1 layout and convert fills nothing in them. Level 0 makes it a top-level
     * expandable item.
     */
    static class TansationRecordDate extends AbstractExpandableItem<TransactionRecord> implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * One transaction row; getItemType returns 1, RecordAdapter.TYPE_DATA, which selects the
     * item_transation_record layout.
     */
    public static class TransactionRecord implements MultiItemEntity {
        /**
         * Exposed as getTradeId/setTradeId and shown after the order-number label.
         */
        private String  id;
        private String  fromDyuu;
        private Long    money;
        /**
         * Read through getPayType; "income" gives the plus sign and purple colour in
         * RecordAdapter, and any other non-null value gives a minus sign.
         */
        private String  incomeOrCost;
        private String  remark;
        private Integer state;
        private String  toDyuu;
        private String  type;
        private Date    overTime;
        private String  serviceTitle;
        private String way;

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        public void setServiceTitle(String serviceTitle) {
            this.serviceTitle = serviceTitle;
        }

        public Date getoverTime() {
            return overTime;
        }

        public void setoverTime(Date overTime) {
            this.overTime = overTime;
        }

        public String getFromDyuu() {
            return fromDyuu;
        }

        public void setFromDyuu(String fromDyuu) {
            this.fromDyuu = fromDyuu;
        }

        public Long getMoney() {
            return money;
        }

        public void setMoney(Long money) {
            this.money = money;
        }

        public String getPayType() {
            return incomeOrCost;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getToDyuu() {
            return toDyuu;
        }

        public void setToDyuu(String toDyuu) {
            this.toDyuu = toDyuu;
        }

        public String getTradeId() {
            return id;
        }

        public void setTradeId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Maps item type 0 to a plain text layout and type 1 to the record layout; the list starts
     * null and is filled through setNewData.
     */
    private static final class RecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        static final int TYPE_DATE = 0;
        static final int TYPE_DATA = 1;

        public RecordAdapter() {
            super(null);
            addItemType(TYPE_DATE, android.R.layout.simple_list_item_1);
            addItemType(TYPE_DATA, R.layout.item_transation_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // Only TYPE_DATA rows are filled; TYPE_DATE rows stay as inflated.
            switch (item.getItemType()) {
                case TYPE_DATA:
                    TransactionRecord data = (TransactionRecord) item;

                    String orderName = null;
                    String way = data.getWay();
                    // When the way equals the first literal, the service title is shown as the
                    // name; any other way is shown as it is.
                    orderName = data.getWay().equals("举手之劳") ? data.getServiceTitle() : data.getWay();
                    // The amount goes through PriceUtils as a string. With pay type "income" it
                    // gets a "+" prefix, with any other non-null pay type a "-", and with a null
                    // pay type no sign; e.g. money 1250 with "income" shows "+" followed by the
                    // converted text of "1250".
                    String money = PriceUtils.convertFenToYuan(String.valueOf(data.getMoney()));
                    if (data.getPayType() != null) {
                        money = data.getPayType().equals("income") ? "+" + money : "-" + money;
                    }
                    String time = "";
                    // Time shows as year/month/day with a 24-hour clock, or stays empty when
                    // overTime is null.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    if (data.getoverTime() != null)
                        time = sdf.format(data.getoverTime());
                    String state = "";
                    // The status label comes from state 1, 0 or 2 crossed with way: for the
                    // first-literal way, fromDyuu equal to "0" picks the refund wording of each
                    // pair, and the withdrawal literal has one label per state. Any other state or
                    // way leaves the label empty.
                    if (data.getState() == 1) {
                        if (way.equals("举手之劳"))
                            state = data.getFromDyuu().equals("0") ? "退款完成" : "已完成交易";
                        else if (way.equals("提现"))
                            state =  "已完成提现";
                    } else if (data.getState() == 0) {
                        if (way.equals("举手之劳"))
                            state = data.getFromDyuu().equals("0") ? "退款中" : "已付款";
                        else if (way.equals("提现"))
                            state = "提现中" ;
                    }else if (data.getState() == 2)
                        if (way.equals("举手之劳"))
                        state = data.getFromDyuu().equals("0") ? "退款失败" : "交易失败";
                        else if (way.equals("提现"))
                            state = "提现失败" ;

                    // The text colour uses the purple resource only for "income"; every other pay
                    // type, null included, is green.
                    helper.setText(R.id.tv_order_name, orderName)
                            .setText(R.id.tv_money, money)
                            .setTextColor(R.id.tv_money, "income".equals(data.getPayType()) ? mContext.getResources().getColor(R.color.purple) : Color.GREEN)
                            .setText(R.id.tv_time, time)
                            .setText(R.id.tv_id, "订单号：" + data.getTradeId())
                            .setText(R.id.tv_state,state);
                    break;
                case TYPE_DATE:
                    break;
            }

        }
    }
}
