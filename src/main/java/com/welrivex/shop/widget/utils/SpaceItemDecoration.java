package com.welrivex.shop.widget.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around list items. Items of the first row get firstTop above them and every later row
 * gets top, so with firstTop 0 the space only separates rows. Every item gets left and right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int firstTop;
    private int top;
    private int left;
    private int right;

    /**
     * Only separates the rows: space above every row but the first.
     */
    public SpaceItemDecoration(int space) {
        this(0, space, 0, 0);
    }

    public SpaceItemDecoration(int firstTop, int top, int left, int right) {
        this.firstTop = firstTop;
        this.top = top;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = left;
        outRect.right = right;
        outRect.top = isFirstRow(parent, position) ? firstTop : top;
    }

    /**
     * In a grid every item of the first span group is on the first row, not just position 0.
     */
    private boolean isFirstRow(RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanSizeLookup()
                    .getSpanGroupIndex(position, gridLayoutManager.getSpanCount()) == 0;
        }
        return position == 0;
    }
}
