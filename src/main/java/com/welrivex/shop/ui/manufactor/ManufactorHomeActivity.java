/*
 * Shows one supplier's shop page: a header with logo, name, follower count, rank icons, a follow
 * toggle and a home-screen shortcut switch, above either a playable video or a banner image, and a
 * sortable, paged product list. Startup reads the supplier id, then loadSupplierShop fetches the
 * shop and, on the first load, builds the adapter and fetches product page 1. Later pages come
 * from the adapter's load-more callback through loadProductPage. Sort tab clicks change sortType,
 * which buildProductRequest turns into request fields before page 1 is reloaded. The video can
 * switch the screen to landscape, and onConfigurationChanged and onBackPressed then resize the
 * layout or return to portrait.
 */
package com.welrivex.shop.ui.manufactor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.EmptyAndLoadingView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.product.ProductListAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.bean.supplier.SupplierShopBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.https.request.product.GetProductListPageReq;
import com.welrivex.shop.https.request.supplier.AttentionShopReq;
import com.welrivex.shop.listener.AppBarStateListener;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Heartbeat;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.ShortcutUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.MyMediaController;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 工厂主页
 */

public class ManufactorHomeActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.img_default_bg)
    ImageView imgDefaultBg;
    @BindView(R.id.layout_thumbnail)
    RelativeLayout layout_thumbnail;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;
    @BindView(R.id.img_video_thumbnail)
    ImageView imgVideoThumbnail;
    @BindView(R.id.myMediaController)
    MyMediaController myMediaController;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.img_manufactor_logo)
    ImageView imgManufactorLogo;
    @BindView(R.id.tv_manufacturer_name)
    TextView tvManufactorName;
    @BindView(R.id.layout_diamonds_container)
    LinearLayout layoutDiamondsContainer;
    @BindView(R.id.switch_shortcut)
    Switch switchShortcut;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.img_attention)
    ImageView imgAttention;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.layout_attention)
    LinearLayout layoutAttention;
    @BindView(R.id.layout_bottom_operation)
    LinearLayout layoutBottomOperation;
    @BindView(R.id.layout_manufactor_header)
    RelativeLayout layoutManufactorHeader;
    @BindView(R.id.tv_comprehensive)
    TextView tvComprehensive;
    @BindView(R.id.tv_sales_volume)
    TextView tvSalesVolume;
    @BindView(R.id.tv_new_product)
    TextView tvNewProduct;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.img_price)
    ImageView imgPrice;
    @BindView(R.id.layout_price)
    RelativeLayout layoutPrice;
    @BindView(R.id.ib_change_list_style)
    ImageButton ibChangeListStyle;
    @BindView(R.id.recyclerView_products)
    RecyclerView recyclerViewProducts;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;

    /**
     * Id read from the "supplierId" extra; it stays -1 when the extra is missing, and onCreate
     * then shows an error instead of loading.
     */
    private long supplierId;
    /**
     * Latest shop data from the server. It is null until the first successful load, so click
     * handlers check it before use.
     */
    private SupplierShopBean supplierShop;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter shows. Click handlers index into it by adapter position.
     */
    private List<ProductBean> products = new ArrayList<>();
    private ProductListAdapter productAdapter;

    /**
     * True when products show in a single-column list, false for the two-column grid used at
     * startup.
     */
    private boolean isLinearStyle = false;
    /**
     * Sort mode sent to the server: 0 overall, 1 price descending, 2 price ascending, 3 sales, 5
     * new products. The value 4 is never assigned.
     */
    private int sortType = 0;
    /**
     * Page number the server reported for the last successful page load; load-more requests
     * pageNum + 1.
     */
    private int pageNum = 1;
    private EmptyAndLoadingView emptyLoadingView;
    private GridSpaceItemDecoration gridSpaceDecoration;
    private SpaceItemDecoration spaceDecoration;
    /**
     * Portrait video height for a 16:9 frame at full screen width, computed once during toolbar
     * setup.
     */
    private int videoHeight;

    /**
     * Builds the launch intent. The id is stored under the same "supplierId" key that
     * readSupplierIdExtra reads.
     */
    public static Intent getStartIntent(Context context, long supplierId) {
        Intent intent = new Intent(context, ManufactorHomeActivity.class);
        intent.putExtra("supplierId", supplierId);
        return intent;
    }

    /**
     * Retry from the base error view repeats the full first load: loading mask shown and the
     * product list rebuilt.
     */
    @Override
    protected void onRetry() {
        loadSupplierShop(supplierId, true, true);
    }


    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Binds views, sets up the toolbar, list and player, and then starts loading only when a
     * positive supplier id was supplied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // On API 21 and later the header layouts draw behind the transparent status bar. The
        // header's top padding then keeps its content clear of the toolbar area.
        if (Build.VERSION.SDK_INT >= 21) {
            coordinatorLayout.setFitsSystemWindows(true);
            appBar.setFitsSystemWindows(true);
            collapsingToolbarLayout.setFitsSystemWindows(true);
            layoutHeader.setFitsSystemWindows(true);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent_0));

            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
            layoutManufactorHeader.setPadding(padding, padding, padding, 0);
        }

        readSupplierIdExtra();
        initToolbarAndRecycler();
        initVideoPlayer();
        // A missing extra yields -1 and an explicit 0 is also rejected here, so neither event
        // observation nor any request starts for them.
        if (supplierId > 0) {
            observeLoginEvent();
            loadSupplierShop(supplierId, true, true);
        } else {
            showErrorView(getString(R.string.error_params_defect));
        }
    }


    /**
     * 读取附带的供应商数据
     */
    private void readSupplierIdExtra() {
        // The id comes from the extra only; savedInstanceState is not consulted.
        if (getIntent() != null) {
            supplierId = getIntent().getLongExtra("supplierId", -1);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbarAndRecycler() {
        toolbar.setNavigationIcon(R.mipmap.ic_back_arrow_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list starts as a two-column grid with grid spacing. The linear spacing decoration is
        // created now but only attached when the style is toggled.
        recyclerViewProducts.setLayoutManager(new GridLayoutManager(this, 2));
        gridSpaceDecoration = new GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing), true);
        recyclerViewProducts.addItemDecoration(gridSpaceDecoration);
        spaceDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_05));

        // Swaps toolbar styling with the collapse state: no title and a white back arrow over the
        // expanded header, and a title with a black arrow once collapsed. Intermediate states
        // leave the current look unchanged.
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {//展开状态
                    tvToolbarTitle.setVisibility(View.GONE);
                    toolbar.setNavigationIcon(R.mipmap.ic_back_arrow_white);
                } else if (state == State.COLLAPSED) {
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    toolbar.setNavigationIcon(R.mipmap.ic_back_black);
                }
            }
        });

        myMediaController.setVideoView(videoView);
        videoView.requestFocus();//获得焦点

        // 9:16 of the screen width, for example 1080 px wide gives 9 * 1080 / 16 = 607.5,
        // truncated to 607. The 180dp fallback applies only when the computed height is 0.
        videoHeight = (int) (9 * getResources().getDisplayMetrics().widthPixels / 16f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutVideo.getLayoutParams();
        layoutParams.height = videoHeight == 0 ? getResources().getDimensionPixelOffset(R.dimen.dp_180) : videoHeight;
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        // The controller's full-screen button flips the requested orientation. The layout changes
        // themselves happen in onConfigurationChanged.
        myMediaController.setOnFullClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // The controller gets the MediaPlayer only once the video is prepared, so it cannot act on
        // the player before then.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                myMediaController.setMediaPlayer(mp);
            }
        });

        // At the end of the video the controller resets and the thumbnail returns. If the video
        // was playing in landscape, the screen also goes back to portrait.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                myMediaController.reset();
                stopVideoPlayback();
            }
        });

        // On a playback error the saved position is cleared so a later start begins fresh.
        // Returning false lets VideoView continue its own default error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                myMediaController.clearSavedPosition();
                stopVideoPlayback();
                return false;
            }
        });
    }

    /**
     * 收到事件后重新加载供应商信息
     */
    private void observeLoginEvent() {
        // Each Heartbeat event on the bus refreshes the shop data quietly: no loading mask and no
        // product reload. The subscription ends when the activity is destroyed.
        RxBus.getInstance().observe(Heartbeat.class).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Heartbeat>() {
                    @Override
                    public void accept(Heartbeat heartbeat) {
                        loadSupplierShop(supplierId, false, false);
                    }
                });
    }

    /**
     * 加载商品页面
     */
    private void loadProducts(boolean showLoading) {
        loadProductPage(1, true, showLoading);
    }

    /**
     * Only user presses act here. Calls to setChecked from bindSupplierInfo also fire this
     * listener, but isPressed is false for them, so no shortcut is added or removed.
     */
    @OnCheckedChanged(R.id.switch_shortcut)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_shortcut && buttonView.isPressed()) {
            if (isChecked) {
                // The logo is fetched as a 200x200 center-cropped bitmap. The shortcut broadcast
                // and the saved flag are only written once the bitmap is ready, so a failed image
                // load adds nothing.
                com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).centerCrop();
                GlideUtil.getRequestManager(getApplicationContext()).asBitmap()
                        .override(200, 200)
                        .load(supplierShop.getLogo())
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Intent shortcutIntent = IntentUtil.createAddShortcutIntent(getApplicationContext(), resource, supplierShop.getSupplierId(), supplierShop.getName());
                                sendBroadcast(shortcutIntent);
                                // The flag is keyed by "shortcut" plus the supplier id.
                                // bindSupplierInfo reads it back on devices where ShortcutUtils
                                // reports no shortcut support.
                                PrefsUtils.putBoolean(getApplicationContext(), "shortcut" + supplierShop.getSupplierId(), true);
                                ToastUtils.showToast(getApplicationContext(), "已添加");
                            }
                        });
            } else {
                // Turning the switch off removes the shortcut by supplier id and name and deletes
                // the saved flag.
                IntentUtil.removeShortcut(getApplicationContext(), supplierShop.getSupplierId(), supplierShop.getName());
                PrefsUtils.remove(getApplicationContext(), "shortcut" + supplierShop.getSupplierId());
            }
        }
    }

    /**
     * 绑定供应商信息
     */
    private void bindSupplierInfo() {
        if (supplierShop != null && supplierShop.getId() != null) {
            // Switch state rule: when shortcuts are supported, the launcher's shortcut list
            // (matched by shop name) decides. Otherwise the locally saved flag decides. So on
            // supported devices the switch is off if the shortcut is gone, even when the flag is
            // still saved.
            boolean isSavedShortcut = PrefsUtils.getBoolean(getApplicationContext(), "shortcut" + supplierShop.getSupplierId());
            boolean isSupportShortcut = ShortcutUtils.isShortcutSupported(getApplicationContext());
            LogUtils.info("ManufacturerHomeActivity", "---->" + isSupportShortcut);
            if (isSupportShortcut && ShortcutUtils.hasShortcut(getApplicationContext(), supplierShop.getName())) {//支持快捷方式且已经存在
                switchShortcut.setChecked(true);
            } else if (!isSupportShortcut && isSavedShortcut) {
                switchShortcut.setChecked(true);
            } else {
                switchShortcut.setChecked(false);
            }
            ImageLoadManager.getInstance().loadPlaceholderFitCenter(getApplicationContext(),
                    supplierShop.getLogo(), R.mipmap.ic_default_manufactor_logo, imgManufactorLogo);
            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            tvManufactorName.setText(supplierShop.getName() + "");
            tvFansNum.setText(supplierShop.getFocusNum() + "");
            tvToolbarTitle.setText(supplierShop.getName());
            if (supplierShop.isIfFocus()) {
                tvAttention.setText(getString(R.string.str_already_attention));
            } else {
                tvAttention.setText(getString(R.string.str_attention));
            }

            // A non-empty video URL shows the video area and a thumbnail built from that URL with
            // a query carrying the screen width and video height. Otherwise the banner image is
            // shown and the video area and thumbnail are hidden.
            if (!StringUtils.isEmpty(supplierShop.getVideoUrl())) {//视频或者banner背景
                layoutVideo.setVisibility(View.VISIBLE);
                imgDefaultBg.setVisibility(View.GONE);
                String url = String.format(Locale.US, "%s?vframe/jpg/offset/5/w/%d/h/%d", supplierShop.getVideoUrl(), getResources().getDisplayMetrics().widthPixels,
                        videoHeight > 0 ? videoHeight : getResources().getDimensionPixelOffset(R.dimen.dp_180));
                ImageLoadManager.getInstance().loadCenterCropDefault(getApplicationContext(), url, R.mipmap.ic_default_loading_pic, imgVideoThumbnail);
            } else {
                String url = "";
                // Only the first entry of a comma-separated banner list is used. For example
                // "a.jpg,b.jpg" gives "a.jpg". Without a comma the whole value is passed through,
                // even when it is empty or null.
                if (!StringUtils.isEmpty(supplierShop.getBannerImageUrl()) && supplierShop.getBannerImageUrl().indexOf(",") >= 0) {
                    String[] array = supplierShop.getBannerImageUrl().split(",");
                    if (array != null && array.length > 0) {
                        url = array[0];
                    }
                } else {
                    url = supplierShop.getBannerImageUrl();
                }
                ImageLoadManager.getInstance().loadOptimized(getApplicationContext(),
                        url, ImageSizeType.SCREEN_WIDTH, R.mipmap.ic_default_loading_pic, imgDefaultBg);

                layoutVideo.setVisibility(View.GONE);
                imgDefaultBg.setVisibility(View.VISIBLE);
                layout_thumbnail.setVisibility(View.GONE);
            }

            // Clears earlier icons first, because this method runs again on each refresh. One 14dp
            // square icon with a 4dp left margin is added per rank, so ranks 3 gives three icons
            // and 0 or less gives none.
            layoutDiamondsContainer.removeAllViews();
            for (int i = 0; i < supplierShop.getRanks(); i++) {
                ImageView iv = new ImageView(this);
                int wh = getResources().getDimensionPixelSize(R.dimen.dp_14);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wh, wh);
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
                iv.setLayoutParams(layoutParams);
                layoutDiamondsContainer.addView(iv);
                ImageLoadManager.getInstance().loadCenterCrop(getApplicationContext(), supplierShop.getRanksUrl(), 0, iv);
            }
        } else {
            //异常数据,提示并结束该页面
            showConfirmDialog(getString(R.string.hint_manufactory_load_failed_delay_finish));
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(String videoUrl) {
        videoView.setVideoURI(Uri.parse(StringUtils.convertToHttp(videoUrl)));
        videoView.start();
        myMediaController.onVideoStarted();
        myMediaController.setVisibility(View.VISIBLE);
        layout_thumbnail.setVisibility(View.GONE);
    }

    /**
     * 结束播放
     */
    private void stopVideoPlayback() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            myMediaController.setFullScreen(false);
        }
        myMediaController.setVisibility(View.GONE);
        layout_thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback pauses with the activity and resumes with it through the controller.
        myMediaController.resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myMediaController.pausePlayback();
    }

    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            myMediaController.setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if (Build.VERSION.SDK_INT >= 21) {
                layoutBottomOperation.setElevation(getResources().getDimensionPixelOffset(R.dimen.dp_8));
            }
            AppBarLayout.LayoutParams barLayoutparams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            barLayoutparams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏
            // After a landscape pass this edits the MATCH_PARENT params object installed in the
            // landscape branch, so only the height is restored.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutVideo.getLayoutParams();
            layoutParams.height = videoHeight > 0 ? videoHeight : getResources().getDimensionPixelOffset(R.dimen.dp_180);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (Build.VERSION.SDK_INT >= 21) {
                layoutBottomOperation.setElevation(0);
            }
            AppBarLayout.LayoutParams barLayoutparams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            barLayoutparams.setScrollFlags(0);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
            int windowHeight = getResources().getDisplayMetrics().heightPixels;
            LinearLayout.LayoutParams paramsV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            layoutVideo.setLayoutParams(paramsV);
        }
    }

    /**
     * The first call creates the adapter with its empty/loading view, a load-more trigger five
     * items before the end, and the click listeners. Later calls only push the current list style
     * and refresh. Either way an empty list shows the empty state. loadProductPage relies on the
     * first call to create emptyLoadingView before it uses that view.
     */
    private void setupProductAdapter() {
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter<>(products);
            emptyLoadingView = new EmptyAndLoadingView(this);
            emptyLoadingView.setErrorToReLoadListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadProducts(true);
                }
            });
            productAdapter.setEmptyView(emptyLoadingView);
            productAdapter.setPreLoadNumber(5);
            productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Asks for the page after the last one the server reported, without clearing
                    // the list or showing the loading view.
                    loadProductPage(pageNum + 1, false, false);
                }
            }, recyclerViewProducts);
            productAdapter.setOnItemClickListener(this);
            productAdapter.setOnItemChildClickListener(this);

            recyclerViewProducts.setAdapter(productAdapter);
        } else {
            productAdapter.setHorizontal(isLinearStyle);
            productAdapter.notifyDataSetChanged();
        }
        if (CollectionUtils.isEmpty(products)) {
            emptyLoadingView.showEmpty();
        }
    }

    @OnClick({R.id.ib_play_thumbnail, R.id.img_manufactor_logo, R.id.tv_manufacturer_name, R.id.layout_manufactor_info,
            R.id.layout_attention, R.id.tv_comprehensive, R.id.tv_sales_volume, R.id.layout_price, R.id.tv_new_product,
            R.id.ib_change_list_style, R.id.layout_contact_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_play_thumbnail:
                if (supplierShop != null) {
                    // Network type 1 plays at once. Any other value, including no connection, asks
                    // for confirmation in a dialog before playing.
                    if (NetworkUtils.getNetworkType(getApplicationContext()) == 1) {
                        playVideo(supplierShop.getVideoUrl());
                    } else {
                        new ConfirmDialog()
                                .setTitle(getString(R.string.hint_current_network_is_mobile_confirm_play))
                                .setSureText(getString(R.string.str_play))
                                .setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playVideo(supplierShop.getVideoUrl());
                                    }
                                })
                                .setCancelText(getString(R.string.str_cancel)).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {

                            }
                        }).show(getSupportFragmentManager(), "confirmDialog");
                    }
                }
                break;
            case R.id.img_manufactor_logo:
            case R.id.tv_manufacturer_name:
            // Logo, name and info area all open the company info page with the same supplier id.
            case R.id.layout_manufactor_info://跳转到公司资质页面
                startActivity(new Intent(this, ManufactorInfoActivity.class).putExtra("supplierId", supplierId));
                break;
            case R.id.layout_attention://关注
                // A logged-out user is sent to login. When logged in, unfollowing asks for
                // confirmation first, while following is sent at once. Both use the same
                // attentionShop call, with the shop's own id rather than supplierId.
                if (UserManager.getInstance().isLogin()) {
                    if (supplierShop != null && supplierShop.isIfFocus()) {
                        //提示是否取消关注
                        new ConfirmDialog().setTitle(getString(R.string.str_conform_cancel_attention_manufactor))
                                .setCancelText(getString(R.string.str_cancel)).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                                .setSureText(getString(R.string.str_sure)).setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (supplierShop != null && supplierShop.getId() != null) {
                                    attentionShop(supplierShop.getId());
                                }
                            }
                        }).show(getSupportFragmentManager(), "confirmDialog");
                    } else {
                        if (supplierShop != null && supplierShop.getId() != null) {
                            attentionShop(supplierShop.getId());
                        }
                    }
                } else {
                    //未登录,跳转登录页面
                    startActivity(IntentUtil.createLoginIntent(this));
                }
                break;
            case R.id.tv_comprehensive://综合
                // Overall, sales and new tabs reload only when the mode actually changes. A
                // repeated tap does nothing.
                if (sortType != 0) {//只有在点击不一样的时候才刷新页面
                    sortType = 0;
                    updateSortTabs();
                    loadProducts(true);
                }
                break;
            case R.id.tv_sales_volume://销量
                if (sortType != 3) {
                    sortType = 3;
                    updateSortTabs();
                    loadProducts(true);
                }
                break;
            case R.id.layout_price://价格
                // The price tab reloads on every tap. It toggles 1 and 2, so the first tap from
                // any other mode gives 1 (descending) and each further tap flips the direction.
                if (sortType == 1) {
                    sortType = 2;
                } else {
                    sortType = 1;
                }
                updateSortTabs();
                loadProducts(true);
                break;
            case R.id.tv_new_product://新品
                if (sortType != 5) {
                    sortType = 5;
                    updateSortTabs();
                    loadProducts(true);
                }
                break;
            case R.id.ib_change_list_style:
                // Switching style replaces the layout manager and swaps the matching spacing
                // decoration, so only one decoration is attached at a time. setupProductAdapter
                // then tells the adapter the new style, or creates it if the shop has not loaded
                // yet.
                if (isLinearStyle) {
                    isLinearStyle = false;
                    ibChangeListStyle.setImageResource(R.mipmap.ic_list_linear);
                    recyclerViewProducts.setLayoutManager(new GridLayoutManager(this, 2));

                    recyclerViewProducts.removeItemDecoration(spaceDecoration);
                    recyclerViewProducts.addItemDecoration(gridSpaceDecoration);
                } else {
                    isLinearStyle = true;
                    ibChangeListStyle.setImageResource(R.mipmap.ic_list_grid);
                    recyclerViewProducts.setLayoutManager(new LinearLayoutManager(this));

                    recyclerViewProducts.removeItemDecoration(gridSpaceDecoration);
                    recyclerViewProducts.addItemDecoration(spaceDecoration);
                }
                setupProductAdapter();
                break;
            case R.id.layout_contact_customer://联系客服
                if (UserManager.getInstance().isLogin()) {
                    // Chat opens only for an id that is not -1.
                    if (supplierId != -1) {
                        startActivity(ChatActivity.createIntent(this, supplierId, null, 1, -1L));
                    }
                } else {
                    startActivity(IntentUtil.createLoginIntent(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新Tab页的选中状态
     */
    public void updateSortTabs() {
        imgPrice.setImageResource(R.mipmap.ic_price_noselected);
        int greyColor = getResources().getColor(R.color.gray_free_shipping);
        tvComprehensive.setTextColor(greyColor);
        tvSalesVolume.setTextColor(greyColor);
        tvPrice.setTextColor(greyColor);
        tvNewProduct.setTextColor(greyColor);
        switch (sortType) {
            case 0://综合
                tvComprehensive.setTextColor(getResources().getColor(R.color.red_good_price));
                break;
            case 1://价格降序
                tvPrice.setTextColor(getResources().getColor(R.color.red_good_price));
                imgPrice.setImageResource(R.mipmap.ic_price_desc);
                break;
            case 2://价格升序
                tvPrice.setTextColor(getResources().getColor(R.color.red_good_price));
                imgPrice.setImageResource(R.mipmap.ic_price_asc);
                break;
            case 3://sale:销量:
                tvSalesVolume.setTextColor(getResources().getColor(R.color.red_good_price));
                break;
            case 5://查询新品
                tvNewProduct.setTextColor(getResources().getColor(R.color.red_good_price));
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        ProductBean product = products.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", product.getId());
        startActivity(new Intent(this, ProductDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_see_similarity:
                ProductBean product = products.get(position);
                startActivity(LookSimilarActivity.newIntent(this, product.getId(), -1L, product.getName(),
                        product.getImageUrl(), product.getDefaultPrice()));
                break;
        }
    }

    /**
     * 关注供应商
     */
    private void attentionShop(final long supplierId) {
        ApiClient.getInstance().getSupplierApi().attentionShop(new AttentionShopReq(supplierId, UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(getString(R.string.str_submit_data_ing));
                    }
                }).subscribe(new Consumer<BaseBean<Object>>() {
            @Override
            public void accept(BaseBean<Object> bean) {
                hideLoading();
                if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                    // The toast and the new flag depend on the local state before the call. For
                    // example, if ifFocus was true, the request is treated as an unfollow and
                    // ifFocus becomes false.
                    if (supplierShop.isIfFocus()) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_cancel_attention_manufactor_success));
                        supplierShop.setIfFocus(false);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_attention_manufactor_success));
                        supplierShop.setIfFocus(true);
                    }
                    //先重新加载数据,后刷新一次数据显示
                    loadSupplierShop(ManufactorHomeActivity.this.supplierId, false, false);
                    bindSupplierInfo();
                } else {
                    // A non-success code shows the server message, or a generic failure text when
                    // the message is empty.
                    ManufactorHomeActivity.this.showBeanError(bean, StringUtils.isEmpty(bean.getMessage()) ? getString(R.string.str_operation_failed) : bean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network failures only hide the mask and toast. supplierShop keeps its old follow
                // state.
                throwable.printStackTrace();
                hideLoading();
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_failed));
            }
        });
    }

    /**
     * 加载供应商信息
     *
     * @param showLoading  是否显示遮幕数据
     * @param isReloadPage 是否刷新Tab标签的数据
     */
    private void loadSupplierShop(long supplierId, final boolean showLoading, final boolean isReloadPage) {
        ApiClient.getInstance().getSupplierApi().getSupplierShop(supplierId, UserManager.getInstance().getUserId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                }).subscribe(new Consumer<BaseBean<SupplierShopBean>>() {
            @Override
            public void accept(BaseBean<SupplierShopBean> bean) {
                if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                    supplierShop = bean.getContent();
                    bindSupplierInfo();
                    // Only the first load and retry pass true. Quiet refreshes keep the current
                    // list, sort and page.
                    if (isReloadPage) {
                        setupProductAdapter();
                        loadProducts(true);
                    }
                    hideLoadingView();
                } else {
                    ManufactorHomeActivity.this.showBeanError(bean, StringUtils.isEmpty(bean.getMessage()) ? getString(R.string.error_data_loading_failed) : bean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if (showLoading) {
                    ManufactorHomeActivity.this.showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                }
            }
        });
    }

    /**
     * 获取该供应商下的商品列表
     */
    private void loadProductPage(int pageNum, final boolean isClearData, final boolean showDialog) {
        ApiClient.getInstance().getProductApi().getProductListPage(buildProductRequest(pageNum)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Clearing and rebuilding before the request makes sure the adapter and
                        // its empty view exist, and that the old items disappear while the new
                        // page loads.
                        if (isClearData) {
                            products.clear();
                            setupProductAdapter();
                        }
                        if (showDialog) {
                            emptyLoadingView.showLoading(getString(R.string.str_data_loading));
                        }
                    }
                }).subscribe(new Consumer<BaseBean<BasePageBean<ProductBean>>>() {
            @Override
            public void accept(BaseBean<BasePageBean<ProductBean>> bean) {
                if (emptyLoadingView != null) {
                    emptyLoadingView.hideLoading();
                }
                if (bean.getCode() == ResultCode.SUCCESS.getCode() && bean.getContent() != null) {
                    // pageNum follows the server's echo, not the requested value, so the next
                    // load-more asks for the page after the one actually returned.
                    ManufactorHomeActivity.this.pageNum = bean.getContent().getPageNum();
                    if (isClearData) {
                        // Cleared again because appended results from an earlier load-more may
                        // have arrived between subscribe and this response.
                        products.clear();
                    }
                    products.addAll(bean.getContent().getList());
                    setupProductAdapter();
                } else {
                    // The error text goes into the empty view only when nothing is listed. A
                    // failed load-more with items on screen just marks the load-more as failed.
                    if (CollectionUtils.isEmpty(products) && emptyLoadingView != null) {
                        emptyLoadingView.showError(StringUtils.isEmpty(bean.getMessage()) ? getString(R.string.error_data_loading_failed_and_click_retry) : bean.getMessage());
                    }
                    if (!isClearData && productAdapter != null) {
                        productAdapter.loadMoreFail();
                    }
                }
                // Runs for failures too. A null content is ignored inside, so only successful
                // pages change the load-more state.
                updateLoadMoreState(bean.getContent(), isClearData);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                if (CollectionUtils.isEmpty(products) && emptyLoadingView != null) {
                    emptyLoadingView.showError(getString(R.string.error_data_loading_failed_and_click_retry));
                }
                onProductLoadError(throwable, isClearData);
            }
        });
    }

    /**
     * Page size is fixed at 10 and filtered by supplierId. Overall (0) adds no sort field; for
     * example sortType 2 sets price 2, and sortType 3 sets the sales flag.
     */
    public GetProductListPageReq buildProductRequest(int pageNum) {
        GetProductListPageReq request = new GetProductListPageReq(pageNum, 10, supplierId);
        if (sortType == 3) {
            request.setSales(true);
        }
        if (sortType == 1) {
            request.setPrice(1);//降序
        }
        if (sortType == 2) {
            request.setPrice(2);//升序
        }
        if (sortType == 5) {
            request.setIsNew("true");
        }
        return request;
    }

    /**
     * The server's pageNum and pages decide whether more can load. For example, page 2 of 3 keeps
     * load-more active, and page 3 of 3 ends it. A refresh re-enables load-more, while an appended
     * page completes the current load-more cycle.
     */
    private void updateLoadMoreState(BasePageBean<ProductBean> page, boolean isClearData) {
        if (isClearData) {//刷新
            if (CollectionUtils.isNotNull(page) && productAdapter != null) {
                if (page.getPageNum() < page.getPages()) {
                    productAdapter.setEnableLoadMore(true);
                } else {
                    productAdapter.loadMoreEnd();
                }
            }
        } else {//加载更多
            if (CollectionUtils.isNotNull(page) && productAdapter != null) {
                if (page.getPageNum() < page.getPages()) {
                    productAdapter.loadMoreComplete();
                } else {//没有下一页了
                    productAdapter.loadMoreEnd();
                }
            }
        }
    }

    /**
     * Any thrown failure marks load-more as failed, whether it was a refresh or an append.
     */
    private void onProductLoadError(Throwable throwable, boolean isClearData) {
        if (productAdapter != null) {
            productAdapter.loadMoreFail();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_manufactor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
    }
}
