/*
 * Connects a SignActivity to the views under the given root. The constructor assigns each required
 * view to its activity field and gives the sign layout a click listener that calls the activity's
 * no-argument onViewClicked(). SignActivity passes its inflated header view as that root, so every
 * field here points into the list header rather than the activity's content view. unbind() nulls
 * the fields, detaches the one listener, and may run only once.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SignActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private SignActivity target;

  /**
   * Held so unbind() can detach the click listener from the same view it was set on.
   */
  private View layoutSignView;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    View view;
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvReceiveXhBean = Utils.findRequiredViewAsType(source, R.id.tv_receive_xh_bean, "field 'tvReceiveXhBean'", TextView.class);
    target.tvReceiveXhBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_receive_xh_bean_num, "field 'tvReceiveXhBeanNum'", TextView.class);
    target.layoutAlreadySignReceiveXhBean = Utils.findRequiredViewAsType(source, R.id.layout_already_sign_receive_xh_bean, "field 'layoutAlreadySignReceiveXhBean'", LinearLayout.class);
    // The sign layout is both a field and the click source, so one lookup serves both, and the
    // cast checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_sign, "field 'layoutSign' and method 'onViewClicked'");
    target.layoutSign = Utils.castView(view, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
    layoutSignView = view;
    // Clicks on any debounced view are ignored until a runnable posted to the main thread
    // re-enables them, so a fast double tap reaches onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each lookup throws if its id is missing under the root, naming the field from the quoted
    // text, so a header layout without these ids fails at bind time.
    target.btnDay01 = Utils.findRequiredViewAsType(source, R.id.btn_day_01, "field 'btnDay01'", AppCompatButton.class);
    target.btnDay02 = Utils.findRequiredViewAsType(source, R.id.btn_day_02, "field 'btnDay02'", AppCompatButton.class);
    target.btnDay03 = Utils.findRequiredViewAsType(source, R.id.btn_day_03, "field 'btnDay03'", AppCompatButton.class);
    target.btnDay04 = Utils.findRequiredViewAsType(source, R.id.btn_day_04, "field 'btnDay04'", AppCompatButton.class);
    target.btnDay05 = Utils.findRequiredViewAsType(source, R.id.btn_day_05, "field 'btnDay05'", AppCompatButton.class);
    target.btnDay06 = Utils.findRequiredViewAsType(source, R.id.btn_day_06, "field 'btnDay06'", AppCompatButton.class);
    target.btnDay07 = Utils.findRequiredViewAsType(source, R.id.btn_day_07, "field 'btnDay07'", AppCompatButton.class);
    target.layoutTimeLine = Utils.findRequiredViewAsType(source, R.id.layout_time_line, "field 'layoutTimeLine'", LinearLayout.class);
    target.layoutSignXhBeanLine = Utils.findRequiredViewAsType(source, R.id.layout_sign_xh_bean_line, "field 'layoutSignXhBeanLine'", LinearLayout.class);
    target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_info, "field 'tvSignInfo'", TextView.class);
    target.layoutCurveLeft = Utils.findRequiredViewAsType(source, R.id.layout_curve_left, "field 'layoutCurveLeft'", LinearLayout.class);
    target.layoutCurveRight = Utils.findRequiredViewAsType(source, R.id.layout_curve_right, "field 'layoutCurveRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before clearing, so a second unbind() fails the check below instead of
    // repeating the work.
    SignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSign = null;
    target.tvReceiveXhBean = null;
    target.tvReceiveXhBeanNum = null;
    target.layoutAlreadySignReceiveXhBean = null;
    target.layoutSign = null;
    target.btnDay01 = null;
    target.btnDay02 = null;
    target.btnDay03 = null;
    target.btnDay04 = null;
    target.btnDay05 = null;
    target.btnDay06 = null;
    target.btnDay07 = null;
    target.layoutTimeLine = null;
    target.layoutSignXhBeanLine = null;
    target.tvSignInfo = null;
    target.layoutCurveLeft = null;
    target.layoutCurveRight = null;

    // Detaching the listener releases the activity reference that the anonymous listener captured.
    layoutSignView.setOnClickListener(null);
    layoutSignView = null;
  }
}
