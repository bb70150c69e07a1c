/*
 * Binds the WebView and progress bar of a PubWebViewActivity by id, failing if either is missing
 * or of the wrong type, while unbind nulls both fields and throws if called a second time.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class PubWebViewActivity_ViewBinding implements Unbinder {
  private PubWebViewActivity target;

  @UiThread
  public PubWebViewActivity_ViewBinding(PubWebViewActivity target, View source) {
    this.target = target;

    // Both lookups search source, the inflated root, and write straight into the activity's
    // package-visible fields.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}
