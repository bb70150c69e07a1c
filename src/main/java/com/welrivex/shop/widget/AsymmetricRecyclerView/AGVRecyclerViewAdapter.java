package com.welrivex.shop.widget.AsymmetricRecyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * The item adapter shown in an AsymmetricRecyclerView. Besides the usual view holders it tells the
 * size of every item; AsymmetricRecyclerViewAdapter places the items on the grid.
 */
public abstract class AGVRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract AsymmetricItem getAsymmetricItem(int position);
}
