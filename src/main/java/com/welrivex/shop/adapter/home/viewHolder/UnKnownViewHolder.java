package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;

import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;

/**
 * Holder of a home item whose type this version of the app does not know. Its item_unknown view
 * is shown as it is and nothing is bound.
 */
public class UnKnownViewHolder<T extends BaseHomeItemEntity> extends BaseBoxViewHolder<T> {

    public UnKnownViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bindData(T data) {
    }
}
