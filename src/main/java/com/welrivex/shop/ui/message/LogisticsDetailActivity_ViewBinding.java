/*
 * Attaches LogisticsDetailActivity's five view fields to views under the given root, and routes
 * clicks on the reminder view to the activity's onClick. The reminder view is kept in
 * reminderOrderView so that unbind can remove its listener. unbind then nulls every field and
 * throws if called a second time.
 */
package com.welrivex.shop.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.LoadingView;
import com.welrivex.shop.R;

public class LogisticsDetailActivity_ViewBinding implements Unbinder {
  private LogisticsDetailActivity target;

  /**
   * Only the clickable view needs a handle here, because unbind must detach its listener as well
   * as null the field.
   */
  private View reminderOrderView;

  @UiThread
  public LogisticsDetailActivity_ViewBinding(final LogisticsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvWaybillNum = Utils.findRequiredViewAsType(source, R.id.tv_waybill_num, "field 'tvWaybillNum'", TextView.class);
    // Looked up once as a plain View and then cast for the field, so the same instance gets both
    // the field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_reminder_order, "field 'tvReminderOrder' and method 'onClick'");
    target.tvReminderOrder = Utils.castView(view, R.id.tv_reminder_order, "field 'tvReminderOrder'", TextView.class);
    reminderOrderView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
    target.recyclerViewLogistics = Utils.findRequiredViewAsType(source, R.id.recyclerView_logistics, "field 'recyclerViewLogistics'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWaybillNum = null;
    target.tvReminderOrder = null;
    target.tvExpressName = null;
    target.recyclerViewLogistics = null;
    target.loadingView = null;

    // The anonymous listener captures target, so it is detached before the view reference is
    // dropped.
    reminderOrderView.setOnClickListener(null);
    reminderOrderView = null;
  }
}
