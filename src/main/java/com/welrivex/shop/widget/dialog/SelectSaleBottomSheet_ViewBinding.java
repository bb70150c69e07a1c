/*
 * Connects SelectSaleBottomSheet's four fields to views in its layout and routes the close
 * button's clicks to onViewClicked(), which dismisses the sheet. unbind nulls the fields and
 * removes the listener, and throws if called a second time.
 */
package com.welrivex.shop.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SelectSaleBottomSheet_ViewBinding implements Unbinder {
  private SelectSaleBottomSheet target;

  private View closeView;

  @UiThread
  public SelectSaleBottomSheet_ViewBinding(final SelectSaleBottomSheet target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Close is both a field and a click target: it is looked up once, cast for ibClose, and the
    // uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // This is a required lookup, so a layout without layout_root fails here rather than later in
    // buildContentView.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSaleBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ibClose = null;
    target.recyclerView = null;
    target.layoutRoot = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
