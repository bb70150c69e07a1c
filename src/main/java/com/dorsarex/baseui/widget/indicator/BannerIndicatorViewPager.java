/*
 * Adds timed auto-advance to an IndicatorViewPager. A runnable posted on the ViewPager moves to
 * the next page every 3 seconds and then posts itself again. A page change listener records the
 * scroll state so that ticks during a drag or settle are skipped. After the last page it goes back
 * to page 0, animated only when loop is true.
 */
package com.dorsarex.baseui.widget.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Description: 轮播图用的IndicatorViewPager，可自动播放
 */
public class BannerIndicatorViewPager extends IndicatorViewPager {

    /**
     * 自动播放的翻页间隔（毫秒）
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final boolean loop;
    /**
     * Updated by the listener added in the constructor; the runnable advances only while this is
     * idle.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
            // A page the user is dragging or that is still settling is left alone this time.
            if (count > 1 && scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // With 3 pages and page 2 showing, next is 3, which is not below 3, so the pager
                // goes to page 0.
                int next = viewPager.getCurrentItem() + 1;
                if (next < count) {
                    viewPager.setCurrentItem(next, true);
                } else {
                    viewPager.setCurrentItem(0, loop);
                }
            }
            // Posts itself again even when no page moved, so auto-play keeps running until the
            // callback is removed.
            viewPager.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    /**
     * @param loop 自动播放过最后一页后，为true时滑动回到第一页，为false时直接跳回第一页
     */
    public BannerIndicatorViewPager(FixedIndicatorView indicator, ViewPager viewPager, boolean loop) {
        super(indicator, viewPager);
        this.loop = loop;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    /**
     * 开始自动播放，每隔AUTO_PLAY_INTERVAL翻到下一页
     */
    public void startAutoPlay() {
        // Removing the callback first keeps repeated calls from stacking extra timers that would
        // advance pages faster.
        viewPager.removeCallbacks(autoPlay);
        viewPager.postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }
}
