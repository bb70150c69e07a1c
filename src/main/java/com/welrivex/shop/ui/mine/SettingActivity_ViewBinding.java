/*
 * Wires a SettingActivity to its views. The constructor looks up each view by id under the given
 * root and stores typed references in the activity's fields. It also attaches click listeners that
 * pass the clicked View to the activity's onViewClicked(View). The five clickable views are also
 * held in this object's own fields so unbind() can detach their listeners after the activity's
 * references are cleared; unbind() may run only once.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which treats null here as a sign that the binding
   * was already released.
   */
  private SettingActivity target;

  /**
   * Held only so unbind() can remove this view's listener; the same holds for the other four View
   * fields below.
   */
  private View layoutUpdateLoginPasswordView;

  private View btnExitLoginView;

  private View layoutAboutXhView;

  private View layoutClearCacheView;

  private View layoutUseHelpView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source tree, and the quoted text
    // names the field in that error. A layout missing any of these ids therefore fails here, not
    // later through a null field.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tvVersionUpdate'", TextView.class);
    target.viewLineUpdatepwd1 = Utils.findRequiredView(source, R.id.view_line_updatepwd1, "field 'viewLineUpdatepwd1'");
    view = Utils.findRequiredView(source, R.id.layout_update_login_password, "field 'layoutUpdateLoginPassword' and method 'onViewClicked'");
    target.layoutUpdateLoginPassword = Utils.castView(view, R.id.layout_update_login_password, "field 'layoutUpdateLoginPassword'", RelativeLayout.class);
    layoutUpdateLoginPasswordView = view;
    // The debouncing listener ignores clicks on any debounced view until a runnable it posted to
    // the main thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewLineUpdatepwd2 = Utils.findRequiredView(source, R.id.view_line_updatepwd2, "field 'viewLineUpdatepwd2'");
    view = Utils.findRequiredView(source, R.id.btn_exit_login, "field 'btnExitLogin' and method 'onViewClicked'");
    target.btnExitLogin = Utils.castView(view, R.id.btn_exit_login, "field 'btnExitLogin'", AppCompatButton.class);
    btnExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbCheckVersion = Utils.findRequiredViewAsType(source, R.id.pb_check_version, "field 'pbCheckVersion'", ProgressBar.class);
    target.layoutVersionUpdate = Utils.findRequiredViewAsType(source, R.id.layout_version_update, "field 'layoutVersionUpdate'", RelativeLayout.class);
    // These three views have no field on the activity; they are looked up only to attach the click
    // handler, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.layout_about_xh, "method 'onViewClicked'");
    layoutAboutXhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "method 'onViewClicked'");
    layoutClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_use_help, "method 'onViewClicked'");
    layoutUseHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before anything is cleared, so a second
    // unbind() fails the check above instead of clearing twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCacheSize = null;
    target.tvVersionUpdate = null;
    target.viewLineUpdatepwd1 = null;
    target.layoutUpdateLoginPassword = null;
    target.viewLineUpdatepwd2 = null;
    target.btnExitLogin = null;
    target.pbCheckVersion = null;
    target.layoutVersionUpdate = null;

    // Removing each listener drops the anonymous class, and with it the captured activity
    // reference, from the view.
    layoutUpdateLoginPasswordView.setOnClickListener(null);
    layoutUpdateLoginPasswordView = null;
    btnExitLoginView.setOnClickListener(null);
    btnExitLoginView = null;
    layoutAboutXhView.setOnClickListener(null);
    layoutAboutXhView = null;
    layoutClearCacheView.setOnClickListener(null);
    layoutClearCacheView = null;
    layoutUseHelpView.setOnClickListener(null);
    layoutUseHelpView = null;
  }
}
