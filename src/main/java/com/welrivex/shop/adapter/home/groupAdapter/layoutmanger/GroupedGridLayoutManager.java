/*
 * Gives a grid layout where header and footer rows span the full width and only child items share
 * a row. The span rule is set once by initSpanSizeLookup, which every constructor calls after
 * storing the grouped adapter. It asks that adapter for each position's type, group and child
 * index. The public setSpanSizeLookup is overridden to do nothing, so later calls cannot replace
 * the lookup. Subclasses decide child widths by overriding getChildSpanSize; by default every
 * child takes one column.
 */
package com.welrivex.shop.adapter.home.groupAdapter.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.groupAdapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {
    private GroupedRecyclerViewAdapter adapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, GroupedRecyclerViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    /**
     * 初始化SpanSizeLookup
     */
    private void initSpanSizeLookup() {
        // This calls the superclass setter directly because this class's own setSpanSizeLookup
        // does nothing; going through it would leave the default lookup in place.
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = getSpanCount();
                // With no adapter, every position fills the whole row, so the grid acts like a
                // one-column list.
                if(adapter == null){
                    return spanCount;
                }
                // Any position whose type is not the child type, such as a group header or footer,
                // takes all columns. With a span count of 3, a header uses 3 and the next children
                // sit three per row at the default size of 1.
                if(adapter.getPositionType(position) != R.integer.type_child){
                    return spanCount;
                }else{
                    // The flat adapter position is turned into a group index and then into the
                    // child's index within that group, so getChildSpanSize receives coordinates
                    // local to the group.
                    int group = adapter.getGroupPositionForPosition(position);
                    int childIndex = adapter.getChildPositionForPosition(group, position);
                    return getChildSpanSize(group, childIndex);
                }
            }
        });
    }

    /**
     * 重写该方法阻止外部给该Manager时设置不同的SpanSizeLookup
     *
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
    }

    /**
     * 开发者需要根据情况重写该方法来决定什么情况下子元素占据多少列
     *
     * @return 默认该方法直接返回1，也就是说默认子元素都占据一列。
     */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        // The value should lie between 1 and the span count; GridLayoutManager rejects a span size
        // larger than the span count.
        return 1;
    }
}
