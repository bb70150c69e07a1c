package com.welrivex.shop.widget.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a GridLayoutManager grid, so that every column keeps the same
 * width. With includeEdge the same gap is also left at the outer edges of the grid.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean includeEdge;

    public GridSpaceItemDecoration(int space) {
        this(space, false);
    }

    public GridSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            spanCount = gridLayoutManager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        setOffsets(outRect, space, includeEdge, spanCount, spanIndex, spanSize, row == 0);
    }

    /**
     * Splits the gap between the columns: e.g. 3 columns and 30px without edges give the columns
     * (0,20), (10,10), (20,0), so each column loses 20px.
     */
    static void setOffsets(Rect outRect, int space, boolean includeEdge, int spanCount, int spanIndex,
                           int spanSize, boolean firstRow) {
        int endIndex = spanIndex + spanSize;
        if (includeEdge) {
            outRect.left = space - spanIndex * space / spanCount;
            outRect.right = endIndex * space / spanCount;
            outRect.top = firstRow ? space : 0;
            outRect.bottom = space;
        } else {
            outRect.left = spanIndex * space / spanCount;
            outRect.right = space - endIndex * space / spanCount;
            outRect.top = firstRow ? 0 : space;
            outRect.bottom = 0;
        }
    }
}
