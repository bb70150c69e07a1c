/*
 * Connects a BoxMould4ViewHolder to its layout. The constructor looks up six views by id inside
 * the source view and stores each one in the matching holder field. unbind clears the same six
 * fields. Each lookup uses findRequiredViewAsType, which throws with the quoted field name if the
 * id is missing or the view has another type.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

@SuppressWarnings("unchecked")
public class BoxMould4ViewHolder_ViewBinding implements Unbinder {
  private BoxMould4ViewHolder target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy of the freshly inflated item.
   */
  @UiThread
  public BoxMould4ViewHolder_ViewBinding(BoxMould4ViewHolder target, View source) {
    this.target = target;

    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tvGoodTitle'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.imgLabel = Utils.findRequiredViewAsType(source, R.id.img_label, "field 'imgLabel'", ImageView.class);
    target.tvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tvSalesVolume'", TextView.class);
    target.btnPanicBuying = Utils.findRequiredViewAsType(source, R.id.btn_panic_buying, "field 'btnPanicBuying'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can still be cleared after this.target
    // is set to null.
    BoxMould4ViewHolder target = this.target;
    // Calling unbind a second time throws instead of doing nothing, because this.target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGoodTitle = null;
    target.tvGoodPrice = null;
    target.img = null;
    target.imgLabel = null;
    target.tvSalesVolume = null;
    target.btnPanicBuying = null;
  }
}
