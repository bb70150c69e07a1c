/*
 * Connects SearchActivity's annotated fields and handlers to its layout's views. The constructor
 * looks up each required view and assigns it to the activity's field. On the back, search and
 * clear-history views it installs click listeners that forward to onClick, while the search
 * field's editor actions go to onEditorAction. Views that carry listeners are also kept in fields
 * so unbind can detach them. unbind nulls every field and listener and may be called once per
 * binding.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.ClearEditText;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept, like the three view fields below, only so that unbind can remove the listener set on
   * that view.
   */
  private View ibBackView;

  private View etSearchView;

  private View tvSearchView;

  private View ibClearHistoryView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws if the view is not an
    // ImageButton; both name the field in the message.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    etSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The handler's boolean result is returned unchanged, so onEditorAction decides whether
        // the action is consumed.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without handlers are found and cast in one step.
    target.recyclerViewSpinner = Utils.findRequiredViewAsType(source, R.id.recyclerView_spinner, "field 'recyclerViewSpinner'", RecyclerView.class);
    target.tflSearchHistory = Utils.findRequiredViewAsType(source, R.id.tfl_search_history, "field 'tflSearchHistory'", TagFlowLayout.class);
    target.tflHotRecommend = Utils.findRequiredViewAsType(source, R.id.tfl_hot_recommend, "field 'tflHotRecommend'", TagFlowLayout.class);
    target.layoutHistoryAndHot = Utils.findRequiredViewAsType(source, R.id.layout_history_and_hot, "field 'layoutHistoryAndHot'", LinearLayout.class);
    target.tvStrSearchHisotry = Utils.findRequiredViewAsType(source, R.id.tv_str_search_history, "field 'tvStrSearchHisotry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_clear_history, "field 'ibClearHistory' and method 'onClick'");
    target.ibClearHistory = Utils.castView(view, R.id.ib_clear_history, "field 'ibClearHistory'", ImageButton.class);
    ibClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.recyclerViewSpinner = null;
    target.tflSearchHistory = null;
    target.tflHotRecommend = null;
    target.layoutHistoryAndHot = null;
    target.tvStrSearchHisotry = null;
    target.ibClearHistory = null;

    // Listeners are removed as well as fields cleared, because each anonymous listener holds the
    // activity through target.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ((TextView) etSearchView).setOnEditorActionListener(null);
    etSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ibClearHistoryView.setOnClickListener(null);
    ibClearHistoryView = null;
  }
}
