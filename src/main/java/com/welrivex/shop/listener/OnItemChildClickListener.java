package com.welrivex.shop.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemChildClickListener {

    /**
     * Passes the clicked child's view id along with its adapter position.
     */
    void onItemChildClick(RecyclerView.Adapter adapter, View view, int position, int viewId);
}
