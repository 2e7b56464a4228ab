// Stand-in for BaseRecyclerViewAdapterHelper's AbstractExpandableItem (not served here): an IExpandable holding its children.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    private boolean mExpandable;
    private List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    public void removeSubItem(int position) {
        if (mSubItems != null) {
            // An out-of-range position throws here, while the library checks the bounds first and
            // ignores it.
            mSubItems.remove(position);
        }
    }
}
