/*
 * Keeps a tab indicator and a ViewPager in step, using one adapter that supplies both tabs and
 * pages. Tab clicks call ViewPager.setCurrentItem, and pager scroll progress goes to the tab
 * strip. A page selection runs select, which updates the strip, centres the tab in a
 * ScrollIndicatorView if one was given and reports the old and new index. currentItem mirrors the
 * pager's page so setCurrentItem can tell whether select already ran. Adapters come in View-page
 * and Fragment-page forms, each wrapping a PagerAdapter that the ViewPager uses directly.
 */
package com.dorsarex.baseui.widget.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 把指示器（FixedIndicatorView或ScrollIndicatorView）与ViewPager关联起来：
 * 同一个adapter提供标签与页面，点击标签切换页面，翻页时指示器跟随
 */
public class IndicatorViewPager {

    protected final FixedIndicatorView indicatorView;
    /**
     * Null when built from a FixedIndicatorView; otherwise indicatorView is this view's inner tab
     * strip.
     */
    private final ScrollIndicatorView scrollIndicatorView;
    protected final ViewPager viewPager;
    private IndicatorAdapter adapter;
    private OnIndicatorPageChangeListener pageChangeListener;
    private boolean clickIndicatorAnim = true;
    private boolean pageCanScroll = true;
    /**
     * The last selection this class has seen, passed to the listener as preItem.
     */
    private int currentItem;

    public IndicatorViewPager(FixedIndicatorView indicator, ViewPager viewPager) {
        this(indicator, null, viewPager);
    }

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        // Tabs go into the scroll view's inner strip, and the scroll view is kept so the selection
        // can be centred.
        this(indicator.getTabStrip(), indicator, viewPager);
    }

    private IndicatorViewPager(FixedIndicatorView indicatorView, ScrollIndicatorView scrollIndicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.scrollIndicatorView = scrollIndicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnTabClickListener(new FixedIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Reads the click animation setting when the click happens, so later
                // setClickIndicatorAnim calls take effect.
                IndicatorViewPager.this.viewPager.setCurrentItem(position, clickIndicatorAnim);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the position and fraction are passed on; the strip places the bar from tab
                // bounds, not from pixel offsets.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置提供标签与页面的adapter，并选中ViewPager当前的页
     */
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Links the adapter back to this host so its notifyDataSetChanged can rebuild the tabs.
        adapter.host = this;
        // The pager adapter is installed before the tabs are built; the selection is then read
        // from the pager rather than assumed to be 0, and the listener is not called.
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setTabs(adapter);
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem);
    }

    void onDataSetChanged() {
        // Same steps as setAdapter without reinstalling the pager adapter; the page change
        // listener is not notified.
        indicatorView.setTabs(adapter);
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 切换到item页，anim为是否带滑动动画
     */
    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // onPageSelected does not fire when the pager is already on item.
        if (currentItem != item) {
            // If the pager's own callback has already run select, currentItem equals item here and
            // this is skipped, so the listener hears of the change only once.
            select(item);
        }
    }

    /**
     * ViewPager在当前页两侧保留的页数
     */
    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 是否允许手指滑动翻页；不允许时只能点击标签切换
     */
    public void setPageCanScroll(boolean pageCanScroll) {
        this.pageCanScroll = pageCanScroll;
        // Null restores normal swiping; otherwise the listener consumes each touch before the
        // pager's own touch handling.
        viewPager.setOnTouchListener(pageCanScroll ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截阶段可能已开始拖动，交给ViewPager一个取消事件让页面回到当前页
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                v.onTouchEvent(cancel);
                cancel.recycle();
                // Returning true consumes the event, so the pager's onTouchEvent never sees the
                // original.
                return true;
            }
        });
    }

    /**
     * 点击标签切换页面时是否带滑动动画
     */
    public void setClickIndicatorAnim(boolean clickIndicatorAnim) {
        this.clickIndicatorAnim = clickIndicatorAnim;
    }

    private void select(int position) {
        // preItem is read before currentItem changes, so the listener receives both the old and
        // the new index.
        int preItem = currentItem;
        currentItem = position;
        indicatorView.setCurrentItem(position);
        if (scrollIndicatorView != null) {
            scrollIndicatorView.scrollToTab(position);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onIndicatorPageChange(preItem, position);
        }
    }

    public interface OnIndicatorPageChangeListener {
        /**
         * 选中的页改变时调用
         */
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * 标签与页面的adapter基类
     */
    public static abstract class IndicatorAdapter {
        private IndicatorViewPager host;

        public abstract int getCount();

        /**
         * 同PagerAdapter.getItemPosition，默认POSITION_UNCHANGED
         */
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED makes the pager keep its existing pages on notifyDataSetChanged;
            // an override returning POSITION_NONE makes it recreate that page.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * 数据变化后刷新页面与标签
         */
        public void notifyDataSetChanged() {
            // Pages refresh first, so the tab rebuild reads the pager's updated current item;
            // before setAdapter, host is null and only the pages refresh.
            getPagerAdapter().notifyDataSetChanged();
            if (host != null) {
                host.onDataSetChanged();
            }
        }

        /**
         * Package-private so only the nested subclasses supply it; each forwards to its own public
         * tab method.
         */
        abstract View createTabView(int position, View convertView, ViewGroup container);

        abstract PagerAdapter getPagerAdapter();
    }

    /**
     * 页面为View的adapter。同一位置的页面View会作为convertView传回getViewForPage复用
     */
    public static abstract class IndicatorViewPagerAdapter extends IndicatorAdapter {
        /**
         * The last view built for each position, kept after destroyItem so it can be handed back
         * as convertView.
         */
        private final SparseArray<View> pageViews = new SparseArray<>();

        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getViewForPage(position, pageViews.get(position), container);
                pageViews.put(position, view);
                // A reused view can still have a parent, so it is detached before being added to
                // the container.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return IndicatorViewPagerAdapter.this.getItemPosition(object);
            }
        };

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        View createTabView(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }

    /**
     * 页面为Fragment的adapter
     */
    public static abstract class IndicatorFragmentPagerAdapter extends IndicatorAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // FragmentPagerAdapter keeps its fragments in the FragmentManager, so getFragment is
            // called only for positions that have no fragment yet.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragment(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract Fragment getFragment(int position);

        public abstract View getTabView(int position, View convertView, ViewGroup container);

        @Override
        View createTabView(int position, View convertView, ViewGroup container) {
            return getTabView(position, convertView, container);
        }

        @Override
        PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
