/*
 * Shows the coupons passed in by the caller and lets the user pick at most one, then returns the
 * pick. createIntent packs the usable list and any preselected coupon. onCreate binds views, sets
 * up the list, and reads those extras back in loadCoupons. updateAdapter wires a checked-change
 * listener that keeps selectedCoupon and the adapter's selection in step. The Complete button
 * returns the selection in the result intent, while the back button returns RESULT_OK with no
 * data.
 */
package com.welrivex.shop.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.user.CouponAdapter;
import com.welrivex.shop.adapter.user.GoodReceiptAddressAdapter;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectCashCouponActivity extends BaseActivity {

  @BindView(R.id.recyclerView) SwipeToLoadRecyclerView recyclerView;

  /**
   * Current pick; null means no coupon. It starts from the caller's preselected coupon and changes
   * on each check or uncheck.
   */
  public CouponBean selectedCoupon;
  private CouponAdapter adapter;
  /**
   * The same list instance is handed to the adapter, so positions from the adapter index straight
   * into it.
   */
  private List<CouponBean> couponList = new ArrayList<>();

  /**
   * The extra keys here must match the ones loadCoupons reads, and "selectCashCoupon" is also the
   * key the caller reads from the result.
   */
  public static Intent createIntent(Context context, ArrayList<CouponBean> canUseCouponList,
      CouponBean selectCashCoupon) {
    Intent intent = new Intent(context, SelectCashCouponActivity.class);
    intent.putParcelableArrayListExtra("canUseCouponList", canUseCouponList);
    intent.putExtra("selectCashCoupon", selectCashCoupon);
    return intent;
  }

  @Override protected void initTitleBar(CustomTitleBar topBar) {
    topBar.setTitle(getString(R.string.str_use_cash_coupon));
    topBar.setBackButtonClick(true, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Back still reports RESULT_OK but with no intent, so the caller gets null data rather
        // than a cleared selection.
        setResult(Activity.RESULT_OK);
        finish();
      }
    });
    topBar.setRightTextAndClick(getString(R.string.complete), new View.OnClickListener() {
      @Override public void onClick(View v) {

        Intent intent = new Intent();
        // With no selection the extra is left out, so the caller sees a missing "selectCashCoupon"
        // extra rather than an explicit null.
        if (selectedCoupon != null) {
          intent.putExtra("selectCashCoupon", selectedCoupon);
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_recyclerview;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    initRecyclerView();
    loadCoupons();
  }

  public void initRecyclerView() {
    // Pull-to-refresh and load-more are off because the whole list arrives at once in the intent.
    recyclerView.setRefreshEnabled(false);
    recyclerView.setLoadMoreEnable(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(
        new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));
  }

  public void loadCoupons() {
    // Only the list extra is required; a missing selectCashCoupon extra just leaves selectedCoupon
    // null.
    if (getIntent() != null && getIntent().hasExtra("canUseCouponList")) {
      ArrayList<CouponBean> coupons =
          getIntent().getParcelableArrayListExtra("canUseCouponList");
      selectedCoupon = getIntent().getParcelableExtra("selectCashCoupon");
      // A null or empty list adds nothing, but the adapter is still set up and shows an empty
      // list.
      if (CollectionUtils.isNotEmpty(coupons)) {
        couponList.addAll(coupons);
      }
      updateAdapter();
    } else {
      ToastUtils.showToast(getApplicationContext(),
          getString(R.string.error_params_defect));
      // Without the required extra the screen shows an error toast and closes after a delay
      // instead of showing anything.
      finishDelayed();
    }
  }

  public void updateAdapter() {
    // The adapter is built once; later calls only refresh it because couponList is already the
    // list it displays.
    if (adapter == null) {
      adapter = new CouponAdapter(couponList, "canUse", selectedCoupon);
      adapter.setOnItemCheckedChangeListener(
          new GoodReceiptAddressAdapter.OnItemCheckedChangeListener() {
            @Override
            public void onItemChecked(CompoundButton buttonView, boolean isChecked, int position) {
              // Unchecking the current row clears the selection; checking a row replaces any
              // earlier pick, so at most one coupon is held.
              if (isChecked) {
                selectedCoupon = couponList.get(position);
              } else{
                selectedCoupon = null;
              }
              // The whole list is refreshed so every row re-renders against the new selection, not
              // only the row that was tapped.
              adapter.setSelectedCoupon(selectedCoupon);
              adapter.notifyDataSetChanged();
            }
          });
      recyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }
}
