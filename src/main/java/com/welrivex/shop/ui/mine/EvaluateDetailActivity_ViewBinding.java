/*
 * Connects EvaluateDetailActivity's @BindView fields to views found under a root view, and
 * releases them again. The constructor looks up each id and casts it to the declared type; a
 * required lookup fails if the view is missing or has another type. unbind sets every field back
 * to null so the activity stops pointing at the views, and it clears the target so that a second
 * call fails.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class EvaluateDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are active; unbind sets it to null to mark them cleared.
     */
    private EvaluateDetailActivity target;

    @UiThread
    public EvaluateDetailActivity_ViewBinding(EvaluateDetailActivity target, View source) {
        this.target = target;

        // The quoted field names only appear in the error message when a view is missing or has
        // the wrong type.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rbScore = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rbScore'", RatingBar.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.tvAdditionalEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_additional_evaluate_time, "field 'tvAdditionalEvaluateTime'", TextView.class);
        target.tvAdditionalEvaluateContent = Utils.findRequiredViewAsType(source, R.id.tv_additional_evaluate_content, "field 'tvAdditionalEvaluateContent'", TextView.class);
        target.layoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'layoutUserInfo'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateDetailActivity target = this.target;
        // A second unbind throws instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the local copy is used for the nulling
        // below.
        this.target = null;

        target.img = null;
        target.tvNickName = null;
        target.tvTime = null;
        target.rbScore = null;
        target.tvContent = null;
        target.recyclerView = null;
        target.tvMsg = null;
        target.tvAdditionalEvaluateTime = null;
        target.tvAdditionalEvaluateContent = null;
        target.layoutUserInfo = null;
    }
}
