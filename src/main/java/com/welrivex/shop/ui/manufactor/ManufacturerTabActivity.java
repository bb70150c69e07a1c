/*
 * Shows manufacturer categories as swipeable tabs, each backed by a ManufacturerListFragment.
 * onCreate binds the views and calls fetchManufacturerTabs. On a successful response the tab list
 * is replaced, and setupTabs rebuilds the fragment and menu lists. initIndicator then wires the
 * scroll indicator to the ViewPager, and refreshPager attaches or refreshes the adapter. The title
 * bar follows the selected tab's name both on page change and after each refresh. onRetry repeats
 * the same fetch, so a failed load can be retried from the base class's error view.
 */
package com.welrivex.shop.ui.manufactor;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.dorsarex.baseui.widget.indicator.slidebar.ColorScrollBar;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.TabPagerAdapter;
import com.welrivex.shop.bean.TabMenu;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.shoppingcart.ManufacturerTab;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.ui.base.BaseLoadingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ManufacturerTabActivity extends BaseLoadingActivity {
    /**
     * Latest tabs from the server, which setupTabs reads; cleared and refilled on each successful
     * fetch.
     */
    private List<ManufacturerTab> manufacturerTabs = new ArrayList<>();
    private List<TabMenu> tabMenus = new ArrayList<>();
    /**
     * fragments and tabMenus run in parallel: index i in each comes from manufacturerTabs entry i,
     * and the adapter and the page-change title listener rely on that alignment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter tabAdapter;
    private IndicatorViewPager indicatorPager;
    /**
     * Kept from initTitleBar so that page changes can retitle the bar with the current tab's name.
     */
    private CustomTitleBar titleBar;
    @BindView(R.id.indicator)
    ScrollIndicatorView indicator;
    /**
     * Never assigned in the shown code, so it stays 0 and refreshPager selects the first tab.
     */
    private int selectedIndex;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_manufacturer_tab;
    }

    @Override
    protected void onRetry() {
        fetchManufacturerTabs();
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitle(R.string.title_default_manufacturer_tab);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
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
        fetchManufacturerTabs();
    }

    public void setupTabs(){
        // Both lists are cleared first, so a repeated fetch does not append a second copy of every
        // tab.
        fragments.clear();
        tabMenus.clear();
        for (int i = 0; i < manufacturerTabs.size(); i++) {
            ManufacturerTab tab = manufacturerTabs.get(i);
            // Each fragment receives the tab's id and banner URL when it is created.
            fragments.add(ManufacturerListFragment.newInstance(tab.getId(),tab.getBannerPicUrl()));
            tabMenus.add(new TabMenu(tab.getName()));
        }
        initIndicator();
        refreshPager();
    }

    public void initIndicator() {
        Resources resources = getResources();
        int selectColor = resources.getColor(R.color.red_good_price);
        int unselectColor = resources.getColor(R.color.gray_free_shipping);
        int scrollBarColor = resources.getColor(R.color.red_good_price);
        // Selected and unselected tab text share the same 14sp size and differ only in color; the
        // scroll bar uses the selected color.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, unselectColor)
                .setSizeId(getApplicationContext(), R.dimen.sp_14, R.dimen.sp_14));
        indicator.setScrollBar(new ColorScrollBar(getApplicationContext(), scrollBarColor,
                getResources().getDimensionPixelOffset(R.dimen.dp_2)));
        indicatorPager = new IndicatorViewPager(indicator, viewPager);
        indicatorPager.setClickIndicatorAnim(false);
        indicatorPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // currentItem indexes tabMenus directly, which works because tabMenus and the
                // pages are built in the same order.
                titleBar.setTitle(tabMenus.get(currentItem).getTitle());
            }
        });
    }

    public void refreshPager(){
        // The first call creates the adapter over the shared fragment and menu lists. Later calls
        // only ask it to refresh, since those lists were refilled in place.
        if (tabAdapter == null) {
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabMenus, getResources().getDimension(R.dimen.sp_14));
            indicatorPager.setAdapter(tabAdapter);
            indicatorPager.setPageOffscreenLimit(tabAdapter.getCount());
            indicatorPager.setPageOffscreenLimit(tabMenus.size());
        } else {
            tabAdapter.refresh();
        }
        indicatorPager.setCurrentItem(selectedIndex, true);
        // Guarded because an empty response leaves tabMenus empty, and get(selectedIndex) would
        // throw.
        if (CollectionUtils.isNotEmpty(tabMenus))
            titleBar.setTitle(tabMenus.get(selectedIndex).getTitle());
    }

    /**
     * 获取厂商tab菜单
     */
    private void fetchManufacturerTabs() {
        // The request runs on the IO scheduler and results arrive on the main thread. Binding to
        // DESTROY drops the result once the activity is destroyed.
        ApiClient.getInstance().getSupplierApi().getManufacturerTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The loading view appears at subscription, before the request runs.
                        showLoadingView(getString(R.string.str_data_loading));
                    }
                })
                .subscribe(new Consumer<BaseBean<List<ManufacturerTab>>>() {
                    @Override
                    public void accept(BaseBean<List<ManufacturerTab>> bean) {
                        // Only a SUCCESS code replaces the tabs. Any other code keeps the previous
                        // tabs and shows the bean error with a generic fallback message.
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            manufacturerTabs.clear();
                            manufacturerTabs.addAll(bean.getContent());
                            setupTabs();
                            // Hidden only after the tabs are built, so the loading view covers the
                            // setup.
                            hideLoadingView();
                        } else {
                            showBeanError(bean, getString(R.string.error_data_loading_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from the request stream show the error view, from which onRetry
                        // can fetch again.
                        throwable.printStackTrace();
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                    }
                });
    }
}
