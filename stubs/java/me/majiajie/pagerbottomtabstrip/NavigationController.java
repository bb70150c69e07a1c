/*
 * Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Drives the tabs a PageNavigationView built: one tab is selected at a time (the first at
 * start), tapping a tab selects it, and each tab can show a message-count badge.
 */
public class NavigationController {

    private final List<PageNavigationView.TabItem> items;
    private int selected = -1;
    private ViewPager viewPager;

    NavigationController(List<PageNavigationView.TabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                }
            });
        }
        if (!items.isEmpty()) {
            setSelect(0);
        }
    }

    /**
     * Tapping a tab shows its page, and showing a page (by swipe or by code) selects its tab.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }
        });
        if (selected >= 0 && viewPager.getAdapter() != null && viewPager.getCurrentItem() != selected) {
            setSelect(viewPager.getCurrentItem());
        }
    }

    public void setSelect(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        if (index != selected) {
            if (selected >= 0) {
                items.get(selected).setChecked(false);
            }
            items.get(index).setChecked(true);
            selected = index;
        }
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Shows number on the badge of tab index (99+ above 99); the badge is hidden when visible is
     * false or number is 0 or less.
     */
    public void setMessageNumber(int index, int number, boolean visible) {
        items.get(index).setMessageNumber(visible ? number : 0);
    }
}
