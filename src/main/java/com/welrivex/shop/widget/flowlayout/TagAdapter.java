package com.welrivex.shop.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout from a list of items. The list is kept by reference:
 * after changing it, call notifyDataChanged() to rebuild the tags.
 */
public abstract class TagAdapter<T> {
    private List<T> datas;
    private Set<Integer> selectedPositions = new HashSet<>();
    private OnDataChangedListener dataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Returns the view of one tag. It is added to the layout by TagFlowLayout.
     */
    public abstract View getView(FlowLayout parent, int position, T item);

    /**
     * The positions shown as selected when the tags are built; null selects none.
     */
    public void setSelectedList(Set<Integer> selectedList) {
        selectedPositions.clear();
        if (selectedList != null) {
            selectedPositions.addAll(selectedList);
        }
        notifyDataChanged();
    }

    Set<Integer> getSelectedList() {
        return new HashSet<>(selectedPositions);
    }

    public void notifyDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
