/*
 * Hosts a three-tab pager of EvaluateCenterFragment lists under a title bar with a back button and
 * a help button. Each fragment is given its own pair of comment filters. onCreate binds the views,
 * builds the fragment and tab lists, links the indicator to the ViewPager, and then attaches the
 * adapter. setupAdapter uses indicatorViewPager, so initIndicator must come before it. The
 * fragments and tabMenus lists are parallel: entry i of tabMenus labels page i of fragments.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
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
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCenterActivity extends BaseActivity {
    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Tab labels, kept in the same order as fragments; both lists are handed to one
     * TabPagerAdapter.
     */
    private List<TabMenu> tabMenus = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private IndicatorViewPager indicatorViewPager;


    private TabPagerAdapter adapter;

    @Override
    protected void initTitleBar(CustomTitleBar bar) {
        bar.setTitle(R.string.str_evaluate_center);
        bar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bar.setOptionImageResource(R.mipmap.ic_evaluate_help_info_black);
        // The help option opens the shared web view screen, passing the screen title and the help
        // page address in the "title" and "url" extras.
        bar.setOptionButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.str_evaluate_center));
                bundle.putString("url", "https://www.shop.example/static/comment_explain.html");
                Intent intent = new Intent(EvaluateCenterActivity.this, PubWebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the init calls, since initIndicator and setupAdapter use the
        // indicator and viewPager fields.
        ButterKnife.bind(this);

        initFragments();
        initIndicator();
        setupAdapter();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the order screen layout, which must contain views with ids indicator and
        // viewPager because both bindings are required.
        return R.layout.activity_order;
    }

    public void initFragments() {
        // Arguments are (isComment, isPosted). Page 0 passes null for isPosted, so that key is
        // left out of its bundle. Page 1 passes 1 and 0, and page 2 passes 3 and 1.
        fragments.add(EvaluateCenterFragment.newInstance(0, null));
        fragments.add(EvaluateCenterFragment.newInstance(1, 0));
        fragments.add(EvaluateCenterFragment.newInstance(3, 1));
        tabMenus.add(new TabMenu(getString(R.string.str_wait_evaluate)));
        tabMenus.add(new TabMenu(getString(R.string.str_wait_slide_show)));
        tabMenus.add(new TabMenu(getString(R.string.str_already_slide_show)));
    }

    public void initIndicator() {
        int selectColor = getResources().getColor(R.color.red_good_price);
        int unSelectColor = getResources().getColor(R.color.gray_free_shipping);
        int scrollColor = getResources().getColor(R.color.red_good_price);
        // Selected and unselected tabs use the same 14sp size, so only the text color marks the
        // current tab.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSizeId(getApplicationContext(), R.dimen.sp_14, R.dimen.sp_14));
        indicator.setScrollBar(new ColorScrollBar(getApplicationContext(), scrollColor,
                getResources().getDimensionPixelOffset(R.dimen.dp_2)));
        //关联viewPager
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setClickIndicatorAnim(false);
        // The listener is empty: page changes trigger no extra work in this activity.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

            }
        });
    }

    public void setupAdapter() {
        // The first call creates and attaches the adapter, and any later call only refreshes it.
        // The offscreen limit equals the page count, 3 here, so pages already built are kept
        // rather than torn down when the user swipes away.
        if (adapter == null) {
            adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabMenus, getResources().getDimension(R.dimen.sp_14));
            indicatorViewPager.setAdapter(adapter);
            indicatorViewPager.setPageOffscreenLimit(adapter.getCount());
        } else {
            adapter.refresh();
        }
    }
}
