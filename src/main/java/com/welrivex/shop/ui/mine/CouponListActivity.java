/*
 * Shows a user's coupons as tabs, with one CouponListFragment per tab, in one of two modes chosen
 * by the "type" intent extra. Mode 1 is for choosing a coupon for an order: it builds two tabs
 * from coupon lists passed in the intent and adds a complete action that returns the coupon
 * selected in the first tab as the result. Any other type shows three tabs whose fragments each
 * load from the server. onCreate must run initIntentData, initTabs, initIndicator and
 * initViewPager in that order, because each step uses state the step before it sets.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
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
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.TabPagerAdapter;
import com.welrivex.shop.bean.TabMenu;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The mode read from the intent, where 2 is passed as the fallback; any value other than 1
     * selects the three-tab coupon list.
     */
    private int type;

    private IndicatorViewPager indicatorViewPager;
    private TabPagerAdapter pagerAdapter;
    private List<TabMenu> tabMenus = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private CustomTitleBar titleBar;
    /**
     * Set only in mode 1, where the complete button reads its selectedCoupon when the user
     * finishes.
     */
    private CouponListFragment canUseFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        // Stored because initTabs later changes the title, option button and right text through
        // this reference, so initTitleBar must have been called before onCreate reaches initTabs.
        this.titleBar = titleBar;
        titleBar.setOptionImageResource(R.mipmap.ic_coupon_explain);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setOptionButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the coupon rules page in a web view titled with the rule description
                // string.
                startActivity(PubWebViewActivity.newIntent(CouponListActivity.this, getString(R.string.str_rule_description)
                        , "https://www.shop.example/static/coupon_explain.html"));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding has to come before initIndicator and initViewPager, which both use the indicator
        // and viewPager fields.
        ButterKnife.bind(this);

        initIntentData();
        initTabs();

        initIndicator();

        initViewPager();
    }


    @SuppressWarnings("ConstantConditions")
    public void initIntentData() {
        if (getIntent() != null) {
            type = getIntParam("type", 2);
        }
    }

    public void initTabs() {
        // type 为 1 时为下单选择优惠券
        if (type == 1) {
            titleBar.setTitle(getString(R.string.str_use_coupon));
            titleBar.setOptionVisible(false);
            // The result is RESULT_OK even when nothing is selected, and then the intent has no
            // "selectCoupon" extra, so the caller must read a missing extra as no coupon chosen.
            titleBar.setRightTextAndClick(getString(R.string.complete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    if (canUseFragment.selectedCoupon != null) {
                        data.putExtra("selectCoupon", canUseFragment.selectedCoupon);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

            // The first tab gets the selectable list and the current selection, and for the
            // "canUse" type newInstance stores the list under "canUseCouponList".
            canUseFragment = CouponListFragment.newInstance("canUse",
                    getIntent().getParcelableArrayListExtra("canUseCouponList"),
                    getIntent().getParcelableExtra("selectCoupon"));
            fragments.add(canUseFragment);
            ArrayList<CouponBean> list = getIntent().getParcelableArrayListExtra("canNotUseCouponList");
            // The unavailable tab gets no selection, and because of its type newInstance stores
            // this list under "canNotUseCouponList".
            fragments.add(CouponListFragment.newInstance("cannotUse", list, null));

            Resources resources = getResources();
            tabMenus.add(new TabMenu(resources.getString(R.string.str_can_use_coupon)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_cannot_use_coupon)));

        } else {
            titleBar.setTitle(getString(R.string.str_coupon_center));

            // The three fragments are added in the same order as the three tab titles below, so
            // index i in fragments lines up with index i in tabMenus.
            fragments.add(CouponListFragment.newInstance("unused"));
            fragments.add(CouponListFragment.newInstance("use"));
            fragments.add(CouponListFragment.newInstance("expired"));

            Resources resources = getResources();
            tabMenus.add(new TabMenu(resources.getString(R.string.str_not_use)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_use_history)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_expired)));
        }
    }


    public void initIndicator() {
        Resources resource = getResources();
        int selectColor = resource.getColor(R.color.red_good_price);
        int unSelectColor = resource.getColor(R.color.black_home_head_title);
        int indicatorColor = resource.getColor(R.color.red_good_price);
        // Selected tab text uses the red price colour and the others use the header black, while
        // both states use the same 14sp size, so only the colour changes on selection.
        indicator.setOnTransitionListener(new com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener()
                .setColor(selectColor, unSelectColor)
                .setSizeId(getApplicationContext(), R.dimen.sp_14, R.dimen.sp_14));

        //设置滚动条
        indicator.setScrollBar(new com.dorsarex.baseui.widget.indicator.slidebar.ColorScrollBar(getApplicationContext(), indicatorColor, getResources().getDimensionPixelOffset(R.dimen.dp_2)));

        //将ScrollIndicatorView和ViewPager关联起来
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setPageCanScroll(false);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int position, int prePosition) {
            }
        });
    }

    public void initViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabMenus);
            indicatorViewPager.setAdapter(pagerAdapter);
            // An offscreen limit equal to the tab count keeps every tab's fragment alive, so
            // switching tabs neither rebuilds a list nor repeats its server request.
            indicatorViewPager.setPageOffscreenLimit(pagerAdapter.getCount());
        } else {
            // This branch runs only if initViewPager is called again after the adapter exists,
            // because onCreate calls it once.
            pagerAdapter.refresh();
        }
    }

}
