/*
 * Binds the plain list sheet's title and list views to its fields by id and clears them on unbind.
 * Both lookups are required, so a content layout missing either id fails when ButterKnife.bind
 * runs in onCreate. Unbind throws if it is called a second time.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class BottomSheetListMenuDialog_ViewBinding implements Unbinder {
    private BottomSheetListMenuDialog target;

    @UiThread
    public BottomSheetListMenuDialog_ViewBinding(BottomSheetListMenuDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetListMenuDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
    }
}
