/*
 * An abstract base holder for home-page items, built on BaseQuickAdapter's holder. At construction
 * it caches the item view's Context and Resources so subclasses need not look them up on every
 * bind.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public abstract class BaseViewHolder<T> extends com.chad.library.adapter.base.BaseViewHolder {

    protected Context context;
    protected Resources resources;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.resources = context.getResources();
    }

    /**
     * Subclasses fill their views from one item of type T; the same holder may be rebound with
     * different items as it is recycled.
     */
    abstract public void bindData(T data);

}
