/*
 * Shows a paged list of users and hands every user action to the owning screen over EventBus,
 * without acting on any of them. setDate, setRecyclerViewState and setEmptyView are the replies
 * expected to each LoadMoreEvent. page counts the setDate calls, so each request names the page
 * after the last one shown.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.LoadMoreEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemChildClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Users carrying a label, a page at a time. A row's bt_agree asks for that user's profile;
 * scrolling to the end asks for the next page.
 */
public class StarQueryResultView extends MvpView {

    /**
     * The one state StarQueryResultActivity reports: there is no further page.
     */
    private static final int STATE_LOAD_END = 3;

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Pages shown so far; the next request asks for page + 1.
     */
    private int page;

    /**
     * Rows bind portrait, nickname and signature. Only bt_agree is registered, so it is the only
     * child that reaches the child-click listener.
     */
    private final BaseQuickAdapter<User, QuickViewHolder> adapter = new BaseQuickAdapter<User, QuickViewHolder>(R.layout.item_label_user) {
        @Override
        protected void convert(QuickViewHolder helper, User item) {
            helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), R.mipmap.ic_logo_blue)
                    .setText(R.id.tv_nickname, item.getNickname())
                    .setText(R.id.tv_signature, item.getSignature())
                    .addOnClickListener(R.id.bt_agree);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_query_result;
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
        // The event carries this view, the tapped child and the user at that position, so the
        // receiver can tell which row and which button were tapped.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) ->
                EventBus.getDefault().post(new OnItemChildClickEvent<>(this, view, adapter.getItem(position))));
        // page starts at 0, so the first load-more asks for page 1; after two setDate calls it
        // asks for page 3. Passing rvData lets the adapter watch that list's scrolling.
        adapter.setOnLoadMoreListener(() -> EventBus.getDefault().post(new LoadMoreEvent(this, page + 1)), rvData);
    }

    /**
     * Appends the next page of users.
     */
    public void setDate(List<User> users) {
        // page rises on every call, even for an empty list. loadMoreComplete lets the adapter fire
        // load-more again.
        page++;
        adapter.addData(users);
        adapter.loadMoreComplete();
    }

    public void setRecyclerViewState(int state) {
        // Any other state value is ignored.
        if (state == STATE_LOAD_END) {
            adapter.loadMoreEnd();
        }
    }

    public void setEmptyView() {
        // The adapter shows this layout only while it holds no rows.
        adapter.setEmptyView(R.layout.part_empty);
    }
}
