/*
 * Places a FixedIndicatorView tab strip inside a horizontal scroll view and forwards styling calls
 * to it. IndicatorViewPager builds tabs in the strip and calls scrollToTab on each selection.
 * setSplitAuto switches both the strip's equal-share measuring and fillViewport, which stretches
 * the strip to the view's width when the tabs are narrower.
 */
package com.dorsarex.baseui.widget.indicator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dorsarex.baseui.widget.indicator.slidebar.ColorScrollBar;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;

/**
 * Description: 可横向滚动的标签指示器。标签放在内部的一条FixedIndicatorView中，
 * 选中的标签会滚动到中间；标签总宽度不足时默认平分整个宽度
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    private final FixedIndicatorView tabStrip;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new FixedIndicatorView(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On by default, so a short set of tabs fills the width.
        setSplitAuto(true);
    }

    FixedIndicatorView getTabStrip() {
        return tabStrip;
    }

    public void setOnTransitionListener(OnTransitionTextListener transitionListener) {
        tabStrip.setOnTransitionListener(transitionListener);
    }

    public void setScrollBar(ColorScrollBar scrollBar) {
        tabStrip.setScrollBar(scrollBar);
    }

    /**
     * 返回position处的标签View，即adapter为该位置返回的标签
     */
    public View getItemView(int position) {
        return tabStrip.getItemView(position);
    }

    /**
     * 标签总宽度不足时是否平分整个宽度；为false时各标签保持自身宽度
     */
    public void setSplitAuto(boolean splitAuto) {
        tabStrip.setSplitAuto(splitAuto);
        // When the tabs are narrower than the view, fillViewport measures the strip again at an
        // exact width, which is the only case where its equal split applies.
        setFillViewport(splitAuto);
    }

    /**
     * 把position处的标签滚动到中间
     */
    void scrollToTab(final int position) {
        // Deferred with post, so the tab's bounds are read after the current call has finished.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabStrip.getItemView(position);
                if (tab != null) {
                    // Centres the tab: a tab at left 600 and width 200 in a 400 px view scrolls to
                    // 600 + 100 - 200 = 500, and smoothScrollTo clamps the result to the scroll
                    // range.
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }
}
