/*
 * Feeds an indicator ViewPager. Fragments supply the pages and TabMenu titles supply the tab
 * labels, matched by index, so the tabs list must be at least as long as the fragments list that
 * sets getCount(). Each tab is a TextView whose width is derived from its own measured text.
 * getItemPosition reports every page as unchanged, so refresh() does not make the pager remove or
 * re-create pages already in place.
 */
package com.welrivex.shop.adapter;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.TabMenu;

import java.util.List;

public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<TabMenu> tabs;
    /**
     * Zero is the default left by the three-argument constructor and keeps the text size from
     * item_normal_tab. Any other value is a size in pixels.
     */
    private float tabTextSize;

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<TabMenu> tabs) {
        super(fragmentManager);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<TabMenu> tabs, float tabTextSize) {
        super(fragmentManager);
        this.fragments = fragments;
        this.tabs = tabs;
        this.tabTextSize = tabTextSize;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public View getTabView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // A view is inflated only when none is recycled. The cast below relies on the layout's
            // root being a TextView.
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_normal_tab, container, false);
        }
        TextView tab = (TextView) convertView;
        if (tabTextSize != 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }
        tab.setText(tabs.get(position).getTitle());
        // Width is 1.3 times the measured text plus the dp_5 offset; for example, text measuring
        // 100 px gives 130 px plus dp_5. The text and its size are set first because the
        // measurement reads both.
        tab.setWidth((int)(1.3F * measureTextWidth(tab)) + container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
        return convertView;
    }

    private int measureTextWidth(TextView view) {
        if (view == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = view.getText().toString();
        // left + width equals bounds.right, so any glyph extent left of the origin is counted too.
        // A null view measures 0.
        view.getPaint().getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.left + bounds.width();
        return width;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_UNCHANGED;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
