/*
 * Shows the vote list in a RecyclerView and fills each row with the author's portrait, nickname,
 * creation time, theme and a status label. Item taps and load-more requests are posted on the
 * default EventBus with this view as the source, and a load-more request asks for page + 1.
 * Results come back through setNewData, which resets paging to page 1, and appenData, which only
 * accepts the page right after the current one. register calls the superclass first and then sets
 * up the bound views, the adapter and the listeners.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.VoteDetailVo;
import pritefen.zenratix.com.rxdayou.entity.event.LoadMoreEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：投票广场
 **/

public class VoteListView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    /**
     * Last page number accepted. setNewData resets it to 1 and appenData is the only method that
     * raises it.
     */
    private int page = 1;

    private BaseQuickAdapter<VoteDetailVo, QuickViewHolder> adapter = new BaseQuickAdapter<VoteDetailVo, QuickViewHolder>(R.layout.item_single_vote) {
        @Override
        protected void convert(QuickViewHolder helper, VoteDetailVo item) {
            // Close and create times are strings of seconds, and multiplying by 1000 gives
            // milliseconds, e.g. "1500000000" becomes 1500000000000. Long.parseLong throws on a
            // null or non-numeric string.
            long deadline = Long.parseLong(item.getCloseTime()) * 1000;
            String time = TimeUtil.parseToSimpleTime(getActivity(), Long.parseLong(item.getCreateTime()) * 1000);
            String status = "点击投票";
            // The deadline is checked before the vote flag, so a closed vote shows "投票已结束" even if
            // the user voted. "已投票" appears only when hasVote is exactly "true"; any other value,
            // null included, leaves "点击投票".
            if (deadline <= System.currentTimeMillis()) {
                status = "投票已结束";
            } else if ("true".equals(item.getHasVote())) {
                status = "已投票";
            }
            helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                    .setText(R.id.tv_nickname, item.getNickname())
                    .setText(R.id.tv_time, time)
                    .setText(R.id.tv_theme, item.getContent())
                    .setText(R.id.tv_status, status);
        }
    };

    public void setNewData(List<VoteDetailVo> data) {
        // Resetting here means the next load-more event asks for page 2.
        page = 1;
        adapter.setNewData(data);
        // The adapter still gets the null or empty list, and then the empty layout is set on top
        // of it.
        if (null == data || data.size() == 0)
            adapter.setEmptyView(R.layout.part_empty);
    }

    public void appenData(List<VoteDetailVo> data, int page) {
        // Only the next page in order is taken, so late or repeated responses are dropped. With
        // page at 2, a response for page 2 is ignored and one for page 3 is accepted.
        if (this.page + 1 == page) {
            this.page = page;
            if (null == data || data.size() == 0) {
                // An empty page still moves the counter forward and ends load-more. A non-empty
                // page is appended and marked complete so another request can follow.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(data);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vote_list;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        tvTitleRight.setText(R.string.vote);
        postClick(tvTitleRight);

        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is bound before its listeners are set, and the load-more listener is
        // attached to this same RecyclerView.
        adapter.bindToRecyclerView(rvData);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            VoteDetailVo vo = adapter.getItem(position);
            EventBus.getDefault().post(new OnItemClickEvent<>(VoteListView.this, vo));
        });
        // page + 1 is read each time the listener fires, so after page 3 is accepted the next
        // request asks for page 4.
        adapter.setOnLoadMoreListener(() -> EventBus.getDefault().post(new LoadMoreEvent(VoteListView.this, page + 1)), rvData);
    }

}
