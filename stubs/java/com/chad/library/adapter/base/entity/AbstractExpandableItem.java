/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row that can open to show its sub items right below it (BaseQuickAdapter.expandAll).
 * Subclasses give their level (0 for a top row) and usually their own sub items.
 */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    /**
     * Whether expanding this row inserts anything.
     */
    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    /**
     * Depth in the tree; a parent has a lower level than its sub items.
     */
    public abstract int getLevel();
}
