/*
 * Binds the dialog to its layout. The constructor finds the title, grid, overlay, overlay image,
 * overlay result container and result image by id and assigns them to the dialog's fields. It also
 * routes taps on the close button to onViewClicked through a debouncing listener. unbind clears
 * those fields, detaches the close listener, and throws if it is called a second time.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SignLuckDrawDialog_ViewBinding implements Unbinder {
    private SignLuckDrawDialog target;

    private View closeView;

    @UiThread
    public SignLuckDrawDialog_ViewBinding(final SignLuckDrawDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutAnimation = Utils.findRequiredView(source, R.id.layout_animation, "field 'layoutAnimation'");
        target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_animation, "field 'imgAnimation'", ImageView.class);
        target.viewResult = Utils.findRequiredView(source, R.id.layout_result, "field 'viewResult'");
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
        closeView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignLuckDrawDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.layoutAnimation = null;
        target.imgAnimation = null;
        target.viewResult = null;
        target.imgResult = null;

        // closeView is kept only so that its listener can be detached here.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
