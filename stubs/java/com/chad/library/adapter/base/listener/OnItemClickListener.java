/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A row-click callback for lists that report clicks themselves: whoever owns the list calls
 * onItemClick, and subclasses handle it in onSimpleItemClick.
 */
public abstract class OnItemClickListener {

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
