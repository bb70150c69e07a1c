/*
 * Binds the fragment's recyclerView field from the given root view and clears it on unbind. The
 * lookup is required, so a layout without that id, or with another view type there, throws at bind
 * time.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;

public class EvaluateCenterFragment_ViewBinding implements Unbinder {
	private EvaluateCenterFragment target;

	@UiThread
	public EvaluateCenterFragment_ViewBinding(EvaluateCenterFragment target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadRecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EvaluateCenterFragment target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}
