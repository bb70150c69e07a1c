package com.welrivex.shop.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemChildClickListener {

    /**
     * Passes the clicked child's position in its nested list along with the row's adapter position.
     */
    void onItemChildClick(RecyclerView.Adapter adapter, View view, int position, int childPosition);
}
