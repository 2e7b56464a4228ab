package pritefen.zenratix.com.rxdayou.view.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

/**
 * Comments left on the user's posts, in a list whose refresh layout (rl_modulename_refresh) is
 * driven by the presenter. Subclasses fill the rows of item_comment_message.
 */
public abstract class MessageListView<T> extends MvpView {

    @BindView(R.id.toolbar)
    protected SmartToolbar toolbar;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    private final BaseQuickAdapter<T, QuickViewHolder> adapter = new BaseQuickAdapter<T, QuickViewHolder>(R.layout.item_comment_message) {
        @Override
        protected void convert(QuickViewHolder helper, T item) {
            bind(helper, item);
        }
    };

    /**
     * Fills iv_portrait, tv_nickname, tv_time, tv_content and tv_reference (what was commented on).
     */
    protected abstract void bind(QuickViewHolder helper, T item);

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setAdapter() {
        adapter.bindToRecyclerView(recycleView);
    }

    /**
     * Replaces the list; null or empty shows the empty layout.
     */
    public void setData(List<T> data) {
        adapter.setNewData(data);
        if (data == null || data.isEmpty()) {
            adapter.setEmptyView(R.layout.part_empty);
        }
    }

    /**
     * Appends a later page; null (no more data) changes nothing.
     */
    public void addData(List<T> data) {
        if (data != null) {
            adapter.addData(data);
        }
    }
}
