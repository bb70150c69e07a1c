package com.welrivex.shop.widget.AsymmetricRecyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A vertical list of grid rows in which items may take several columns and rows. Set the column
 * count and the spacing, then an AsymmetricRecyclerViewAdapter wrapping the item adapter. Cells are
 * square: a cell is as tall as a column is wide.
 */
public class AsymmetricRecyclerView extends RecyclerView {
    private int requestedColumnCount = 2;
    private int requestedHorizontalSpacing;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public AsymmetricRecyclerView(Context context) {
        this(context, null);
    }

    public AsymmetricRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsymmetricRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    /**
     * Items are placed again when the count changes after the adapter is set.
     */
    public void setRequestedColumnCount(int requestedColumnCount) {
        this.requestedColumnCount = Math.max(1, requestedColumnCount);
        if (getAdapter() instanceof AsymmetricRecyclerViewAdapter) {
            ((AsymmetricRecyclerViewAdapter) getAdapter()).recalculateBlocks();
        }
    }

    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    /**
     * The gap between neighbouring cells, across and down.
     */
    public void setRequestedHorizontalSpacing(int requestedHorizontalSpacing) {
        this.requestedHorizontalSpacing = requestedHorizontalSpacing;
        requestLayout();
    }

    /**
     * Called with the item adapter, the item's view and the item's position in the item adapter.
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BaseQuickAdapter.OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /**
     * The width of one column for this view's current width.
     */
    int getColumnWidth(int availableWidth) {
        int spacing = requestedHorizontalSpacing * (requestedColumnCount - 1);
        return Math.max(0, (availableWidth - spacing) / requestedColumnCount);
    }
}
