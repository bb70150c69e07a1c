/*
 * Connects UserInfoActivity to its layout. The constructor looks up the six view fields by id and
 * puts a debouncing click listener on each of the six row layouts, all routing to onViewClicked.
 * The row views are kept in fields so that unbind can remove those listeners. unbind then clears
 * the target and every stored reference, and can succeed only once per binding.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds the null and throws.
   */
  private UserInfoActivity target;

  private View viewUserHead;

  private View viewNickName;

  private View viewSex;

  private View viewBirthday;

  private View viewEmail;

  private View viewAdminGoodsReceiptAddress;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // the wrong type, so the layout and the fields must match.
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvAdminGoodsReceiptAddress = Utils.findRequiredViewAsType(source, R.id.tv_admin_goods_receipt_address, "field 'tvAdminGoodsReceiptAddress'", TextView.class);
    // The row view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.layout_user_head, "method 'onViewClicked'");
    viewUserHead = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open two
    // dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nickName, "method 'onViewClicked'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "method 'onViewClicked'");
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_birthday, "method 'onViewClicked'");
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "method 'onViewClicked'");
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_admin_goods_receipt_address, "method 'onViewClicked'");
    viewAdminGoodsReceiptAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.imgUserHead = null;
    target.tvNickName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvEmail = null;
    target.tvAdminGoodsReceiptAddress = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewAdminGoodsReceiptAddress.setOnClickListener(null);
    viewAdminGoodsReceiptAddress = null;
  }
}
