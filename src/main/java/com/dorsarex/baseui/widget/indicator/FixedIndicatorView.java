/*
 * Lays tabs out in a horizontal row, tracks the selected page and draws a scroll bar under the
 * tabs that slides between neighbours while the pager scrolls. IndicatorViewPager supplies tabs
 * through setTabs, the selection through setCurrentItem and drag progress through onPageScrolled.
 * Tab clicks go back out by child index through OnTabClickListener. With splitAuto on and an exact
 * width, each tab is measured to an equal share.
 */
package com.dorsarex.baseui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsarex.baseui.widget.indicator.slidebar.ColorScrollBar;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;

/**
 * Description: 横向排列、不滚动的指示器，每页一个标签（如轮播图下方的圆点）。
 * 由IndicatorViewPager填入标签并跟随ViewPager切换选中状态（选中的标签setSelected(true)）
 */
public class FixedIndicatorView extends LinearLayout {

    /**
     * Receives the child index of the clicked tab.
     */
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private OnTabClickListener tabClickListener;
    private ColorScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private boolean splitAuto;
    /**
     * currentItem is the selected tab; scrollPosition and scrollOffset are the left page and the
     * fraction used to place the bar, and setCurrentItem resets them to the selection.
     */
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    private final OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is the child index, so tabs must stay in adapter order; a view that is
            // no longer a child gives -1 and is ignored.
            int position = indexOfChild(v);
            if (tabClickListener != null && position >= 0) {
                tabClickListener.onTabClick(position);
            }
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    void setScrollBar(ColorScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    void setOnTransitionListener(OnTransitionTextListener transitionListener) {
        this.transitionListener = transitionListener;
        // Applies the transition right away, so the tabs show the current selection with the new
        // listener.
        updateTabs();
    }

    /**
     * 为true时，宽度确定的情况下各标签平分宽度
     */
    void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        requestLayout();
    }

    /**
     * 按adapter重建标签，已有的标签作为convertView传回adapter复用
     */
    void setTabs(IndicatorViewPager.IndicatorAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The tab now at index i, if there is one, is offered to the adapter for reuse.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.createTabView(i, old, this);
            // A new view replaces the old one at the same index; if the adapter returns the old
            // view, it stays where it is.
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(tab, i);
            }
            // Set on every tab, reused or new, so each reports clicks by index.
            tab.setOnClickListener(tabClick);
        }
        // Extra tabs left from a larger count are removed from the end: 5 old tabs and a count of
        // 3 removes indexes 4 and then 3.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        updateTabs();
    }

    View getItemView(int position) {
        return getChildAt(position);
    }

    void setCurrentItem(int position) {
        currentItem = position;
        scrollPosition = position;
        scrollOffset = 0;
        updateTabs();
    }

    /**
     * ViewPager滑动时调用：position为左侧页，offset为向右一页滑过的比例
     */
    void onPageScrolled(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        // No transition runs at offset 0; position 1 with offset 0.25 gives tab 1 a value of 0.75,
        // tab 2 a value of 0.25 and every other tab 0.
        if (transitionListener != null && offset > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                float percent = i == position ? 1 - offset : i == position + 1 ? offset : 0;
                transitionListener.onTransition(getChildAt(i), percent);
            }
        }
        // Redraws so dispatchDraw moves the bar to the new offset.
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                // The selected tab gets 1 and all others 0, the settled end of the values
                // onPageScrolled hands out.
                transitionListener.onTransition(tab, i == currentItem ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Falls back to normal LinearLayout measuring when splitting is off, there are no tabs or
        // the width is not exact.
        if (!splitAuto || count == 0 || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Every tab gets the same share of the width; the height follows the tallest tab.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: 1000 px with no padding over 3 tabs gives 333 each
        // and leaves 1 px unused.
        int each = (width - getPaddingLeft() - getPaddingRight()) / count;
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Margins come out of each share, and a negative result is clamped to 0.
            int childWidth = Math.max(0, each - lp.leftMargin - lp.rightMargin);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding + lp.topMargin + lp.bottomMargin, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The height is the tallest tab plus its margins and the padding, limited by the height
        // spec.
        setMeasuredDimension(width, resolveSize(maxHeight + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the bar lies over them; with no bar or no tab at
        // scrollPosition, nothing is drawn.
        View current = getChildAt(scrollPosition);
        if (scrollBar == null || current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            // Moves both edges toward the next tab: left edges of 0 and 200 with offset 0.5 give
            // 100.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The bar's bottom edge is the strip's bottom.
        scrollBar.draw(canvas, left, right, getHeight());
    }
}
