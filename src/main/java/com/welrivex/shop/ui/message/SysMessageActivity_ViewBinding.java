/*
 * Connects a SysMessageActivity's recyclerView field to the view with id recyclerView under the
 * source view, failing if that view is absent, and nulls the field again on unbind.
 */
package com.welrivex.shop.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class SysMessageActivity_ViewBinding implements Unbinder {
    private SysMessageActivity target;

    @UiThread
    public SysMessageActivity_ViewBinding(SysMessageActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SysMessageActivity target = this.target;
        // Because target is cleared before the field, a repeated unbind hits this check and throws
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
