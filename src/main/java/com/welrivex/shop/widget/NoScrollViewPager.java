/*
 * A ViewPager whose swipe handling can be switched off. While noScroll is true, it neither
 * intercepts nor consumes touch events. Pages can then change only through setCurrentItem.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Swiping is blocked by default until setNoScroll(false) is called. A true argument blocks
     * swiping.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置ViewPager是否可以滑动
     */
    public void setNoScroll(boolean enable) {
        this.noScroll = enable;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 屏蔽点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it goes back to the parent instead of
        // dragging pages.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    /**
     * 不拦截点击事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views of the current page receive every touch.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);

    }

    /**
     * Programmatic page changes still work while swiping is blocked.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
