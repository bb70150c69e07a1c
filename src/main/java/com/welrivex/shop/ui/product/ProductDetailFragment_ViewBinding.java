/*
 * Binds views from a product detail layout onto a ProductDetailFragment, routes clicks on twelve
 * views to the fragment's single onClicked handler, and undoes both in unbind. The constructor
 * looks up each id in the given source view and throws if an id is missing or a view has the wrong
 * class. Most results go into package-visible fields of the fragment, while the clickable views
 * are also kept in this object's own fields. unbind may be called once after construction: it
 * nulls the fragment's fields, detaches the listeners and drops this object's hold on the
 * fragment.
 */
package com.welrivex.shop.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.welrivex.shop.R;

/**
 * Holds the fragment as target only from construction until unbind; a null target marks the
 * binding as already released.
 */
public class ProductDetailFragment_ViewBinding implements Unbinder {
  private ProductDetailFragment target;

  /**
   * The clickable views are kept here because eight of them have no fragment field, and unbind
   * nulls the fragment's fields before it clears listeners, so it still needs these references to
   * do so.
   */
  private View attentionButton;
  private View promotionListLayout;
  private View manufactorLogoView;
  private View manufactorNameView;
  private View alreadySelectedLayout;
  private View sendToLayout;
  private View productParameterLayout;
  private View saleMoreButton;
  private View seeAllEvaluateButton;
  private View intoFactorySeeLayout;
  private View productNumLayout;
  private View attentionNumLayout;

