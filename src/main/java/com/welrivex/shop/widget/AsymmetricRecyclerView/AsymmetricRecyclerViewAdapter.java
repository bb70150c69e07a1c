/*
 * Turns the wrapped adapter's flat item list into Blocks, and each block is one row of this
 * adapter. The blocks are computed in the constructor and again on any data change of the wrapped
 * adapter or any column-count change, and each recalculation is followed by a full
 * notifyDataSetChanged. Placement marks cells in a growing map of boolean rows, then cuts that map
 * into blocks whose placements count rows from the block's top. Binding a block asks the wrapped
 * adapter for item holders, reusing the ones the BlockViewHolder kept, and a BlockLayout sizes
 * them from the view's column width and spacing.
 */
package com.welrivex.shop.widget.AsymmetricRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the items of an AGVRecyclerViewAdapter on the grid of an AsymmetricRecyclerView and shows
 * them as blocks of grid rows. Each item goes to the first free place, scanning rows top to bottom
 * and columns left to right, that fits its column and row span. A block is the smallest run of
 * rows that no item crosses, so e.g. a 2×2 item with two 1×1 items beside it is one block of two
 * rows. The item adapter's views are created and bound inside the blocks, and any change of its
 * data places the items again.
 */
public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<AsymmetricRecyclerViewAdapter.BlockViewHolder> {
    private Context context;
    private AsymmetricRecyclerView recyclerView;
    private AGVRecyclerViewAdapter<T> wrappedAdapter;
    /**
     * Rebuilt in place by calculateBlocks; its size is this adapter's item count, and index i is
     * the block shown at adapter position i.
     */
    private List<Block> blocks = new ArrayList<>();

    public AsymmetricRecyclerViewAdapter(Context context, AsymmetricRecyclerView recyclerView,
                                         AGVRecyclerViewAdapter<T> wrappedAdapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.wrappedAdapter = wrappedAdapter;
        // Every kind of change, even a one-item update, redoes the whole layout, because one
        // changed span can move every later item; the positions reported by the callbacks are
        // ignored.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recalculateBlocks();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                recalculateBlocks();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                recalculateBlocks();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                recalculateBlocks();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                recalculateBlocks();
            }
        });
        // Uses the view's current column count, so set the count on the view before building this
        // adapter, or change it later through setRequestedColumnCount, which recalculates.
        calculateBlocks();
    }

    public AGVRecyclerViewAdapter<T> getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Package-private so AsymmetricRecyclerView can call it. The full notify rebinds every block
     * because block boundaries may have moved.
     */
    void recalculateBlocks() {
        calculateBlocks();
        notifyDataSetChanged();
    }

    /**
     * Items are placed in position order, and each search starts again at row 0, so a later small
     * item can fill a gap left above. Example with 2 columns: a 1×2 item takes column 0 of rows
     * 0–1, the next 1×1 item takes row 0 column 1, and the next 1×1 item takes row 1 column 1.
     * With no items the map stays empty and no blocks are made.
     */
    private void calculateBlocks() {
        blocks.clear();
        int columns = recyclerView.getRequestedColumnCount();
        List<boolean[]> occupied = new ArrayList<>();
        List<Placement> placements = new ArrayList<>();
        int count = wrappedAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            AsymmetricItem item = wrappedAdapter.getAsymmetricItem(i);
            // columnSpan is clamped to 1..columns so the item always fits across, and rowSpan is
            // raised to at least 1.
            int columnSpan = Math.max(1, Math.min(columns, item.getColumnSpan()));
            int rowSpan = Math.max(1, item.getRowSpan());
            Placement placement = place(occupied, columns, i, columnSpan, rowSpan);
            placements.add(placement);
        }

        // Rows startRow..endRow-1 form a block once no item starting in them reaches below endRow.
        int startRow = 0;
        // Example: items start at row 0 with span 2, at row 1 with span 1 and at row 2 with span
        // 1. From row 0, endRow grows from 1 to 2 because of the first item, and no item crosses
        // row 2, so rows 0–1 form one block of 2 rows and the next block starts at row 2. The
        // inner loop repeats because a larger endRow can take in an item that reaches further
        // down.
        while (startRow < occupied.size()) {
            int endRow = startRow + 1;
            boolean grown = true;
            while (grown) {
                grown = false;
                for (Placement placement : placements) {
                    if (placement.row >= startRow && placement.row < endRow
                            && placement.row + placement.rowSpan > endRow) {
                        endRow = placement.row + placement.rowSpan;
                        grown = true;
                    }
                }
            }
            Block block = new Block(endRow - startRow);
            for (Placement placement : placements) {
                if (placement.row >= startRow && placement.row < endRow) {
                    // Rows are stored relative to the block's first row, so BlockLayout positions
                    // its children from row 0.
                    block.placements.add(new Placement(placement.position, placement.row - startRow,
                            placement.column, placement.rowSpan, placement.columnSpan));
                }
            }
            blocks.add(block);
            startRow = endRow;
        }
    }

    /**
     * Returns the first top-left cell, scanning rows and then columns, where the whole span is
     * free. The row loop has no exit test; it ends because rows past the map count as free, so at
     * worst the item goes just below the last row. The map grows only as far as the rows this item
     * marks.
     */
    private Placement place(List<boolean[]> occupied, int columns, int position, int columnSpan, int rowSpan) {
        for (int row = 0; ; row++) {
            for (int column = 0; column + columnSpan <= columns; column++) {
                if (isFree(occupied, row, column, rowSpan, columnSpan)) {
                    for (int r = row; r < row + rowSpan; r++) {
                        while (occupied.size() <= r) {
                            occupied.add(new boolean[columns]);
                        }
                        for (int c = column; c < column + columnSpan; c++) {
                            occupied.get(r)[c] = true;
                        }
                    }
                    return new Placement(position, row, column, rowSpan, columnSpan);
                }
            }
        }
    }

    /**
     * Only rows already in the map are checked, so rows below it count as free and an item may
     * hang past the current bottom.
     */
    private boolean isFree(List<boolean[]> occupied, int row, int column, int rowSpan, int columnSpan) {
        for (int r = row; r < row + rowSpan && r < occupied.size(); r++) {
            for (int c = column; c < column + columnSpan; c++) {
                if (occupied.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every block uses the same view type, so any BlockViewHolder can be rebound to any block.
        BlockLayout blockLayout = new BlockLayout(context, recyclerView);
        blockLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BlockViewHolder(blockLayout);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BlockViewHolder holder, int position) {
        Block block = blocks.get(position);
        BlockLayout blockLayout = (BlockLayout) holder.itemView;
        blockLayout.setRowCount(block.rowCount);

        // The item holders of the previous binding are kept by view type and reused.
        SparseArray<List<RecyclerView.ViewHolder>> spare = holder.itemHolders;
        // The holders from the last binding become a local pool and the holder's map starts empty,
        // so only the holders used in this binding are kept; unused ones are dropped.
        holder.itemHolders = new SparseArray<>();
        // Must come before the children are added again, since a reused item view still has this
        // layout as its parent and addView rejects a view that already has a parent.
        blockLayout.removeAllViews();
        for (Placement placement : block.placements) {
            int viewType = wrappedAdapter.getItemViewType(placement.position);
            List<RecyclerView.ViewHolder> sameType = spare.get(viewType);
            T itemHolder;
            if (sameType != null && !sameType.isEmpty()) {
                // The unchecked cast holds because the pooled holder was created by this same
                // wrapped adapter for this view type.
                itemHolder = (T) sameType.remove(sameType.size() - 1);
            } else {
                itemHolder = wrappedAdapter.onCreateViewHolder(blockLayout, viewType);
            }
            List<RecyclerView.ViewHolder> used = holder.itemHolders.get(viewType);
            if (used == null) {
                used = new ArrayList<>();
                holder.itemHolders.put(viewType, used);
            }
            used.add(itemHolder);

            // The wrapped adapter binds by its own item position, not by the block's position.
            wrappedAdapter.onBindViewHolder(itemHolder, placement.position);
            View itemView = itemHolder.itemView;
            // Copies the item view's margins when its params carry them, or uses MATCH_PARENT
            // defaults when it has none; the grid cell and spans are then set on the copy.
            BlockLayout.LayoutParams params = blockLayout.generateLayoutParams(itemView.getLayoutParams());
            params.row = placement.row;
            params.column = placement.column;
            params.rowSpan = placement.rowSpan;
            params.columnSpan = placement.columnSpan;
            final int itemPosition = placement.position;
            // Replaces any click listener the wrapped adapter set on the item view. The view's
            // listener is looked up at click time, so a listener set after binding still applies,
            // and the item's position in the wrapped adapter is passed on.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseQuickAdapter.OnItemClickListener listener = recyclerView.getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(wrappedAdapter, v, itemPosition);
                    }
                }
            });
            blockLayout.addView(itemView, params);
        }
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        /**
         * Item holders of the last binding, keyed by the wrapped adapter's view type, for reuse on
         * the next bind.
         */
        SparseArray<List<RecyclerView.ViewHolder>> itemHolders = new SparseArray<>();

        BlockViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * rowCount is the number of grid rows the block spans; its placements count rows from 0 within
     * the block.
     */
    private static class Block {
        final int rowCount;
        final List<Placement> placements = new ArrayList<>();

        Block(int rowCount) {
            this.rowCount = rowCount;
        }
    }

    /**
     * row and column name the top-left cell. In calculateBlocks the row counts from the top of the
     * whole grid; inside a Block it counts from the block's first row.
     */
    private static class Placement {
        final int position;
        final int row;
        final int column;
        final int rowSpan;
        final int columnSpan;

        Placement(int position, int row, int column, int rowSpan, int columnSpan) {
            this.position = position;
            this.row = row;
            this.column = column;
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
        }
    }

    /**
     * One block: its children sit on square cells of the grid, each covering its spans plus the
     * spacing between the covered cells.
     */
    static class BlockLayout extends ViewGroup {
        private AsymmetricRecyclerView recyclerView;
        private int rowCount = 1;

        BlockLayout(Context context, AsymmetricRecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        void setRowCount(int rowCount) {
            this.rowCount = rowCount;
            requestLayout();
        }

        /**
         * Column width for this layout's width minus the side padding; e.g. width 1000, no
         * padding, 2 columns and spacing 20 give (1000 − 20) / 2 = 490.
         */
        private int cellSize(int width) {
            return recyclerView.getColumnWidth(width - getPaddingLeft() - getPaddingRight());
        }

        private int spacing() {
            return recyclerView.getRequestedHorizontalSpacing();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Only the width spec is used, and the height always comes from rowCount. Each child
            // is measured exactly to cover its span plus the inner spacing, minus its margins;
            // e.g. cell 490 and spacing 20 make a 2-row span 490·2 + 20 = 1000 tall.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int cell = cellSize(width);
            int spacing = spacing();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = cell * lp.columnSpan + spacing * (lp.columnSpan - 1) - lp.leftMargin - lp.rightMargin;
                int childHeight = cell * lp.rowSpan + spacing * (lp.rowSpan - 1) - lp.topMargin - lp.bottomMargin;
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
            }
            // E.g. 2 rows of 490 with spacing 20 give 1000 plus the top and bottom padding; no
            // spacing follows the last row.
            int height = cell * rowCount + spacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Uses the same cell size as onMeasure, taken from the laid-out width; column c starts
            // at c·(cell + spacing), so with the numbers above column 1 starts at 510.
            int cell = cellSize(r - l);
            int spacing = spacing();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + lp.column * (cell + spacing) + lp.leftMargin;
                int top = getPaddingTop() + lp.row * (cell + spacing) + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            // Only this class's params pass; addView converts any others through
            // generateLayoutParams.
            return p instanceof LayoutParams;
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new LayoutParams(getContext(), attrs);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        @Override
        protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
            if (p instanceof MarginLayoutParams) {
                return new LayoutParams((MarginLayoutParams) p);
            }
            // Null params get MATCH_PARENT defaults; in every case the spans start at 1 and row
            // and column at 0 until the binder sets them.
            return p == null ? generateDefaultLayoutParams() : new LayoutParams(p);
        }

        static class LayoutParams extends MarginLayoutParams {
            int row;
            int column;
            int rowSpan = 1;
            int columnSpan = 1;

            LayoutParams(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            LayoutParams(int width, int height) {
                super(width, height);
            }

            LayoutParams(MarginLayoutParams source) {
                super(source);
            }

            LayoutParams(ViewGroup.LayoutParams source) {
                super(source);
            }
        }
    }
}
