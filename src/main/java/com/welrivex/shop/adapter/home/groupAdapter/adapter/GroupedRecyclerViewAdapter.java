package com.welrivex.shop.adapter.home.groupAdapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.groupAdapter.holder.BaseViewHolder;

/**
 * A list made of groups, each an optional header, its children and an optional footer, in that
 * order. A position's type is the resource id R.integer.type_header, type_child or type_footer,
 * which is also its view type. Subclasses describe the groups and bind each kind of row.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;

    public GroupedRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout();

    public abstract int getChildLayout();

    public abstract int getFooterLayout();

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    /**
     * Rows of one group: its header, children and footer.
     */
    private int countGroupItems(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * The first position of a group.
     */
    private int getGroupStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += countGroupItems(i);
        }
        return start;
    }

    @Override
    public int getItemCount() {
        return getGroupStart(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        return getPositionType(position);
    }

    /**
     * R.integer.type_header, type_child or type_footer; -1 for a position past the end.
     */
    public int getPositionType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return -1;
        }
        int offset = position - getGroupStart(groupPosition);
        if (hasHeader(groupPosition) && offset == 0) {
            return R.integer.type_header;
        }
        if (hasFooter(groupPosition) && offset == countGroupItems(groupPosition) - 1) {
            return R.integer.type_footer;
        }
        return R.integer.type_child;
    }

    /**
     * The group holding a position; -1 for a position past the end.
     */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            start += countGroupItems(i);
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index within its group of the child at a position; -1 if the position is not a child
     * of that group.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        int child = position - getGroupStart(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == R.integer.type_header) {
            layout = getHeaderLayout();
        } else if (viewType == R.integer.type_footer) {
            layout = getFooterLayout();
        } else {
            layout = getChildLayout();
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getPositionType(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (type == R.integer.type_header) {
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == R.integer.type_footer) {
            onBindFooterViewHolder(holder, groupPosition);
        } else if (type == R.integer.type_child) {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }
}
