/*
 * Reserves one divider's thickness after every item but the adapter's last, then paints the
 * drawable into that gap on each draw pass. getItemOffsets and onDraw share isLast, so the
 * reserved space and the painted dividers line up. With no drawable or no adapter, nothing is
 * reserved or drawn.
 */
package com.welrivex.shop.widget.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the items of a list. VERTICAL_LIST (0) puts a line of the
 * drawable's height under every item but the last; HORIZONTAL_LIST (1) puts one of its width to
 * the right of every item but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL_LIST = 0;
    public static final int HORIZONTAL_LIST = 1;

    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        // Any value other than HORIZONTAL_LIST is laid out and drawn as vertical.
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Skipped here as in getItemOffsets, so no divider is painted where no space was
            // reserved.
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translation is added so the divider moves with an item while it is animating.
            int translationX = Math.round(child.getTranslationX());
            int translationY = Math.round(child.getTranslationY());
            if (orientation == HORIZONTAL_LIST) {
                // Starts just past the item's right margin and spans the parent's height inside
                // its padding.
                int left = child.getRight() + params.rightMargin + translationX;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            } else {
                // Starts just below the item's bottom margin and spans the parent's width inside
                // its padding.
                int top = child.getBottom() + params.bottomMargin + translationY;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            }
            divider.draw(c);
        }
    }

    private boolean isLast(View view, RecyclerView parent) {
        // A view with no adapter position gets NO_POSITION (-1), which counts as last only when
        // the adapter has 0 items.
        int position = parent.getChildAdapterPosition(view);
        return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
    }
}
