package pritefen.zenratix.com.rxdayou.view.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

/**
 * Quick adapter for rows that may be an EasySwipeMenuLayout. A recycled row could still show the
 * menu opened on the item it held before, so an open row is closed before it is bound again.
 */
public abstract class BaseQuickSwipeMenuAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseQuickSwipeMenuAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public BaseQuickSwipeMenuAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.itemView == EasySwipeMenuLayout.getStateCache()) {
            ((EasySwipeMenuLayout) holder.itemView).resetStatus();
        }
        super.onBindViewHolder(holder, position);
    }
}
