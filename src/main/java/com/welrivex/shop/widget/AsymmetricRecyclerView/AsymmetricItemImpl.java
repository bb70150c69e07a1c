/*
 * Holds a span pair fixed at construction and returns it unchanged; AsymmetricRecyclerViewAdapter
 * later clamps it to the column count and to at least 1.
 */
package com.welrivex.shop.widget.AsymmetricRecyclerView;

/**
 * An item size of columnSpan × rowSpan cells.
 */
public class AsymmetricItemImpl implements AsymmetricItem {
    private int columnSpan;
    private int rowSpan;

    public AsymmetricItemImpl(int columnSpan, int rowSpan) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }
}
