/*
 * An abstract holder for one home-page box that keeps a reference to the outer home adapter, so
 * nested lists can send their clicks back to it.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;

import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;

public abstract class BaseBoxViewHolder<T> extends BaseViewHolder<T> {


    protected HomeAsymmerticAdapter adapter;

    public BaseBoxViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }
}
