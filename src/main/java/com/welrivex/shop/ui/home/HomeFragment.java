/*
 * Shows the shop home feed as a two-column grid built from one list, displayItems, ordered as
 * banner block, navigation block, flattened home boxes, a product header and the products.
 * onActivityCreated binds the views, wires the listeners, seeds the three fixed entries and fires
 * the network requests. The first successful result creates the adapter, and later results only
 * notify it. A single video container floats over the list: it is moved onto the tapped item,
 * follows scrolling, and fills the screen in landscape. Scrolling also fades in the app bar and
 * tells the host activity whether the product section is near.
 */
package com.welrivex.shop.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.DensityUtils;
import com.dorsarex.baseui.utils.NetworkUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.AppNotifyBean;
import com.welrivex.shop.bean.Banner;
import com.welrivex.shop.bean.WSMsgBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBannerDelegate;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.bean.home.HomeNav;
import com.welrivex.shop.bean.home.HomeNavDelegate;
import com.welrivex.shop.bean.home.ProductHeader;
import com.welrivex.shop.bean.home.SaleInfo;
import com.welrivex.shop.bean.home.VideoBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.bean.product.SearchKeywordBean;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.GetBannerReq;
import com.welrivex.shop.services.AppNotifyService;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.ScanActivity;
import com.welrivex.shop.ui.base.BaseFragment;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.SaleProductActivity;
import com.welrivex.shop.ui.product.SearchActivity;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.NotifySuccessEvent;
import com.welrivex.shop.widget.AppNotifyView;
import com.welrivex.shop.widget.HomeAdvView;
import com.welrivex.shop.widget.advtextswitcher.AdvTextSwitcher;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;
import com.welrivex.shop.widget.videomanage.ViewAnimator;
import com.welrivex.shop.widget.videomanage.player.VideoPresenter;
import com.welrivex.shop.widget.videomanage.player.VideoPresenterImpl;
import com.welrivex.shop.widget.videomanage.info.VideoPlayInfo;
import com.welrivex.shop.widget.videomanage.info.VideoThumbnailLoader;
import com.welrivex.shop.widget.videomanage.controller.NewMediaController;
import com.welrivex.shop.widget.videomanage.video.VideoPlayer;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the adapter's row clicks, child-view clicks and sub-item clicks. Each handler uses the
 * reported position directly as an index into displayItems.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, HomeAsymmerticAdapter.OnAsItemChildClickListener {
    //两列
    private final static int GRID_COLUMN = 2;

    /**
     * The one overlay that holds the player. It is never re-parented into a row; it is moved with
     * translationY, and its resting offset is kept in savedTranslationY.
     */
    @BindView(R.id.layout_video_container)
    RelativeLayout layoutVideoContainer;
    @BindView(R.id.video_player_view)
    VideoPlayerView videoPlayerView;
    @BindView(R.id.myMediaController)
    NewMediaController myMediaController;
    @BindView(R.id.img_video_player_bg)
    ImageView imgVideoPlayerBg;
    @BindView(R.id.view_adv)
    HomeAdvView viewAdv;
    /**
     * Wrapper that offers loading, error and content states. The real RecyclerView is reached
     * through getEmptyViewRecyclerView for scroll listening and scrolling.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLoadRecyclerView recyclerView;
    @BindView(R.id.ib_scan)
    ImageButton ibScan;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout refreshHeaderView;
    @BindView(R.id.appNotifyView_home)
    AppNotifyView appNotifyView;
    /**
     * Gets a top padding equal to the status bar height, and its background alpha follows the
     * scroll position.
     */
    @BindView(R.id.layout_appbar_parent)
    View layoutAppBarParent;

    /**
     * 视频播放处理
     */
    private VideoPresenter<VideoPlayInfo> videoController = new VideoPresenterImpl(null);
    /**
     * Negative of the distance scrolled since the list was last idle. updateVideoPosition adds it
     * to savedTranslationY so the overlay moves with the content.
     */
    private float scrollOffset;
    /**
     * Container translation at the last idle moment, or the one computed when playback began. It
     * is restored when the screen returns to portrait.
     */
    private float savedTranslationY;
    //当前播放视频Item位置
    private int playingPosition = -1;
    //播放项移出屏幕时是否停止视频
    private boolean autoScrollEnabled = true;
    //已点击播放的view
    private View clickedView;
    //视频是否正在播放
    private boolean videoPlaying;

    /**
     * Banner数据
     */
    private List<Banner> bannerList = new ArrayList<>();
    /**
     * 商品分类
     */
    private List<HomeNav> navList = new ArrayList<>();
    /**
     * 不对称布局
     */
    private List<BaseHomeItemEntity> boxItems = new ArrayList<>();
    /**
     * The products currently placed in displayItems, kept apart so a new page can first remove
     * them all from displayItems and then append the merged list again.
     */
    private List<ProductBean> productList = new ArrayList<>();

    /**
     * RecyclerView
     */
    private HomeAsymmerticAdapter asymmetricAdapter;
    /**
     * Also queried by the scroll listener for the first and last visible positions.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Page recorded by the last successful product load, reset to 1 on refresh. Compared with 20
     * to decide whether paging continues.
     */
    private int currentPage = 1;
    private HeaderGridSpaceItemDecoration spaceDecoration;
    /**
     * Footer row that stays GONE until paging is switched off at page 20.
     */
    private View bottomLineView;
    /**
     * Set when a jump target lay below the visible range. The next onScrolled call consumes it to
     * align the product header under the app bar.
     */
    private boolean pendingScroll;
    /**
     * A single marker instance. Its index in displayItems is where home boxes are inserted in
     * front of it, and the products follow it.
     */
    private ProductHeader productHeader = new ProductHeader();
    /**
     * The list the adapter is constructed on. Request handlers change it in place and then call
     * dispatchVisibleChange so the adapter redraws it.
     */
    private List<BaseHomeItemEntity> displayItems = new ArrayList<>();
    /**
     * Stays null unless the host activity implements Callback, so scroll notifications are then
     * skipped.
     */
    private Callback callback;
    /**
     * Status bar height plus the dp_50 app bar dimension, in pixels. Scroll targets are placed
     * this far below the top so the floating app bar does not cover them.
     */
    private int headerOffset = 0;
    /**
     * Index of productHeader in displayItems, or -1 before it is found. It drives scrollToProducts
     * and the in-view callback.
     */
    private int productStartIndex = 0;

    private Unbinder unbinder;

    /**
     * The base title bar is hidden because this screen draws its own app bar (layoutAppBarParent)
     * over the list.
     */
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Told when the product section comes within about one screen of the first visible row, and
     * when it leaves that range.
     */
    public interface Callback {
        void onScrollIntoView();
        void onScrollOutOfView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity implementing Callback is kept; any other host leaves callback null.
        if (activity != null && activity instanceof Callback) {
            this.callback = (Callback) activity;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to happen first, because every step below uses the injected views.
        unbinder = ButterKnife.bind(this, rootLayout);
        // From KitKat on, the app bar is pushed down by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getView().findViewById(R.id.layout_appbar_parent).setPadding(0,
                    getStatusBarHeight(getContext().getApplicationContext()),0,0);
        }
        initViews();
        setupListeners();
        // Seeds the banner, nav and header entries before the requests start, so later results can
        // find productHeader and insert boxes ahead of it.
        buildDisplayItems();
        // true shows the loading state while the first round of requests runs.
        updateUserVisible(true);
    }

    /**
     * Sets up the grid, spacing and footer view. It must run before setupListeners, whose scroll
     * logic reads gridLayoutManager.
     */
    public void initViews() {
        // Example: a 60 px status bar and a 150 px dp_50 give headerOffset = 210.
        headerOffset = getStatusBarHeight(getContext())
                + getResources().getDimensionPixelOffset(R.dimen.dp_50);
        viewAdv.setBackgroundResource(R.drawable.shape_white_search_bg);

        gridLayoutManager = new GridLayoutManager(getContext(), GRID_COLUMN);
        recyclerView.setLayoutManager(gridLayoutManager);
        spaceDecoration = new HeaderGridSpaceItemDecoration(0, 0,
                getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing));
        recyclerView.addItemDecoration(spaceDecoration);

        // 底部加一个横线
        bottomLineView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_line, recyclerView, false);
        // It is inflated without being attached, so dispatchVisibleChange can later add it as the
        // adapter footer.
        bottomLineView.setVisibility(View.GONE);

        // Gives the player area the video height for portrait. onConfigurationChanged sets this
        // height again when the screen returns to portrait.
        layoutVideoContainer.getLayoutParams().height = DensityUtils.getVideoHeight(getAppContext());
    }

    /**
     * Registers the refresh, error, search, notify, scroll, player and full-screen listeners.
     * Several of them share the video state fields with playVideo and stopVideo.
     */
    public void setupListeners() {
        // The app bar is hidden in onPrepare() and shown in onComplete(). onReset() shows it only when no controller
        // exists or it is not full screen.
        refreshHeaderView.setOnHeaderViewListener(new SwipeRefreshHeaderLayout.OnHeaderViewListener() {
            @Override
            public void onPrepare() {
                // The app bar is hidden during the pull so it does not cover the refresh header.
                layoutAppBarParent.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onComplete() {
                layoutAppBarParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReset() {
                if (myMediaController == null || !myMediaController.isFullScreen()) {
                    layoutAppBarParent.setVisibility(View.VISIBLE);
                }
            }
        });

        //不使用上拉加载更多
        recyclerView.getSwipeToLoadLayout().setLoadMoreEnabled(false);
        // Tapping the error view resets the list to its three fixed entries and repeats the whole
        // request round with the loading state shown.
        recyclerView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildDisplayItems();
                updateUserVisible(true);
            }
        });
        // A pull to refresh repeats every request without the loading state. Each banner, nav and
        // home-box handler ends the spinner through setRefreshing(false).
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateUserVisible(false);
            }
        });
        // Any tap on the rotating keyword opens search; the id of the tapped keyword is not used.
        viewAdv.advSwitcher.setCallback(new AdvTextSwitcher.OnItemClickListener2() {
            @Override
            public void onItemClick(int id) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // Opens the product detail for the product in the notification; a null bean is ignored.
        appNotifyView.setOnAppNotifyClickListener(new AppNotifyView.OnNotifyClickListener() {
            @Override
            public void onNotifyClick(AppNotifyBean appNotifyBean) {
                if (appNotifyBean != null) {
                    startActivity(ProductDetailActivity.newIntent(getContext(), appNotifyBean.getProductId()));
                }
            }
        });

        // Scroll distance over which the app bar fades from transparent to opaque white.
        final float height = getResources().getDimension(R.dimen.dp_200);
        // One drawable is shared by the app bar and the scroll listener, which changes its alpha
        // directly.
        final ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        if (DeviceUtils.isJellyBeanOrLater()) {
            layoutAppBarParent.setBackground(drawable);
        } else{
            layoutAppBarParent.setBackgroundDrawable(drawable);
        }
        // The app bar starts fully transparent over the top of the feed.
        layoutAppBarParent.getBackground().setAlpha(0);
        // Drives the overlay position, the app bar fade and theme, the product-section callback
        // and the second step of pending jumps.
        recyclerView.getEmptyViewRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Sum of dy since the list was last idle. It is the offset relative to
            // savedTranslationY.
            int scrollDistance;
            // Tracks which icon and search background are applied, so resources are swapped only
            // when the state flips.
            private boolean lightTheme = true;
            // Starts true, so the first time the header is within range onScrollIntoView fires
            // once.
            private boolean outOfView = true;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At rest, the current overlay translation becomes the new base and the running
                // distance starts again from zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    savedTranslationY = layoutVideoContainer.getTranslationY();
                    scrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // In full screen the overlay is fixed, so scrolling must not move it.
                if (!myMediaController.isFullScreen()) {
                    scrollDistance += dy;

                    // Example: savedTranslationY 400 and 150 px scrolled up give scrollOffset -150
                    // and a translation of 250.
                    scrollOffset = -scrollDistance;
                    updateVideoPosition(false);

                    // Playback stops once the playing row leaves the visible range.
                    // autoScrollEnabled makes this happen once per playback. Before any video is
                    // played, playingPosition is -1, so the first scroll also takes this branch
                    // once.
                    if (playingPosition < gridLayoutManager.findFirstVisibleItemPosition()
                            || playingPosition > gridLayoutManager.findLastVisibleItemPosition()) {

                        if (autoScrollEnabled) {
                            autoScrollEnabled = false;
                            stopVideo();
                        }
                    }
                }

                // Fade and theme depend on whether the first adapter row, the banner block, is
                // still on screen.
                final int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    // Example: if height is 600 px and the first row's top is -300, the offset is
                    // 0.5 and alpha is 127. Past 600 px the alpha is capped at 255.
                    float offset = Math.abs(recyclerView.getChildAt(0).getTop()) / height;
                    if (offset >= 0) {
                        int alpha = (int) (offset * 0xff);
                        drawable.setAlpha(alpha <= 0xff ? alpha : 0xff);
                    }
                    // Back at the top: white scan icon and white search box over the transparent
                    // bar.
                    if (!lightTheme) {
                        ibScan.setImageResource(R.mipmap.ic_scan_white);
                        viewAdv.setBackgroundResource(R.drawable.shape_white_search_bg);
                        lightTheme = true;
                    }
                } else {
                    // Below the top row: dark icon, gray search box, and the bar forced fully
                    // opaque in case a fast fling skipped the last fade steps.
                    if (lightTheme) {
                        viewAdv.setBackgroundResource(R.drawable.shape_gray_search_bg);
                        ibScan.setImageResource(R.mipmap.ic_scan_black);
                        lightTheme = false;
                    }
                    if (drawable.getAlpha() < 0xff) {
                        drawable.setAlpha(0xff);
                    }
                }

                if (callback != null) {
                    // Window in rows of attached children. Example: 10 attached children give (10
                    // + 2) / 2 = 6. With productStartIndex 12 and first visible 3, the gap is 9 >
                    // 6, so onScrollOutOfView fires.
                    int i = (recyclerView.getChildCount() + 2) / GRID_COLUMN;
                    if (productStartIndex - firstVisibleItemPosition > i && !outOfView) {
                        callback.onScrollOutOfView();
                        outOfView = true;
                    } else if (productStartIndex - firstVisibleItemPosition <= i && outOfView) {
                        callback.onScrollIntoView();
                        outOfView = false;
                    }
                }

                // The jump done by scrollToPositionBelowHeader only brings the target on screen. This second
                // step runs on the next scroll callback and lines the product header up under the
                // app bar. It always aligns productStartIndex, not whichever position was
                // requested, and it is skipped when the header is not among the attached children.
                if (pendingScroll) {
                    pendingScroll = false;
                    int firstProductItemRelativePosition = productStartIndex - firstVisibleItemPosition;
                    if (firstProductItemRelativePosition >= 0 && firstProductItemRelativePosition < recyclerView.getChildCount()) {
                        View firstView = recyclerView.getChildAt(firstProductItemRelativePosition);
                        recyclerView.scrollBy(0, firstView.getTop() - headerOffset);
                    }
                }
            }
        });

        // Only prepare, completion, error, stop and state change are handled; buffering and size
        // changes are ignored.
        videoPlayerView.addPlayerListener(new VideoPlayer.VideoPlayerListener() {
            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPrepared() {
                // The player view stays invisible from playVideo until the media is prepared, so
                // no blank surface shows first.
                layoutVideoContainer.setVisibility(View.VISIBLE);
                videoPlayerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompletion() {
                // When playback ends, the row thumbnail comes back, full screen is left and the
                // overlay is moved back to zero translation.
                hideVideoContainer();
            }

            @Override
            public void onError(int what, int extra) {
                // On error the tapped row is made visible and clickable again, the overlay is
                // hidden and landscape is left.
                if (clickedView != null) {
                    clickedView.setClickable(true);
                    clickedView.setVisibility(View.VISIBLE);
                }
                layoutVideoContainer.setVisibility(View.INVISIBLE);
                exitFullScreen();
            }

            @Override
            public void onStopped() {
                // stopVideo clears videoPlaying first, so a stop it causes restores the tapped
                // row. A stop while videoPlaying is still true leaves the row hidden.
                if (!videoPlaying) {
                    clickedView.setClickable(true);
                    clickedView.setVisibility(View.VISIBLE);
                }
                exitFullScreen();
            }

            // Shared by onCompletion. Unlike onError, it also animates the overlay translation
            // back to zero.
            private void hideVideoContainer() {
                if (clickedView != null) {
                    clickedView.setClickable(true);
                    clickedView.setVisibility(View.VISIBLE);
                }
                layoutVideoContainer.setVisibility(View.INVISIBLE);
                exitFullScreen();
                ViewAnimator.animate(layoutVideoContainer)
                        .translationY(0);
            }

            @Override
            public void onStateChanged(int playState) {
                // On player state 3, the player view and its background image are both shown.
                if (playState == 3) {
                    videoPlayerView.setVisibility(View.VISIBLE);
                    imgVideoPlayerBg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only flips the requested orientation. The resizing and bar changes happen in
        // onConfigurationChanged.
        myMediaController.setOnFullClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Covers the tapped row with the overlay and starts the stream. It is reached directly on
     * Wi-Fi or through the mobile-data confirm dialog.
     */
    private void playVideo(View view, int position, VideoBean video) {
        videoPlaying = true;
        // The row is disabled at once so repeated taps during startup are ignored.
        view.setClickable(false);

        // Switching to another row restores the old row first. Tapping the same row while the
        // overlay is visible returns early, since it is already playing.
        if (clickedView != null) {
            if (clickedView != view) {
                clickedView.setClickable(true);
                clickedView.setVisibility(View.VISIBLE);
                clickedView = view;
            } else if (layoutVideoContainer.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            clickedView = view;
        }
        // The row is hidden so only the overlay shows at its place.
        view.setVisibility(View.INVISIBLE);

        // The container must be visible before updateVideoPosition, which returns early otherwise.
        layoutVideoContainer.setVisibility(View.VISIBLE);
        imgVideoPlayerBg.setVisibility(View.GONE);
        // Remembered so the scroll listener can stop playback when this row leaves the screen;
        // autoScrollEnabled arms that stop again.
        playingPosition = position;
        autoScrollEnabled = true;
        // first = true measures the tapped row against the container on screen to get the starting
        // translation.
        updateVideoPosition(true);
        // Kept invisible until onPrepared; the background image is hidden above and comes back on
        // player state 3.
        videoPlayerView.setVisibility(View.INVISIBLE);

        myMediaController.setVideoView(videoPlayerView);
        myMediaController.setVideoTitle(video.getTitle());
        myMediaController.show();
        // The thumbnail loader gets the row and position, and the URL is passed through
        // StringUtils.convertToHttp before playback.
        videoController.play(new VideoThumbnailLoader(position, view)
                , videoPlayerView
                , StringUtils.convertToHttp(video.getVideoUrl()));
    }

    /**
     * With first = true it computes the offset from screen positions and stores it as the new
     * base. Otherwise it applies the base plus scrollOffset. It does nothing while the overlay is
     * not visible.
     */
    private void updateVideoPosition(boolean first) {
        if (layoutVideoContainer.getVisibility() != View.VISIBLE) return;
        float baseTranslationY;
        if (first) {
            ViewAnimator.animate(layoutVideoContainer).translationY(0);
            int[] location = new int[2], targetLocation = new int[2];
            clickedView.getLocationOnScreen(location);
            layoutVideoContainer.getLocationOnScreen(targetLocation);
            // Example: the row's top at screen y 900 and the container's at 300 give a translation
            // of 600, which is also saved as the base.
            baseTranslationY = location[1] - targetLocation[1];
            savedTranslationY = baseTranslationY;
        } else {
            baseTranslationY = scrollOffset;
        }
        // On scroll updates the saved base is added. On the first placement the measured value is
        // used alone, since it already equals the base.
        float mSavedTranslationY = baseTranslationY + (!first ? savedTranslationY : 0);
        ViewAnimator.animate(layoutVideoContainer).translationY(mSavedTranslationY);
    }

    /**
     * Marks playback as ended and makes the row clickable again. Restoring its visibility is left
     * to the player's onStopped.
     */
    public void stopVideo() {
        videoPlaying = false;
        if (clickedView != null) {
            clickedView.setClickable(true);
        }
        if (videoController != null) {
            // The overlay is hidden before playback stops, so the last frame does not linger over
            // the list.
            layoutVideoContainer.setVisibility(View.INVISIBLE);
            videoController.stopPlayback();
        }
    }

    /**
     * Returns true, consuming the back press, only when landscape was requested here. In that case
     * it returns to portrait instead of leaving the screen.
     */
    public boolean handleBackPressed() {
        int requestedOrientation = getActivity().getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless landscape is currently requested; otherwise it requests portrait and
     * clears the controller's full-screen flag.
     */
    private void exitFullScreen() {
        int requestedOrientation = getActivity().getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            myMediaController.setFullScreen(false);
        }
    }

    /**
     * Resizes the overlay for the new orientation. The host must be MainActivity because of the
     * casts. Returns early once the views are unbound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = layoutVideoContainer.getLayoutParams();

        // Portrait: notifications, app bar, tab bar and list scrolling come back. The overlay
        // returns to video size at its saved translation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            subscribeNotify();
            layoutAppBarParent.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).setTabBarVisible(true);
            params.height = DensityUtils.getVideoHeight(getAppContext());
            params.width = DensityUtils.getScreenWidth(getAppContext());
            ViewAnimator.animate(layoutVideoContainer).translationY(savedTranslationY);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recyclerView.getEmptyViewRecyclerView().setEnableScroll(true);

        } else {
            // Landscape: notifications and bars go away, the overlay fills the screen at zero
            // translation, and list scrolling is locked so it cannot drift.
            unsubscribeNotify();
            layoutAppBarParent.setVisibility(View.GONE);
            ((MainActivity) getActivity()).setTabBarVisible(false);
            params.height = DensityUtils.getScreenHeight(getActivity());
            params.width = DensityUtils.getScreenWidth(getActivity());
            ViewAnimator.animate(layoutVideoContainer).translationY(0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recyclerView.getEmptyViewRecyclerView().setEnableScroll(false);
        }
        // Assigned again so the new width and height are applied.
        layoutVideoContainer.setLayoutParams(params);
    }

    /**
     * Current notification subscription, or null when none is active.
     */
    private Disposable notifyDisposable;

    /**
     * Starts AppNotifyService with operation 6 and a JSON WSMsgBean carrying the user id when
     * logged in, else null. Any exception is printed and ignored.
     */
    private void startNotifyService() {
        try {
            Intent service = new Intent(getContext(), AppNotifyService.class);
            WSMsgBean msgBean = new WSMsgBean("1", null, UserManager.getInstance().isLogin()
                    ? UserManager.getInstance().getUserId() : null);
            String json = new Gson().toJson(msgBean);

            service.putExtra("operation", 6);
            service.putExtra("content", json);

            getContext().startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first visible event goes through the same path as later ones.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        onVisible();
    }

    /**
     * Every time the page becomes visible it subscribes again and resends the service message.
     */
    @Override
    protected void onVisible() {
        subscribeNotify();
        startNotifyService();
    }

    /**
     * Leaving the page stops any video and drops the notification subscription.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        stopVideo();
        unsubscribeNotify();
    }

    /**
     * The notification service is stopped with the fragment, not when the page becomes invisible.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().stopService(new Intent(getContext(), AppNotifyService.class));
    }

    /**
     * Shows each NotifySuccessEvent in appNotifyView on the main thread. The subscription also
     * ends on fragment DESTROY.
     */
    private void subscribeNotify() {
        // Disposes any earlier subscription first, so repeated visibility or portrait changes
        // never stack handlers.
        unsubscribeNotify();
        notifyDisposable = RxBus.getInstance().observe(NotifySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<NotifySuccessEvent>() {
                    @Override
                    public void accept(NotifySuccessEvent notifySuccessEvent) {
                        handleNotify(notifySuccessEvent);
                    }

                    public void handleNotify(NotifySuccessEvent event) {
                        appNotifyView.showNotify(event.getData());
                    }
                });
    }

    /**
     * Safe to call repeatedly: it does nothing when there is no live subscription.
     */
    private void unsubscribeNotify() {
        if (notifyDisposable != null && !notifyDisposable.isDisposed()) {
            notifyDisposable.dispose();
            notifyDisposable = null;
        }
    }

    /**
     * Resets the list to its three fixed entries. Boxes and products still held in boxItems and
     * productList are added again by the next successful results.
     */
    public void buildDisplayItems() {
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        }
        displayItems.clear();
        displayItems.add(new HomeBannerDelegate(bannerList));
        displayItems.add(new HomeNavDelegate(navList));
        displayItems.add(productHeader);
    }

    /**
     * 已完成请求的数量｜失败请求的数量
     */
    private int requestCount = 0;
    private int failedCount = 0;

    /**
     * Starts one round of five requests. Only banners, navs, home boxes and products report to
     * onLoadFinished; the keyword request does not.
     */
    public void updateUserVisible(boolean isShowPending) {
        if (isShowPending) {
            recyclerView.showLoading(getString(R.string.str_data_loading));
        }

        // Counters are reset before the requests go out, so each round counts up to 4 from zero.
        failedCount = 0;
        requestCount = 0;
        requestBanners();
        requestNavs();
        requestHomeItems();
        requestProducts(1, true);
        requestSearchKeywords();    //每次下拉刷新都会请求
    }

    /**
     * The error view is shown only when the fourth report arrives and all four failed. Example:
     * three failures and one success leave the content shown by that success. A later load-more
     * report pushes requestCount past 4, so it cannot trigger the error.
     */
    private void onLoadFinished(boolean isFailed) {
        requestCount++;
        if (isFailed) {
            failedCount++;
        }
        //四个接口全部失败时显示失败
        if (failedCount == 4 && requestCount == 4) {
            // The message says whether the device has no network or the server load failed.
            if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
                recyclerView.showError(getString(R.string.error_no_network));
            } else {
                recyclerView.showError(getString(R.string.error_data_loading_failed));
            }
        } else if (requestCount == 4) {
            //全部请求完毕
        }
    }

    /**
     * Must be called again after any insert or removal in front of the header, since the index
     * shifts.
     */
    public void updateProductStart() {
        productStartIndex = displayItems.indexOf(productHeader);
    }

    @OnClick({R.id.ib_scan})
    public void onClick(View v) {
        if (v.getId() == R.id.ib_scan) {
            startActivity(new Intent(getActivity(), ScanActivity.class));
        }
    }

    /**
     * Target 0 is never below the visible range, so this takes a direct scrollToPosition, or a
     * scrollBy when row 0 is still partly visible.
     */
    public void scrollToTop() {
        scrollToPositionBelowHeader(0, false);
    }

    public void scrollToProducts() {
        scrollToPositionBelowHeader(productStartIndex, false);
    }

    /**
     * Three cases. A target at or above the first visible row is scrolled to directly. A visible
     * one is nudged to sit headerOffset below the top. One further down is jumped to, and
     * pendingScroll finishes the alignment. smooth does not change the result.
     */
    private void scrollToPositionBelowHeader(int scrollToPosition, boolean smooth) {
        if (recyclerView != null) {
            GridLayoutManager lm = (GridLayoutManager)
                    recyclerView.getEmptyViewRecyclerView().getLayoutManager();
            int firstPosition = lm.findFirstVisibleItemPosition();
            int lastPosition = lm.findLastVisibleItemPosition();
            // scrollToPosition puts the target at the top, so here it is not offset below the app
            // bar.
            if (scrollToPosition <= firstPosition) {
                recyclerView.getEmptyViewRecyclerView().scrollToPosition(scrollToPosition);
            } else if (scrollToPosition <= lastPosition) {
                View itemView = recyclerView.getEmptyViewRecyclerView()
                        .getChildAt(scrollToPosition - firstPosition);
                if (itemView != null) {
                    int top = itemView.getTop();
                    // Example: a row top of 900 and a headerOffset of 210 scroll the list by 690,
                    // leaving the row just under the app bar.
                    recyclerView.getEmptyViewRecyclerView().scrollBy(0, top - headerOffset);
                }
            } else {
                // The row is only attached after this jump, so its offset cannot be measured yet;
                // the scroll listener does that on the next callback.
                recyclerView.getEmptyViewRecyclerView().scrollToPosition(scrollToPosition);
                pendingScroll = true;
            }
        }
    }

    /**
     * A loaded banner or nav list only needs the adapter created or refreshed; neither expands
     * items.
     */
    public void onBannerLoaded() {
        dispatchVisibleChange(false);
    }

    public void onNavLoaded() {
        dispatchVisibleChange(false);
    }

    /**
     * Creates the adapter on the first call, from whichever request succeeds first, and only
     * notifies it afterwards. userVisible true also expands all expandable entries.
     */
    public void dispatchVisibleChange(boolean userVisible) {
        if (asymmetricAdapter == null) {
            // The adapter wraps displayItems itself, so later in-place changes only need
            // notifyDataSetChanged.
            asymmetricAdapter = new HomeAsymmerticAdapter(displayItems);
            asymmetricAdapter.openLoadAnimation(1);
            asymmetricAdapter.setOnItemClickListener(this);
            asymmetricAdapter.setOnItemChildClickListener(this);
            asymmetricAdapter.setOnAsItemChildClickListener(this);
            // The footer is added once with the adapter and stays GONE until paging ends.
            asymmetricAdapter.addFooterView(bottomLineView);
            recyclerView.setAdapter(asymmetricAdapter);
        } else {
            asymmetricAdapter.notifyDataSetChanged();
        }
        // Only the home-box result passes true, since its entries carry sub-items that are shown
        // expanded.
        if (userVisible) {
            asymmetricAdapter.expandAll();
        }
    }

    public void onProductsLoaded() {
        dispatchVisibleChange(false);
    }

    /**
     * Dispatches by the clicked child view: a box header opens its target, a video area starts
     * playback, and a similar-items button opens the look-alike screen.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.layout_home_mould_head:
                Object item = displayItems.get(position);
                if (item instanceof HomeBox) {
                    try {
                        HomeBox homeBox = (HomeBox) item;
                        HomeBox.BoxShowTextBean boxShowText = homeBox.getBoxShowText();
                        // The jump type from the box's Android URL chooses the route: 1 builds a
                        // component intent with the box's listing extras, 2 opens a web view with
                        // the box name as title, and anything else jumps by dataUrl.
                        switch (IntentUtil.getJumpType(getAppContext(), boxShowText.getIntentAndroidUrl())) {
                            case 1:
                                Intent intent = IntentUtil.createComponentIntent(getActivity(), boxShowText.getIntentAndroidUrl());
                                intent.putExtra("type", boxShowText.getType());
                                intent.putExtra("title", homeBox.getName());
                                intent.putExtra("isPage", boxShowText.isIsPage());
                                intent.putExtra("page", boxShowText.getPage());
                                intent.putExtra("rows", boxShowText.getRows());
                                intent.putExtra("showColumn", boxShowText.getShowColumn());
                                startActivity(intent);
                                break;
                            case 2:
                                startActivity(PubWebViewActivity.newIntent(getActivity(), homeBox.getName(), boxShowText.getIntentAndroidUrl()));
                                break;
                            default:
                                IntentUtil.jump(getActivity(), boxShowText.getDataUrl());
                                break;
                        }
                    } catch (Exception e) {
                        // A bad URL or missing target ends in a toast, not a crash.
                        e.printStackTrace();
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_open_activity_failed));
                    }
                }
                break;
            case R.id.layout_video_play_area: {
                Object clickedItem = displayItems.get(position);
                if (clickedItem instanceof VideoBean) {
                    // On Wi-Fi playback starts at once; on any other network a confirm dialog asks
                    // first, and cancel does nothing.
                    if (NetworkUtils.getNetworkType(getAppContext()) == ConnectivityManager.TYPE_WIFI) {
                        playVideo(view, position, (VideoBean) clickedItem);
                    } else {
                        new ConfirmDialog()
                                .setTitle(getString(R.string.hint_current_network_is_mobile_confirm_play))
                                .setSureText(getString(R.string.str_play))
                                .setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playVideo(view, position, (VideoBean) clickedItem);
                                    }
                                })
                                .setCancelText(getString(R.string.str_cancel))
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show(getChildFragmentManager(), "confirmDialog");
                    }
                }
                break;
            }
            case R.id.btn_see_similarity: {
                Object clickedItem = displayItems.get(position);
                if (clickedItem instanceof ProductBean) {
                    ProductBean bean = (ProductBean) clickedItem;
                    // -1L is passed in the second id slot; name, image and price go with it so the
                    // screen can show the source product.
                    startActivity(LookSimilarActivity.newIntent(getActivity(), bean.getId(),
                            -1L, bean.getName(), bean.getImageUrl(), bean.getDefaultPrice()));
                }
                break;
            }
        }
    }

    /**
     * Only rows of item type 3, 4 or 7 open anything: a product opens its detail, a SaleInfo opens
     * the sale list with its id and description as title.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        BaseHomeItemEntity item = displayItems.get(position);
        switch (item.getItemType()) {
            case 3:
            case 4:
            case 7: {
                if (item instanceof ProductBean) {
                    startActivity(ProductDetailActivity.newIntent(getActivity(), item.getId()));
                } else if (item instanceof SaleInfo) {
                    SaleInfo info = (SaleInfo) item;
                    startActivity(new Intent(getActivity(), SaleProductActivity.class)
                            .putExtra("saleId", info.getId())
                            .putExtra("title", info.getDescription())
                    );
                }
                break;
            }
        }
    }

    /**
     * Handles taps inside compound rows. subPosition picks the banner, the nav entry or the box
     * child. Any failure, such as a cast or an index out of range, ends in a toast.
     */
    @Override
    public void onAsItemChildClick(RecyclerView.Adapter adapter, View view, int position, int subPosition) {
        try {
            BaseHomeItemEntity item = displayItems.get(position);
            switch (item.getItemType()) {
                // Type 5 rows are banner delegates; the tapped banner's tzUrl is opened through
                // IntentUtil.jump.
                case 5: {
                    Banner banner = ((HomeBannerDelegate) item).getBannerList().get(subPosition);
                    IntentUtil.jump(getActivity(), banner.getTzUrl());
                    break;
                }
                // Type 6 rows are nav delegates; the tapped entry's Android URL is opened.
                case 6: {
                    HomeNav nav = ((HomeNavDelegate) item).getNavList().get(subPosition);
                    IntentUtil.jump(getActivity(), nav.getAndroidUrl());
                    break;
                }
                // Type 7 is a product row itself, so subPosition is ignored.
                case 7: {
                    ProductBean bean = (ProductBean) item;
                    startActivity(ProductDetailActivity.newIntent(getActivity(), bean.getId()));
                    break;
                }
                // Any other type is treated as a box whose getDatas holds the tapped child: a
                // product, a sale, or a coupon.
                default: {
                    BaseHomeItemEntity childItem = (BaseHomeItemEntity) item.getDatas().get(subPosition);
                    if (childItem instanceof ProductBean) {
                        startActivity(ProductDetailActivity.newIntent(getActivity(), childItem.getId()));
                    } else if (childItem instanceof SaleInfo) {
                        SaleInfo info = (SaleInfo) childItem;
                        startActivity(new Intent(getActivity(), SaleProductActivity.class)
                                .putExtra("saleId", info.getId())
                                .putExtra("title", info.getDescription())
                        );
                    } else if (childItem instanceof HomeBox.CouponInfosBean) {
                        // Coupon entries only show a toast.
                        ToastUtils.showToast(getContext().getApplicationContext(), "开发中...");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_open_activity_failed));
        }
    }

    /**
     * Loads the home banners. The result and errors arrive on the main thread, and the request
     * ends when the view is destroyed.
     */
    public void requestBanners() {
        ApiClient.getInstance().getCommonApi().getBanner(new GetBannerReq(1, "home"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(@NonNull Object o) {
                        handleBannerResult((BaseBean<List<Banner>>) o);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object throwable) {
                        handleBannerError((Throwable) throwable);
                    }

                    // A failure counts toward the all-failed check and ends any refresh spinner.
                    public void handleBannerError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        onLoadFinished(true);
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    /**
     * Same flow as requestBanners, for the home navigation entries.
     */
    public void requestNavs() {
        ApiClient.getInstance().getProductApi().getHomeNavs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        handleNavResult((BaseBean<List<HomeNav>>) o);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object throwable) {
                        handleNavError((Throwable) throwable);
                    }

                    public void handleNavError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        onLoadFinished(true);
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    /**
     * Loads the home boxes and flattens them off the main thread before handling on the main
     * thread.
     */
    public void requestHomeItems() {
        ApiClient.getInstance().getProductApi().getHomeBoxes()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .flatMap(new Function<Object, ObservableSource<BaseBean<List<BaseHomeItemEntity>>>>() {
                    @Override
                    public ObservableSource<BaseBean<List<BaseHomeItemEntity>>> apply(Object o) {
                        return buildHomeItems((BaseBean<List<HomeBox>>) o);
                    }

                    /**
                     * 把HomeBox扁平化，把其下的datas提到项一下
                     */
                    public ObservableSource<BaseBean<List<BaseHomeItemEntity>>> buildHomeItems(BaseBean<List<HomeBox>> o) {
                        BaseBean<List<BaseHomeItemEntity>> replyBean = new BaseBean<>();
                        replyBean.setCode(o.getCode());
                        replyBean.setMessage(o.getMessage());
                        List<BaseHomeItemEntity> itemEntities = new ArrayList<>();
                        // An empty or null content gives an empty list, still carrying the server
                        // code and message.
                        if (CollectionUtils.isNotEmpty(o.getContent())) {
                            for (HomeBox box : o.getContent()) {
                                itemEntities.add(box);
                                // Example: box A with two sub-items and box B with none give [A,
                                // a1, a2, B].
                                if (box.hasSubItems()) {
                                    itemEntities.addAll(box.getDatas());
                                }
                            }
                        }
                        replyBean.setContent(itemEntities);
                        return Observable.just(replyBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        handleHomeItemsResult((BaseBean<List<BaseHomeItemEntity>>) o);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object throwable) {
                        handleHomeItemsError((Throwable) throwable);
                    }

                    public void handleHomeItemsError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        onLoadFinished(true);
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    /**
     * isRefresh chooses the cached home-products endpoint, otherwise the recommend endpoint.
     * targetPage is not sent in either request; it only sets currentPage after a success.
     */
    public void requestProducts(final int targetPage, boolean isRefresh) {
        Observable<BaseBean<List<ProductBean>>> observable = isRefresh
                ? ApiClient.getInstance().getProductApi().getHomeProductsWithCache(UserManager.getInstance().getUserId(),
                "public ,max-age=0")
                : ApiClient.getInstance().getProductApi().getRecommendProducts(UserManager.getInstance().getUserId());

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        handleProductsResult((BaseBean<List<ProductBean>>) o);
                    }

                    public void handleProductsResult(BaseBean<List<ProductBean>> o) {
                        if (o.getCode() == ResultCode.SUCCESS.getCode()) {
                            // The old products are removed before adding the merged list, so a
                            // page is never listed twice. Example: 10 held plus 10 new gives 20
                            // appended once.
                            displayItems.removeAll(productList);
                            // A refresh starts the list over at page 1; a load-more keeps the
                            // earlier products and records the requested page.
                            if (isRefresh) {
                                currentPage = 1;
                                productList.clear();
                            } else {
                                currentPage = targetPage;
                            }
                            productList.addAll(o.getContent());
                            displayItems.addAll(productList);
                            onProductsLoaded();
                            recyclerView.showContent();
                            onLoadFinished(false);
                        } else {
                            onLoadFinished(true);   //加载错误
                        }
                        // Runs for both success and error codes, so a failed load-more still
                        // finishes the spinner through loadMoreComplete while the page stays below
                        // 20.
                        updateLoadMoreState(currentPage, isRefresh);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) {
                        handleProductsError((Throwable) throwable);
                    }

                    public void handleProductsError(Throwable throwable) {
                        throwable.printStackTrace();
                        onLoadFinished(true);
                        onRequestError(throwable, isRefresh);
                    }
                });
    }

    /**
     * Paging stops at page 20: the footer line appears and load-more is disabled. Below 20, a
     * refresh turns paging on and a load-more simply completes.
     */
    private void updateLoadMoreState(int page, boolean isRefresh) {
        if (isRefresh) {
            if (asymmetricAdapter != null) {
                // currentPage is always 1 after a refresh, so a refresh always turns paging on
                // again.
                if (page < 20) {
                    asymmetricAdapter.setEnableLoadMore(true);
                    asymmetricAdapter.setPreLoadNumber(5);
                    asymmetricAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Each load-more asks for the next page after the one last recorded.
                            // Example: after page 19 succeeds, the next request records 20 and
                            // paging stops.
                            requestProducts(currentPage + 1, false);
                        }
                    }, recyclerView.getEmptyViewRecyclerView());
                } else {
                    asymmetricAdapter.setEnableLoadMore(false);
                    bottomLineView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (asymmetricAdapter != null) {
                if (page < 20) {
                    asymmetricAdapter.loadMoreComplete();
                } else {
                    asymmetricAdapter.setEnableLoadMore(false);
                    bottomLineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only a failed load-more is reported to the adapter; a failed refresh leaves its state alone.
     */
    private void onRequestError(Throwable throwable, boolean isRefresh) {
        if (!isRefresh) {
            if (asymmetricAdapter != null) {
                asymmetricAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Loads the rotating search hints. Errors are only printed and are not counted by
     * onLoadFinished.
     */
    public void requestSearchKeywords() {
        ApiClient.getInstance().getProductApi().getSearchKeywords(ApiClient.KEYWORD_OPERATION_URL, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .map(new Function<Object, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull Object o) {
                        return extractKeywords((BaseBean<List<SearchKeywordBean>>) o);
                    }

                    /**
                     * 提取关键字
                     */
                    public List<String> extractKeywords(@NonNull BaseBean<List<SearchKeywordBean>> o) {
                        // Only the keyword text is kept from each bean, in server order.
                        if (o.getCode() == ResultCode.SUCCESS.getCode()) {
                            List<String> keywords = new ArrayList<>();
                            for (SearchKeywordBean searchKeywordBean : o.getContent()) {
                                keywords.add(searchKeywordBean.getKeyword());
                            }
                            return keywords;
                        }
                        // RxJava 2 does not accept null from map, so a non-success code reaches
                        // handleKeywordError.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object list) {
                        handleKeywords((List<String>) list);
                    }

                    public void handleKeywords(List<String> list) {
                        // An empty list leaves the current hints running.
                        if (CollectionUtils.isNotEmpty(list)) {
                            viewAdv.setTextsAndStart(list, 5000);
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) {
                        handleKeywordError((Throwable) throwable);
                    }

                    public void handleKeywordError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The same list object that buildDisplayItems handed to HomeBannerDelegate is refilled in
     * place, not replaced.
     */
    private void handleBannerResult(@NonNull BaseBean<List<Banner>> o) {
        if (o.getCode() == ResultCode.SUCCESS.getCode()) {
            bannerList.clear();
            bannerList.addAll(o.getContent());
            onBannerLoaded();
            recyclerView.showContent();
            onLoadFinished(false);
        } else {
            onLoadFinished(true);   //加载错误
        }
        // Ends the refresh spinner whatever the result code.
        recyclerView.setRefreshing(false);
    }

    /**
     * Like handleBannerResult: the nav list is refilled in place, and the spinner ends in both
     * branches.
     */
    private void handleNavResult(@NonNull BaseBean<List<HomeNav>> o) {
        if (o.getCode() == ResultCode.SUCCESS.getCode()) {
            navList.clear();
            navList.addAll(o.getContent());
            onNavLoaded();
            recyclerView.showContent();
            onLoadFinished(false);
        } else {
            onLoadFinished(true);   //加载错误
        }
        recyclerView.setRefreshing(false);
    }

    /**
     * Replaces the old boxes in front of productHeader with the new ones and refreshes the header
     * index.
     */
    private void handleHomeItemsResult(@NonNull BaseBean<List<BaseHomeItemEntity>> o) {
        if (o.getCode() == ResultCode.SUCCESS.getCode()) {
            // Old boxes go first, so the header index read next already excludes them.
            displayItems.removeAll(boxItems);
            boxItems.clear();
            boxItems.addAll(o.getContent());
            updateProductStart();
            // Example: [banner, nav, header] gives index 2. Inserting three boxes there gives
            // [banner, nav, b1, b2, b3, header], and the second update sets productStartIndex to
            // 5.
            displayItems.addAll(productStartIndex, boxItems);
            updateProductStart();
            dispatchVisibleChange(true);
            recyclerView.showContent();
            onLoadFinished(false);
        } else {
            onLoadFinished(true);   //加载错误
        }
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views; onConfigurationChanged checks layoutVideoContainer for null
        // afterwards.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * false: this screen pads its own app bar for the status bar in onActivityCreated.
     */
    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