  /**
   * Must run on the UI thread. Each lookup passes a description such as "field 'tvGoodTitle'",
   * which ButterKnife puts in the exception message when the id is absent or the view has another
   * class. A layout change that drops or retypes a view therefore fails here rather than later as
   * a null field.
   */
  @UiThread
  public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. Each view is looked up once, cast into the
    // fragment field where there is one, stored in this binding and given a listener.
    View view;
    target.viewPagerBanner = Utils.findRequiredViewAsType(source, R.id.viewPager_banner, "field 'viewPagerBanner'", ViewPager.class);
    target.bannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'bannerIndicator'", FixedIndicatorView.class);
    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tvGoodTitle'", TextView.class);
    target.tvGoodDes = Utils.findRequiredViewAsType(source, R.id.tv_good_des, "field 'tvGoodDes'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.tvFreeShipping = Utils.findRequiredViewAsType(source, R.id.tv_free_shipping, "field 'tvFreeShipping'", TextView.class);
    target.tvGoodAlreadySelected = Utils.findRequiredViewAsType(source, R.id.tv_good_already_selected, "field 'tvGoodAlreadySelected'", TextView.class);
    target.tvSendTo = Utils.findRequiredViewAsType(source, R.id.tv_send_to, "field 'tvSendTo'", TextView.class);
    target.tvProductParameter = Utils.findRequiredViewAsType(source, R.id.tv_product_parameter, "field 'tvProductParameter'", TextView.class);
    target.tvGoodEvaluareCount = Utils.findRequiredViewAsType(source, R.id.tv_good_evaluare_count, "field 'tvGoodEvaluareCount'", TextView.class);
    target.recyclerViewEvaluate = Utils.findRequiredViewAsType(source, R.id.recyclerView_evaluate, "field 'recyclerViewEvaluate'", RecyclerView.class);
    // Lookup and cast are split so the same View instance gets both the typed fragment field and
    // the listener; the description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.ib_good_attention, "field 'ibGoodAttention' and method 'onClicked'");
    target.ibGoodAttention = Utils.castView(view, R.id.ib_good_attention, "field 'ibGoodAttention'", ImageButton.class);
    attentionButton = view;
    // Every listener forwards the clicked view to target.onClicked, so the fragment tells the
    // twelve sources apart by the view it receives. DebouncingOnClickListener drops clicks that
    // arrive before its posted re-enable runs on the main thread, and that state is shared across
    // all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_promotion_list, "field 'layoutPromotionList' and method 'onClicked'");
    target.layoutPromotionList = Utils.castView(view, R.id.layout_promotion_list, "field 'layoutPromotionList'", LinearLayout.class);
    promotionListLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.layoutPromotion = Utils.findRequiredViewAsType(source, R.id.layout_promotion, "field 'layoutPromotion'", LinearLayout.class);
    target.tvNoInventory = Utils.findRequiredViewAsType(source, R.id.tv_no_inventory, "field 'tvNoInventory'", TextView.class);
    // viewLineEvaluate is stored as a plain View, so no class check is made on it.
    target.viewLineEvaluate = Utils.findRequiredView(source, R.id.view_line_evaluate, "field 'viewLineEvaluate'");
    target.layoutEvaluateHeader = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_header, "field 'layoutEvaluateHeader'", LinearLayout.class);
    target.layoutEvaluateContent = Utils.findRequiredViewAsType(source, R.id.layout_evaluate_content, "field 'layoutEvaluateContent'", LinearLayout.class);
    target.viewPagerProductDetail = Utils.findRequiredViewAsType(source, R.id.viewPager_productDetail, "field 'viewPagerProductDetail'", ViewPager.class);
    target.productDetailIndicator = Utils.findRequiredViewAsType(source, R.id.scrollIndicatorView_productDetail, "field 'productDetailIndicator'", ScrollIndicatorView.class);
    target.layoutManufactorInfo = Utils.findRequiredViewAsType(source, R.id.layout_manufactor_info, "field 'layoutManufactorInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_manufactor_logo, "field 'imgManufactorLogo' and method 'onClicked'");
    target.imgManufactorLogo = Utils.castView(view, R.id.img_manufactor_logo, "field 'imgManufactorLogo'", ImageView.class);
    manufactorLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manufactor_name, "field 'tvManufactorName' and method 'onClicked'");
    target.tvManufactorName = Utils.castView(view, R.id.tv_manufactor_name, "field 'tvManufactorName'", TextView.class);
    manufactorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.imgBood = Utils.findRequiredViewAsType(source, R.id.img_bond, "field 'imgBood'", ImageView.class);
    target.tvProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tvProductNum'", TextView.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    // From here on, the views only get a click listener and nothing is assigned on the fragment,
    // so the binding's own field is their only reference here.
    view = Utils.findRequiredView(source, R.id.layout_good_already_selected, "method 'onClicked'");
    alreadySelectedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send_to, "method 'onClicked'");
    sendToLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_product_parameter, "method 'onClicked'");
    productParameterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_sale_more, "method 'onClicked'");
    saleMoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_see_all_evaluate, "method 'onClicked'");
    seeAllEvaluateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_into_factory_see, "method 'onClicked'");
    intoFactorySeeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_product_num, "method 'onClicked'");
    productNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_attention_num, "method 'onClicked'");
    attentionNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that the null check above turns any later call into an error.
    this.target = null;

    // The fragment's view fields are nulled so it holds no view of the discarded layout; using
    // them after unbind gives a NullPointerException.
    target.viewPagerBanner = null;
    target.bannerIndicator = null;
    target.tvGoodTitle = null;
    target.tvGoodDes = null;
    target.tvGoodPrice = null;
    target.tvFreeShipping = null;
    target.tvGoodAlreadySelected = null;
    target.tvSendTo = null;
    target.tvProductParameter = null;
    target.tvGoodEvaluareCount = null;
    target.recyclerViewEvaluate = null;
    target.ibGoodAttention = null;
    target.layoutPromotionList = null;
    target.layoutPromotion = null;
    target.tvNoInventory = null;
    target.viewLineEvaluate = null;
    target.layoutEvaluateHeader = null;
    target.layoutEvaluateContent = null;
    target.viewPagerProductDetail = null;
    target.productDetailIndicator = null;
    target.layoutManufactorInfo = null;
    target.imgManufactorLogo = null;
    target.tvManufactorName = null;
    target.imgBood = null;
    target.tvProductNum = null;
    target.tvAttentionNum = null;

    // Each listener captures the fragment and would keep it reachable from these views, so
    // listeners are removed before the references are dropped.
    attentionButton.setOnClickListener(null);
    attentionButton = null;
    promotionListLayout.setOnClickListener(null);
    promotionListLayout = null;
    manufactorLogoView.setOnClickListener(null);
    manufactorLogoView = null;
    manufactorNameView.setOnClickListener(null);
    manufactorNameView = null;
    alreadySelectedLayout.setOnClickListener(null);
    alreadySelectedLayout = null;
    sendToLayout.setOnClickListener(null);
    sendToLayout = null;
    productParameterLayout.setOnClickListener(null);
    productParameterLayout = null;
    saleMoreButton.setOnClickListener(null);
    saleMoreButton = null;
    seeAllEvaluateButton.setOnClickListener(null);
    seeAllEvaluateButton = null;
    intoFactorySeeLayout.setOnClickListener(null);
    intoFactorySeeLayout = null;
    productNumLayout.setOnClickListener(null);
    productNumLayout = null;
    attentionNumLayout.setOnClickListener(null);
    attentionNumLayout = null;
  }
}
