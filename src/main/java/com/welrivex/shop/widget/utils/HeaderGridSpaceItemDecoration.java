package com.welrivex.shop.widget.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid gaps for a list that starts with headerCount header rows and ends with footerCount footer
 * rows (the header and footer views of the adapter). Headers and footers get no gap; the cells in
 * between are spaced like GridSpaceItemDecoration, their first row counting as the grid's first.
 */
public class HeaderGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int headerCount;
    private int footerCount;
    private int space;
    private boolean includeEdge;

    public HeaderGridSpaceItemDecoration(int headerCount, int footerCount, int space) {
        this(headerCount, footerCount, space, false);
    }

    public HeaderGridSpaceItemDecoration(int headerCount, int footerCount, int space, boolean includeEdge) {
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (position < headerCount || position >= itemCount - footerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean firstRow = position == headerCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            spanCount = gridLayoutManager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            firstRow = lookup.getSpanGroupIndex(position, spanCount)
                    == lookup.getSpanGroupIndex(headerCount, spanCount);
        }
        GridSpaceItemDecoration.setOffsets(outRect, space, includeEdge, spanCount, spanIndex, spanSize, firstRow);
    }
}
