package com.welrivex.shop.widget.AsymmetricRecyclerView;

/**
 * The size of one item of an AsymmetricRecyclerView, in grid cells.
 */
public interface AsymmetricItem {
    int getColumnSpan();

    int getRowSpan();
}
