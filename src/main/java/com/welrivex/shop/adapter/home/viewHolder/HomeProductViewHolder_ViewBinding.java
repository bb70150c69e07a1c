/*
 * Wires HomeProductViewHolder's five view fields to their ids in the item layout, and unbind sets
 * them back to null. The constructor runs once per holder with the item view as the source.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class HomeProductViewHolder_ViewBinding implements Unbinder {

    private HomeProductViewHolder target;

    @UiThread
    public HomeProductViewHolder_ViewBinding(HomeProductViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field name goes into that error message.
        target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tvGoodTitle'", TextView.class);
        target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tvSalesVolume'", TextView.class);
        target.tvFavorableRate = Utils.findRequiredViewAsType(source, R.id.tv_favorable_rate, "field 'tvFavorableRate'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeProductViewHolder target = this.target;
        // A second unbind call finds target already null and throws. A double release therefore
        // fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are, which is what makes a repeated call detectable.
        this.target = null;

        target.tvGoodTitle = null;
        target.tvGoodPrice = null;
        target.img = null;
        target.tvSalesVolume = null;
        target.tvFavorableRate = null;
    }
}
