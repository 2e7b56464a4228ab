// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (not served here): an item with child rows.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth in the tree; a child's parent is the nearest row above with a lower level. */
    int getLevel();
}
