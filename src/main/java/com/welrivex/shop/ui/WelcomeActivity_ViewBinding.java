/*
 * Wires WelcomeActivity's image and skip button to its fields and to its onClick method, and
 * undoes that wiring in unbind.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
	private WelcomeActivity target;

	private View viewImgWelcome;

	private View viewBtnCountDown;

	@UiThread
	public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the view is absent from the layout; the description string
		// names the field and method for that error.
		view = Utils.findRequiredView(source, R.id.img_welcome, "field 'imgWelcome' and method 'onClick'");
		target.imgWelcome = Utils.castView(view, R.id.img_welcome, "field 'imgWelcome'", ImageView.class);
		viewImgWelcome = view;
		// The debouncing listener ignores clicks arriving in quick succession, then forwards to
		// WelcomeActivity.onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_count_down, "field 'btnCountDown' and method 'onClick'");
		target.btnCountDown = Utils.castView(view, R.id.btn_count_down, "field 'btnCountDown'", AppCompatButton.class);
		viewBtnCountDown = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		WelcomeActivity target = this.target;
		// Clearing target makes a second unbind fail here; afterwards the view fields and click
		// listeners are dropped so they no longer reference the activity.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgWelcome = null;
		target.btnCountDown = null;

		viewImgWelcome.setOnClickListener(null);
		viewImgWelcome = null;
		viewBtnCountDown.setOnClickListener(null);
		viewBtnCountDown = null;
	}
}
