/*
 * Finds seven views of an EvaluateActivity by id in the given root view and stores them in its
 * fields, then clears those fields on unbind. Every lookup is required, so the constructor throws
 * if an id is missing from the layout or the view has another type. This means it must run after
 * the content view exists. unbind drops its own target first, so a later second call fails instead
 * of passing unnoticed.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
	private EvaluateActivity target;

	@UiThread
	public EvaluateActivity_ViewBinding(EvaluateActivity target, View source) {
		this.target = target;

		target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
		target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
		target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.tvContentAlready = Utils.findRequiredViewAsType(source, R.id.tv_content_already, "field 'tvContentAlready'", TextView.class);
		target.recyclerViewAlready = Utils.findRequiredViewAsType(source, R.id.recyclerView_already, "field 'recyclerViewAlready'", RecyclerView.class);
		target.layoutCommentInfo = Utils.findRequiredViewAsType(source, R.id.layout_comment_info, "field 'layoutCommentInfo'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		EvaluateActivity target = this.target;
		// A null target means unbind already ran once, and the exception makes a double unbind
		// visible.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the activity's references to the views, so the view tree is no
		// longer held through them after teardown.
		target.img = null;
		target.rbScore = null;
		target.etContent = null;
		target.recyclerView = null;
		target.tvContentAlready = null;
		target.recyclerViewAlready = null;
		target.layoutCommentInfo = null;
	}
}
