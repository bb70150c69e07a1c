/*
 * Shows a full-screen series of swipeable guide images with a page indicator, and leaves for
 * MainActivity either through a button on the last page or a long leftward fling on that page.
 * onCreate wires an IndicatorViewPager to an adapter backed by guideImages, registers the activity
 * as page listener, and stores the app version name under "guideVersion" in preferences.
 * onPageSelected keeps currentPage and the button's visibility in step with the pager. Every touch
 * passes first through a GestureDetector whose listener reads currentPage to decide whether a
 * fling should navigate.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.StatusBarUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.welrivex.shop.R;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.PrefsUtils;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.guide_indicator)
    FixedIndicatorView guideIndicator;

    @BindView(R.id.btn_playNow)
    Button btnPlayNow;

    /**
     * Drawable ids in page order; the length sets the page count, and length - 1 is the last page,
     * the only one where the button shows and a fling navigates.
     */
    private int[] guideImages = {R.mipmap.ic_guide_01, R.mipmap.ic_guide_02, R.mipmap
            .ic_guide_03};
    private IndicatorViewPager indicatorHelper;
    /**
     * One third of the screen width in pixels, set in onCreate; on a 1080-pixel-wide display it is
     * 360.
     */
    private int swipeThreshold;
    private GestureDetector gestureDetector;
    /**
     * Updated only from onPageSelected, so it stays 0 until the first page change.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparent(this, null);

        ButterKnife.bind(this);

        setSwipeBackEnable(false);

        swipeThreshold = getResources().getDisplayMetrics().widthPixels / 3;
        gestureDetector = new GestureDetector(this, new SwipeToMainListener());

        indicatorHelper = new IndicatorViewPager(guideIndicator, viewPager);

        indicatorHelper.setAdapter(indicatorAdapter);

        viewPager.addOnPageChangeListener(this);

        // Stored each time the guide opens, whether or not the user reaches the last page.
        PrefsUtils.putString(getApplication(), "guideVersion", DeviceUtils
                .getVersionName(getApplicationContext()));
    }

    /**
     * The switch has a single case, so any other id is ignored.
     */
    @OnClick(R.id.btn_playNow)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_playNow:
                navigateToMain();
                break;
            default:
                break;
        }

    }

    private IndicatorViewPager.IndicatorAdapter indicatorAdapter = new
            IndicatorViewPager.IndicatorViewPagerAdapter() {
                @Override
                public int getCount() {
                    return guideImages.length;
                }

                @Override
                public int getItemPosition(Object object) {
                    // In PagerAdapter terms, POSITION_NONE marks each existing page as removed
                    // when the data set changes, so pages are rebuilt rather than kept.
                    return PagerAdapter.POSITION_NONE;
                }

                @Override
                public View getViewForPage(int position, View convertView, ViewGroup container) {
                    ImageView imageView = null;

                    // A recycled convertView is taken to be an ImageView made here; the image is
                    // set in both branches so a reused view shows the right page.
                    if (convertView == null) {
                        imageView = new ImageView(container.getContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup
                                .LayoutParams.WRAP_CONTENT, ViewGroup
                                .LayoutParams.WRAP_CONTENT));
                        convertView = imageView;
                    } else {
                        imageView = (ImageView) convertView;
                    }

                    // position runs from 0 to getCount() - 1 and indexes guideImages directly.
                    imageView.setImageResource(guideImages[position]);

                    return convertView;
                }

                @Override
                public View getViewForTab(int position, View convertView, ViewGroup container) {
                    // Tabs are the indicator dots: each is an image using a selector drawable,
                    // dp_25 wide with a dp_4 right margin. A recycled view is returned unchanged,
                    // since its look comes from the selector state.
                    if (convertView == null) {
                        ImageView imageView = new ImageView(container.getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(container
                                .getContext().getResources().getDimensionPixelOffset(R.dimen
                                .dp_25), ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, container.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.dp_4), 0);
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.drawable.selector_guide_indicator);
                        convertView = imageView;
                    }

                    return convertView;
                }
            };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;

        // With three images, index 2 shows the button, and moving back to index 0 or 1 hides it
        // again.
        if (currentPage == guideImages.length - 1) {
            btnPlayNow.setVisibility(View.VISIBLE);
        } else {
            btnPlayNow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector returns true only when onFling navigates; the event is then turned into
        // ACTION_CANCEL before normal dispatch, so the pager and button cancel their gesture
        // instead of also acting on it.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(ev);
    }

    private class SwipeToMainListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only on the last page, and only when horizontal movement exceeds
            // vertical movement.
            if (currentPage == guideImages.length - 1) {
                //水平触摸
                if (Math.abs(e1.getX() - e2
                        .getX()) > Math.abs(e1.getY() - e2.getY())) {
                    // Of the two directions checked, only a leftward drag navigates: start x 900,
                    // end x 500 and threshold 360 give 900 - 500 = 400 ≥ 360, so navigateToMain
                    // runs, while the same drag to the right does not.
                    if (e1.getX() - e2.getX() <= -swipeThreshold || e1.getX() -
                            e2.getX() >= swipeThreshold) {
                        if (e1.getX() - e2.getX() >= swipeThreshold) {
                            navigateToMain();
                            return true;
                        }
                    }
                }
            }

            // Returning false leaves the event unchanged in dispatchTouchEvent.
            return false;
        }
    }

    /**
     * finish closes the guide, so going back from MainActivity does not return here.
     */
    public void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
