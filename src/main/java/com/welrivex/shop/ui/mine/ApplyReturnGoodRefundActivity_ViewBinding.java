/*
 * Connects the activity's annotated view fields to the views in a layout and routes clicks on the
 * reason selector and the submit button to onViewClicked. The constructor looks up each view by id
 * and assigns it to its field. unbind later clears every field and both click listeners.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class ApplyReturnGoodRefundActivity_ViewBinding implements Unbinder {
    private ApplyReturnGoodRefundActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewSelectReturnGoodRefundReason;
    private View viewSubmit;

    @UiThread
    public ApplyReturnGoodRefundActivity_ViewBinding(final ApplyReturnGoodRefundActivity target, View source) {
        this.target = target;

        View view;
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvGoodDes = Utils.findRequiredViewAsType(source, R.id.tv_good_des, "field 'tvGoodDes'", TextView.class);
        target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
        target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", AppCompatEditText.class);
        target.etContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'etContactWay'", AppCompatEditText.class);
        target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
        // The view is looked up once, then cast for the field and also given the click listener,
        // so both share the same view.
        view = Utils.findRequiredView(source, R.id.layout_select_return_good_refund_reason, "field 'layoutSelectReturnGoodRefundReason' and method 'onViewClicked'");
        target.layoutSelectReturnGoodRefundReason = Utils.castView(view, R.id.layout_select_return_good_refund_reason, "field 'layoutSelectReturnGoodRefundReason'", RelativeLayout.class);
        viewSelectReturnGoodRefundReason = view;
        // The debouncing listener ignores a click that follows right after another, so a quick
        // double tap on submit calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etRefundExplain = Utils.findRequiredViewAsType(source, R.id.et_refund_explain, "field 'etRefundExplain'", EditText.class);
        target.etProblemDes = Utils.findRequiredViewAsType(source, R.id.et_problem_des, "field 'etProblemDes'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutRefundExplain = Utils.findRequiredViewAsType(source, R.id.layout_refund_explain, "field 'layoutRefundExplain'", LinearLayout.class);
        target.tvStr7DayExplain = Utils.findRequiredViewAsType(source, R.id.tv_str_7_day_explain, "field 'tvStr7DayExplain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyReturnGoodRefundActivity target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.tvGoodDes = null;
        target.tvGoodPrice = null;
        target.tvSelectNum = null;
        target.recyclerView = null;
        target.etContact = null;
        target.etContactWay = null;
        target.tvRefundReason = null;
        target.layoutSelectReturnGoodRefundReason = null;
        target.etRefundExplain = null;
        target.etProblemDes = null;
        target.btnSubmit = null;
        target.layoutRefundExplain = null;
        target.tvStr7DayExplain = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        viewSelectReturnGoodRefundReason.setOnClickListener(null);
        viewSelectReturnGoodRefundReason = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
