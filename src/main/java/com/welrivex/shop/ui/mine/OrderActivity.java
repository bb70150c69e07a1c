/*
 * Shows a six-tab order list: each tab is an OrderFragment built with its own value, and a
 * ScrollIndicatorView tab strip is joined to a ViewPager through an IndicatorViewPager helper.
 * onCreate runs a fixed sequence. It binds the views and reads the start tab from the intent. It
 * fills the parallel fragment and title lists, styles the strip and creates the helper. Last, it
 * hands both lists to a TabPagerAdapter and moves to the start tab. Each step reads fields set by
 * an earlier one, so the order matters.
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

public class OrderActivity extends BaseActivity {

    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private IndicatorViewPager indicatorHelper;
    private TabPagerAdapter adapter;

    /**
     * Parallel to fragments: entry i is the title of the tab whose page is fragments.get(i), so
     * both lists must be filled in the same order and stay the same length.
     */
    private List<TabMenu> tabMenus = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Position of the tab shown first; it stays at the int default 0, the first tab, when
     * getIntent() returns null.
     */
    private int defaultIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initTitleBar(CustomTitleBar customTitleBar) {
        customTitleBar.setTitle(R.string.str_order_list);
        customTitleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initIndicator and initViewPager use indicator and viewPager.
        // initIndicator must also run before initViewPager, which dereferences the indicatorHelper
        // it creates.
        ButterKnife.bind(this);
        readIntentArgs();
        initTabs();
        initIndicator();
        initViewPager();
    }

    public void readIntentArgs() {
        if(getIntent() != null) {
            defaultIndex = getIntParam("defaultIndex", 0);
        }
    }

    public void initTabs() {
        // The values run -1, 0, 1, 2, 4, 5 in tab order, and a tab is picked by list position, not
        // by value: defaultIndex 3 opens the fragment built with 2.
        fragments.add(OrderFragment.newInstance(-1));
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(4));
        fragments.add(OrderFragment.newInstance(5));

        Resources res = getResources();
        tabMenus.add(new TabMenu(res.getString(R.string.str_all)));
        tabMenus.add(new TabMenu(res.getString(R.string.str_order_wait_pay)));
        tabMenus.add(new TabMenu(res.getString(R.string.str_order_wait_deliver_goods)));
        tabMenus.add(new TabMenu(res.getString(R.string.str_order_wait_receive)));
        tabMenus.add(new TabMenu(res.getString(R.string.str_order_already_complete)));
        tabMenus.add(new TabMenu(res.getString(R.string.str_order_already_cancel)));
    }

    public void initIndicator() {
        final Resources res = getResources();
        int selectColor = res.getColor(R.color.red_good_price);
        int unselectColor = res.getColor(R.color.gray_free_shipping);
        // The sliding bar under the tabs uses the same colour resource as the selected tab text.
        int splitColor = res.getColor(R.color.red_good_price);

        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, unselectColor)
                .setSizeId(getApplicationContext(), R.dimen.sp_14, R.dimen.sp_14));

        indicator.setScrollBar(new ColorScrollBar(getApplicationContext(),
                splitColor, getResources().getDimensionPixelOffset(R.dimen.dp_2)));

        indicatorHelper = new IndicatorViewPager(indicator, viewPager);
        indicatorHelper.setPageCanScroll(false);
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                }
            });
    }

    public void initViewPager() {
        // During onCreate, adapter is always still null, so this branch runs; the refresh branch
        // is reached only if initViewPager is called again later.
        if(adapter == null) {
            adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabMenus, getResources().getDimension(R.dimen.sp_14));
            indicatorHelper.setAdapter(adapter);
            // The offscreen limit follows the adapter's own page count rather than a fixed number.
            indicatorHelper.setPageOffscreenLimit(adapter.getCount());
        } else {
            adapter.refresh();
        }
        indicatorHelper.setCurrentItem(defaultIndex, true);
    }

}
