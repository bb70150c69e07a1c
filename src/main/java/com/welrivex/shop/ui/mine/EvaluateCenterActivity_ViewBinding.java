/*
 * Binds the indicator and ViewPager fields of an EvaluateCenterActivity from its root view and
 * nulls them on unbind. Both lookups are required, so a missing id or a wrong view type throws
 * during construction.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.welrivex.shop.R;

public class EvaluateCenterActivity_ViewBinding implements Unbinder {
	private EvaluateCenterActivity target;

	@UiThread
	public EvaluateCenterActivity_ViewBinding(EvaluateCenterActivity target, View source) {
		this.target = target;

		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ScrollIndicatorView.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EvaluateCenterActivity target = this.target;
		// A second unbind finds target already cleared and throws rather than nulling the fields
		// again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.indicator = null;
		target.viewPager = null;
	}
}
