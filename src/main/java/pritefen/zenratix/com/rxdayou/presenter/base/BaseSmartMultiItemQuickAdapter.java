/*
 * Keeps the adapter's flat mData list in step with a tree of IExpandable items. expand inserts an
 * item's sub-items right after it, and recursiveExpand also inserts the children of any sub-items
 * already marked expanded. collapse calls recursiveCollapse to remove those rows depth-first.
 * remove deletes a row together with its visible children and detaches it from its parent's
 * sub-item list. Callers pass adapter positions that include header rows: expand and collapse
 * subtract getHeaderLayoutCount before touching mData and add it back before notifying. The counts
 * they return are the numbers of rows inserted or removed.
 */
package pritefen.zenratix.com.rxdayou.presenter.base;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSmartMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    public BaseSmartMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @SuppressWarnings("unchecked")
    private IExpandable getExpandableItem(int position) {
        // The position here has already had headers subtracted, so a header row gives a negative
        // index. For example, with one header, adapter position 0 becomes -1, this returns null,
        // and expand or collapse return 0.
        if (position < 0) {
            return null;
        }

        T item = getItem(position);
        if (isExpandable(item)) {
            return (IExpandable) item;
        }
        return null;
    }

    private int recursiveExpand(int position, @NonNull List list) {
        int count = 0;
        // pos starts at the mData slot of the list's last element. The loop walks backwards so
        // that inserting one child's block after pos does not shift the slots of earlier siblings
        // still to be visited. For example, with position 5 and three items, pos is 7, then 6,
        // then 5.
        int pos = position + list.size() - 1;
        for (int i = list.size() - 1; i >= 0; i--, pos--) {
            if (list.get(i) instanceof IExpandable) {
                IExpandable item = (IExpandable) list.get(i);
                if (item.isExpanded()) {
                    List subList = item.getSubItems();
                    mData.addAll(pos + 1, subList);
                    int subItemCount = recursiveExpand(pos + 1, subList);
                    // Counts this child's direct sub-items plus everything inserted beneath them.
                    // The top-level list's own size is not counted here; expand adds it
                    // separately.
                    count += subList.size() + subItemCount;
                }
            }
        }
        return count;
    }


    private int getItemPosition(T item) {
        // Looks up by indexOf, so it matches with equals. The result is -1 for a null item or an
        // empty list.
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }

    /**
     * 递归删除掉所有子项的子项
     * position 需要删除的项
     * 返回删除掉的子项个数
     */
    private int recursiveCollapse(@IntRange(from = 0L) int position) {
        T item = getItem(position);
        int subItemCount = 0;
        // 同理，先判断是否有子项或者展开
        if (isExpandable(item)) {
            IExpandable expandable = (IExpandable) item;
            if (expandable.isExpanded()) {
                // 获取该项的下一级子项列表
                List<T> subItems = expandable.getSubItems();

                if (subItems != null) {
                    // 从后往前删除，先删除最后的子项以及所有子项的子项
                    for (int i = subItems.size() - 1; i >= 0; i--) {
                        T subItem = subItems.get(i);
                        // The sub-item is found by lookup rather than by offset, because deeper
                        // rows may sit between siblings. Sub-items not present in mData are
                        // skipped and not counted.
                        int pos = getItemPosition(subItem);
                        if (pos >= 0) {
                            // Nested items are collapsed first so their rows, which lie after pos,
                            // go before pos itself is removed. Their own expanded flags are left
                            // set, so expanding the parent again restores them through
                            // recursiveExpand.
                            if (subItem instanceof IExpandable) {
                                // 如果该子项有子项，则递归删除
                                subItemCount += recursiveCollapse(pos);
                            }
                            // 删除该项
                            mData.remove(pos);
                            // 删除了一个
                            subItemCount += 1;
                        }
                    }
                }
            }
        }
        return subItemCount;
    }


    @Override
    public int collapse(@IntRange(from = 0L) int position, boolean animate, boolean notify) {
        position -= getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }

        // This has to run while the flag is still true, because recursiveCollapse removes nothing
        // unless isExpanded is set.
        int subItemCount = recursiveCollapse(position);

        expandable.setExpanded(false);

        position += getHeaderLayoutCount();

        // Example: with one header, adapter position 3 is data index 2. If 4 rows go, row 3 is
        // marked changed and rows 4 to 7 are reported removed.
        if (notify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeRemoved(position + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }


    @Override
    public int expand(@IntRange(from = 0L) int position, boolean animate, boolean shouldNotify) {
        position -= getHeaderLayoutCount();
        IExpandable item = getExpandableItem(position);
        if (item == null) {
            return 0;
        }
        int subItemCount = 0;
        // An item that is already expanded inserts nothing and returns 0, but the notifications
        // below still fire.
        if (!item.isExpanded()) {

            List list = item.getSubItems();
            // A null sub-item list is treated as empty, so the item is still marked expanded.
            if (list == null) {
                list = new ArrayList();
            }
            mData.addAll(position  + 1, list);
            subItemCount += recursiveExpand(position + 1, list);

            item.setExpanded(true);

            subItemCount += list.size();

        }
        position += getHeaderLayoutCount();
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeInserted(position + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }

        return subItemCount;
    }


    @Override
    public void remove(@IntRange(from = 0L) int position) {
        // Here position is used directly as an mData index, with no header adjustment, and only
        // the upper bound is checked.
        if (mData != null && mData.size() > position) {
            MultiItemEntity deletedNode = mData.get(position);

            if (deletedNode instanceof IExpandable) {
                if (((IExpandable) deletedNode).isExpanded()) {
                    int itemSubItem = ((IExpandable) deletedNode).getSubItems() == null ? -1 : ((IExpandable) deletedNode).getSubItems().size();
                    if (itemSubItem > 0) {
                        // Each call removes the row now at position + 1, which is the next direct
                        // child once the previous one is gone. Because the call is recursive, it
                        // also removes that child's own expanded descendants. The loop runs once
                        // per direct sub-item.
                        for (int x = 0; x < itemSubItem; x++) {
                            remove(position + 1);
                        }
                    }
                }
            }

            // If a parent is found, the node is taken out of the parent's sub-item list so that a
            // later expand of the parent does not insert it again.
            int pid = getParentPosition((T) deletedNode);
            if (pid >= 0) {
                IExpandable expandableNode = (IExpandable) mData.get(pid);
                expandableNode.getSubItems().remove(deletedNode);
            }
            super.remove(position);

        }
    }
}
