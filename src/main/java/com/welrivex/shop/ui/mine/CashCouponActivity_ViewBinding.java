/*
 * Connects a CashCouponActivity to its inflated layout. The constructor looks up four required
 * views by id and stores them in the activity's fields, and a missing view makes it throw. It also
 * attaches debounced click listeners to two more views, and both forward to the activity's
 * onClick. Those two views are kept here so unbind can detach their listeners, and unbind clears
 * everything once and throws on a second call.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class CashCouponActivity_ViewBinding implements Unbinder {
  private CashCouponActivity target;

  /**
   * Held only so unbind can remove its listener, because the activity has no field for this view.
   */
  private View viewSeeAlreadyInvitationFriend;

  private View viewShareToFriend;

  @UiThread
  public CashCouponActivity_ViewBinding(final CashCouponActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    target.tvGetMoney = Utils.findRequiredViewAsType(source, R.id.tv_get_money, "field 'tvGetMoney'", TextView.class);
    target.tvNotGetMoney = Utils.findRequiredViewAsType(source, R.id.tv_not_get_money, "field 'tvNotGetMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_see_already_invitation_friend, "method 'onClick'");
    viewSeeAlreadyInvitationFriend = view;
    // DebouncingOnClickListener drops a repeated click that lands before the previous one is
    // handled, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_friend, "method 'onClick'");
    viewShareToFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashCouponActivity target = this.target;
    // Nulling target before clearing anything makes a second unbind fail here rather than touch
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvInvitationCode = null;
    target.tvGetMoney = null;
    target.tvNotGetMoney = null;

    viewSeeAlreadyInvitationFriend.setOnClickListener(null);
    viewSeeAlreadyInvitationFriend = null;
    viewShareToFriend.setOnClickListener(null);
    viewShareToFriend = null;
  }
}
