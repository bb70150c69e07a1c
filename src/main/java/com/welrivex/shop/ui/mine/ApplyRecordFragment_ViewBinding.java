/*
 * Connects ApplyRecordFragment's recyclerView field to the view with that id under the given root
 * and nulls it on unbind; the view must exist and be a SwipeToLoadRecyclerView, or construction
 * fails.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class ApplyRecordFragment_ViewBinding implements Unbinder {
    private ApplyRecordFragment fragment;

    @UiThread
    public ApplyRecordFragment_ViewBinding(ApplyRecordFragment fragment, View view) {
        this.fragment = fragment;

        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyRecordFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so calling unbind twice throws at the check above.
        this.fragment = null;

        fragment.recyclerView = null;
    }
}
