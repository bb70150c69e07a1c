/*
 * Hosts five review lists for one product, each filtered by a type from 0 to 4, in a tab strip
 * over a ViewPager. Views are bound in onActivityCreated, but the children, tabs and pager are
 * built only in onFirstVisible, in that order. initPager needs the lists filled by initViews and
 * the IndicatorViewPager created by initIndicator. After each refresh a child calls
 * updateTabCount, so its tab title shows the review total.
 */
package com.welrivex.shop.ui.product;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.TabPagerAdapter;
import com.welrivex.shop.bean.TabMenu;
import com.welrivex.shop.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EvaluateTabFtagment extends BaseFragment {
    @BindView(R.id.scrollIndicatorView)
    ScrollIndicatorView indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder binder;

    private IndicatorViewPager indicatorViewPager;
    private TabPagerAdapter pagerAdapter;
    private List<TabMenu> tabMenus = new ArrayList<>();
    /**
     * Index i holds the child with type i, and tabMenus holds that child's title at the same
     * index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_tab;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binder = ButterKnife.bind(this, rootLayout);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        initViews();
        initIndicator();
        initPager();
    }

    public void initViews() {
        // Without arguments both lists stay empty and the pager gets no pages.
        if (getArguments() != null) {
            long productId = getArguments().getLong("productId");
            // Each type value equals its tab position, which updateTabCount relies on when it uses
            // the type as a tab index.
            fragments.add(EvaluateFragment.newInstance(0, productId));
            fragments.add(EvaluateFragment.newInstance(1, productId));
            fragments.add(EvaluateFragment.newInstance(2, productId));
            fragments.add(EvaluateFragment.newInstance(3, productId));
            fragments.add(EvaluateFragment.newInstance(4, productId));

            Resources resources = getResources();
            tabMenus.add(new TabMenu(resources.getString(R.string.str_all_evaluate)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_good_evaluate)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_normal_evaluate)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_bad_evaluate)));
            tabMenus.add(new TabMenu(resources.getString(R.string.str_slide_show)));
        }

    }

    public void initIndicator() {
        Resources res = getResources();
        int selectColor = res.getColor(R.color.red_good_price);
        int unselectColor = res.getColor(R.color.gray_free_shipping);
        // Selected and unselected tabs differ only in color; both use the same 14sp text size.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unselectColor).setSizeId(getContext().getApplicationContext(), R.dimen.sp_14, R.dimen.sp_14));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setPageCanScroll(false);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

            }
        });
    }

    public void initPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabMenus, getResources().getDimension(R.dimen.sp_14));
            indicatorViewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, five here, so pages away from the current
            // one are kept rather than destroyed. This lets each child load and report its count.
            indicatorViewPager.setPageOffscreenLimit(pagerAdapter.getCount());
        } else {
            // Later calls reuse the existing adapter and only refresh it.
            pagerAdapter.refresh();
        }
    }

    /**
     * The type picks both the tab index and its format string, and the count is filled in; for
     * example, type 2 with count 7 writes the normal-review title with 7. Types outside 0 to 4
     * change nothing, and each tab item view must be a TextView.
     */
    public void updateTabCount(int type, int count) {
        Resources resources = getResources();
        switch (type) {
            case 0:
                TextView tvAll = (TextView) indicator.getItemView(0);
                tvAll.setText(String.format(resources.getString(R.string.format_all_evaluate), count));
                break;
            case 1:
                TextView tvGood = (TextView) indicator.getItemView(1);
                tvGood.setText(String.format(resources.getString(R.string.format_good_evaluate), count));
                break;
            case 2:
                TextView tvNormal = (TextView) indicator.getItemView(2);
                tvNormal.setText(String.format(resources.getString(R.string.format_normal_evaluate), count));
                break;
            case 3:
                TextView tvBad = (TextView) indicator.getItemView(3);
                tvBad.setText(String.format(resources.getString(R.string.format_bad_evaluate), count));
                break;
            case 4:
                TextView tvShowing = (TextView) indicator.getItemView(4);
                tvShowing.setText(String.format(resources.getString(R.string.format_slide_show), count));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the tab strip and pager references once the view is gone.
        binder.unbind();
    }
}
