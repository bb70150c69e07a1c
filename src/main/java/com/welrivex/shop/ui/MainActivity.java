/*
 * Main screen that holds five tab fragments in a ViewPager kept in step with a bottom navigation
 * bar. onCreate binds views, builds the fragment list, then the adapter, then the tabs that attach
 * to that adapter's pager, and only then subscribes to events and acts on launch extras. The tag
 * on the scroll button is shared state: HomeFragment callbacks set it to 1 or 2, and the click
 * handler reads it to choose between scrolling to the top and scrolling to products. An Index
 * event with value 3 shows a snackbar with a custom layout that links to SignActivity. The back
 * key is offered first to the cart or home fragment and otherwise sends the user to the launcher.
 */
package com.welrivex.shop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.dorsarex.baseui.utils.StatusBarUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.ImManager;
import com.welrivex.shop.R;
import com.welrivex.shop.UpdateManager;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.FragmentViewPagerAdapter;
import com.welrivex.shop.bean.JumpBean;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Index;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.home.HomeFragment;
import com.welrivex.shop.ui.message.MessagesFragment;
import com.welrivex.shop.ui.mine.MeFragment;
import com.welrivex.shop.ui.mine.SignActivity;
import com.welrivex.shop.ui.product.ProductClassifyFragment;
import com.welrivex.shop.ui.shoppingcart.ShoppingCartFragment;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.NavigationController;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, HomeFragment.Callback {
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        // This screen draws its own bottom bar and uses no title bar.
        titleBar.setVisibility(View.GONE);
    }

    @BindView(R.id.pageBottomTab)
    PageNavigationView pageBottomTab;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.img_src)
    ImageView imgSrc;
    @BindView(R.id.tv_sign_msg_title)
    TextView tvSignMsgTitle;
    @BindView(R.id.tv_sign_msg_content)
    TextView tvSignMsgContent;
    @BindView(R.id.ib_scroll)
    ImageView ibScroll;

    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;

    private Snackbar snackbar;
    private NavigationController bottomTabController;
    /**
     * List order is tab order: 0 home, 1 classify, 2 cart, 3 messages, 4 me. onKeyDown and
     * onPageSelected rely on these positions, and setupBottomTabs must add its items in the same
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentViewPagerAdapter pagerAdapter;

    /**
     * The home and cart fragments are kept by reference so that back-press and scroll requests can
     * be sent to them directly.
     */
    private HomeFragment homeFragment;
    private ShoppingCartFragment shoppingCartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any method that touches the bound views, such as setScrollToRecommend.
        ButterKnife.bind(this);
        StatusBarUtils.setTransparent(this, null);
        setStatusBarDarkMode(false);
        // Sets tag 2 at start, so a click before any HomeFragment callback scrolls to products.
        setScrollToRecommend();
        initFragments();
        // The adapter must exist before setupBottomTabs links the tab bar to the pager.
        setupViewPager();
        setupBottomTabs();
        initPageListener();
        subscribeSignEvents();
        handleIntentExtras();
        new UpdateManager().checkVersion(getApplicationContext(), false, null);
        checkNewUserFlag();
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).centerCrop();
        GlideUtil.getRequestManager(getApplicationContext()).asBitmap()
                .load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1528262527514&di=5ea626e3ec3cc6f28275317f19bfa363&imgtype=0&src=http%3A%2F%2Fwww.wed114.cn%2Fjiehun%2Fuploads%2Fallimg%2F160921%2F41_160921173102_1.jpg")
                .apply(requestOptions)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    }
                });
        if (getIntent() != null) {
            // A non-empty shortData extra is shown as a toast; a missing or empty one is ignored.
            String shortData = getIntent().getStringExtra("shortData");
            if (!StringUtils.isEmpty(shortData)) {
                ToastUtils.showToast(getApplicationContext(), shortData);
            }
        }
    }

    private void setScrollToRecommend() {
        // Tag 2 means go to recommendations; the click handler treats any tag other than 1 the
        // same way.
        ibScroll.setTag(2);
        ibScroll.setImageResource(R.mipmap.ic_home_go_to_recommend);
    }

    private void handleIntentExtras() {
        try {
            if (null != getIntent()) {
                Intent i = getIntent();
                // url takes precedence: if the url extra exists, jumpBean is never read, even when
                // the url is empty.
                if (i.hasExtra("url")) {
                    String url = getIntent().getStringExtra("url");
                    if (!StringUtils.isEmpty(url)) {
                        IntentUtil.jump(this, url);
                    }
                } else if (i.hasExtra("jumpBean")) {
                    // The JumpBean supplies both the activity class and its parameters for the
                    // intent that is started.
                    JumpBean jb = (JumpBean) i.getParcelableExtra("jumpBean");
                    if (null != jb) {
                        startActivity(IntentUtil.createIntentWithParams(this, jb.getCls(), jb.getParams()));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading or acting on extras is printed and swallowed, so onCreate
            // still completes.
            e.printStackTrace();
        }
    }

    private void initFragments() {
        fragments.add(homeFragment = new HomeFragment());
        fragments.add(new ProductClassifyFragment());
        fragments.add(shoppingCartFragment = new ShoppingCartFragment());
        fragments.add(new MessagesFragment());
        fragments.add(new MeFragment());
    }

    /**
     * 初始化ViewPager，让其能切换fragment
     */
    public void setupViewPager() {
        // The first call creates and attaches the adapter; later calls only notify it, so callers
        // change the fragments list first and then call this again.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count (5), so every fragment stays alive and
            // switching tabs never recreates one.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化底部bottom
     */
    public void setupBottomTabs() {
        Resources resources = getResources();
        int checkedColor = resources.getColor(R.color.red_good_price);
        // The five items must follow the order of the fragments list. All of them share one
        // checked color, and the default color applies to unselected items.
        bottomTabController = pageBottomTab.material()
                .addItem(R.mipmap.ic_bottom_menu_home_normal, R.mipmap.ic_bottom_menu_home_selected, resources.getString(R.string.str_home), checkedColor)
                .addItem(R.mipmap.ic_bottom_menu_product_classify_normal, R.mipmap.ic_bottom_menu_product_classify_selected, resources.getString(R.string.str_classify), checkedColor)
                .addItem(R.mipmap.ic_bottom_menu_shopping_cart_normal, R.mipmap.ic_bottom_menu_shopping_cart_selected, resources.getString(R.string.str_shopping_cart), checkedColor)
                .addItem(R.mipmap.ic_bottom_menu_messages_normal, R.mipmap.ic_bottom_menu_messages_selected, resources.getString(R.string.str_message), checkedColor)
                .addItem(R.mipmap.ic_bottom_menu_user_normal, R.mipmap.ic_bottom_menu_user_selected, resources.getString(R.string.str_user), checkedColor)
                .setDefaultColor(resources.getColor(R.color.gray_light_text))
                .build();
        // Links tab taps to pager pages.
        bottomTabController.setupWithViewPager(viewPager);
    }

    /**
     * 设置角标
     */
    public void setTabBadgeCount(int position, int messageNumber) {
        // position is a tab index from 0 to 4, matching the fragments order.
        bottomTabController.setMessageNumber(position, messageNumber, true);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 设置页面监听器
     */
    public void initPageListener() {
        // Registers this activity so that onPageSelected can update the scroll button and the
        // selected tab.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 监听签到提示事件
     */
    private void subscribeSignEvents() {
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed.
        // observeOn(mainThread) is needed because showing the snackbar touches views.
        RxBus.getInstance().observe(Index.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<Index>() {
                    @Override
                    public void accept(Index index) {
                        handleIndex(index);
                    }

                    public void handleIndex(Index index) {
                        // Only an index value of 3 shows the sign prompt; every other value is
                        // ignored.
                        if (index.getIndex() == 3) {
                            showSignSnackbar();
                        }
                    }
                });
    }

    /**
     * 设置底部bar和滚动按钮的可见性
     */
    public void setTabBarVisible(boolean isVisible) {
        // Hides or shows both the tab bar and the scroll button; the status bar call gets 112 when
        // visible and 0 when hidden.
        pageBottomTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ibScroll.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        StatusBarUtils.setTranslucent(this, isVisible ? 112 : 0, null);
    }

    /**
     * 在onkeydown模拟返回键返回桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // On the cart tab (2) the cart fragment may consume the back press. On the home tab
            // (0) the home fragment may consume it. Otherwise the launcher is started, and this
            // activity is not finished.
            if (viewPager.getCurrentItem() == 2 && shoppingCartFragment.handleBackPress()) {
                return true;
            }
            if (viewPager.getCurrentItem() == 0 && homeFragment.handleBackPressed()) {
                return true;
            }
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mHomeIntent);
            // Returning true keeps the default back handling from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {
        // The scroll button only makes sense on the home page, so it is hidden on the other tabs.
        if (position == 0) {
            ibScroll.setVisibility(View.VISIBLE);
        } else {
            ibScroll.setVisibility(View.GONE);
        }
        // Keeps the highlighted tab in step with pages changed by code, not only by tab taps.
        bottomTabController.setSelect(position);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @OnClick(R.id.ib_scroll)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_scroll:
                if (null != homeFragment) {
                    // The tag is an Integer set by setTag; (int) unboxes it. A null tag means no
                    // click action, and tag 1 scrolls to the top.
                    Object tag = ibScroll.getTag();
                    if (null != tag) {
                        if ((int) tag == 1) {
                            homeFragment.scrollToTop();
                        } else {
                            homeFragment.scrollToProducts();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 美化 SnackBar
     *
     * @param snackbar     SnackBar
     * @param resId        布局
     * @param snackbarPos  新增 view 插入的位置
     */
    public void customizeSnackbar(Snackbar snackbar, int resId, int snackbarPos) {
        // Snackbar.getView returns a SnackbarLayout, which the cast below relies on. Clearing the
        // background lets the inflated layout supply the whole look.
        ViewGroup contentLayout = (ViewGroup) snackbar.getView();
        contentLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT); // 改变背景颜色

        // 设置自定义布局，并设置自定义布局对应的 LayoutParams
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) contentLayout;

        // Inflated with attachToRoot false and then added at snackbarPos; position 0 places it
        // before the snackbar's own message and action views.
        View customView = LayoutInflater.from(contentLayout.getContext()).inflate(resId, contentLayout, false);
        // The layout passed as resId must contain btn_go_sign and btn_close, or findViewById
        // returns null here.
        customView.findViewById(R.id.btn_go_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SignActivity.class));
            }
        });
        customView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSignSnackbar();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        snackbarLayout.addView(customView, snackbarPos, layoutParams);
    }

    public void showSignSnackbar() {
        // The message text is empty because the custom view carries the content. The duration is
        // 10000 ms, after which the snackbar hides itself.
        snackbar = Snackbar.make(coordinatorlayout, "", 10000);
        customizeSnackbar(snackbar, R.layout.view_snackbar, 0);
        snackbar.show();
    }

    public void dismissSignSnackbar() {
        // Nulling the field after dismiss makes later calls no-ops.
        if (null != snackbar) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onScrollIntoView() {
        // Tag 1 makes the next scroll-button click scroll home back to the top.
        ibScroll.setTag(1);
        ibScroll.setImageResource(R.mipmap.ic_home_back_to_top_black);
    }

    @Override
    public void onScrollOutOfView() {
        // Reverts to tag 2, the same state set at startup.
        ibScroll.setTag(2);
        ibScroll.setImageResource(R.mipmap.ic_home_go_to_recommend);
    }

    private void checkNewUserFlag() {
        if (UserManager.getInstance().isLogin()) {
        } else {
            // When not logged in, a missing or false newUser flag is set to true; a logged-in user
            // leaves the flag unchanged.
            boolean isNewUser = PrefsUtils.getBoolean(getApplicationContext(), "newUser");
            if (!isNewUser) {
                PrefsUtils.putBoolean(getApplicationContext(), "newUser", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chat is marked visible only between onResume and onPause.
        ImManager.getInstance().setChatVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImManager.getInstance().setChatVisible(false);
    }
}
