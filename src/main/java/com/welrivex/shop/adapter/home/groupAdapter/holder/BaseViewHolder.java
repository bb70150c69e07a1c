/*
 * A RecyclerView view holder that, on construction, also creates an empty SparseArray of views
 * keyed by int.
 */
package com.welrivex.shop.adapter.home.groupAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }
}
