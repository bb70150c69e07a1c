/*
 * Hosts two tabs on one pager, an apply-for-service form and the apply records, with a scrolling
 * text indicator above them. onCreate fills the fragment and title lists, sets up the indicator
 * and its controller, then builds the pager adapter. That order matters because updatePager needs
 * both lists filled and indicatorController already created.
 */
package com.welrivex.shop.ui.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.dorsarex.baseui.widget.indicator.slidebar.ColorScrollBar;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.TabPagerAdapter;
import com.welrivex.shop.bean.TabMenu;
import com.welrivex.shop.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ApplyCustomerServiceActivity extends BaseActivity {

  @BindView(R.id.indicator)
  ScrollIndicatorView indicator;
  @BindView(R.id.viewPager)
  ViewPager viewPager;


  private List<TabMenu> tabMenus = new ArrayList<>();
  private List<Fragment> fragments = new ArrayList<>();
  private TabPagerAdapter pagerAdapter;
  private IndicatorViewPager indicatorController;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_order;
  }

  @Override
  protected void initTitleBar(CustomTitleBar customTitleBar) {
    customTitleBar.setTitle(R.string.str_apply_customer_service);
    customTitleBar.setBackButtonClick(true, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    initFragments();
    initIndicator();
    updatePager();
  }

  public void initFragments() {
    // fragments and tabMenus are parallel lists: the title at each index labels the fragment at
    // the same index, so both must be added in the same order.
    fragments.add(new ApplyCustomerServiceFragment());
    fragments.add(new ApplyRecordFragment());
    Resources resources = getResources();
    tabMenus.add(new TabMenu(resources.getString(R.string.str_apply_customer_service)));
    tabMenus.add(new TabMenu(resources.getString(R.string.str_apply_record)));
  }

  public void initIndicator() {
    Resources resources = getResources();
    int selectedTextColor = resources.getColor(R.color.red_good_price);
    int normalTextColor = resources.getColor(R.color.gray_free_shipping);
    int barColor = resources.getColor(R.color.red_good_price);

    // Selected and normal text share the sp_14 size, so only the colour changes as the selection
    // moves; the bar under the selected tab uses the same red and dp_2 height.
    indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedTextColor, normalTextColor).setSizeId(getApplicationContext(), R.dimen.sp_14, R.dimen.sp_14));
    indicator.setScrollBar(new ColorScrollBar(getApplicationContext(), barColor, getResources().getDimensionPixelOffset(R.dimen.dp_2)));

    indicatorController = new IndicatorViewPager(indicator, viewPager);
    // Tapping a tab switches pages without the indicator animation.
    indicatorController.setClickIndicatorAnim(false);
    indicatorController.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
      @Override
      public void onIndicatorPageChange(int i, int i1) {
      }
    });
  }

  public void updatePager() {
    if (pagerAdapter == null) {
      pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabMenus, getResources().getDimension(R.dimen.sp_14));
      indicatorController.setAdapter(pagerAdapter);
      // The offscreen limit equals the tab count, two here, so both fragments stay alive when
      // switching tabs.
      indicatorController.setPageOffscreenLimit(pagerAdapter.getCount());
    } else {
      // Later calls only refresh the existing adapter instead of creating a new one.
      pagerAdapter.refresh();
    }
  }

}
