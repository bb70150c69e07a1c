/*
 * Serves a list of Fragments to a ViewPager by index, and the page count is the list size. The
 * list is kept by reference, not copied. getItemPosition and destroyItem only pass through to
 * FragmentPagerAdapter, so page positions and page teardown behave as they do in the base class.
 */
package com.welrivex.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/********************************
 *
 *  用于  ViewPager ，FragmentPagerAdapter  对应的是 Fragment ，PagerAdapter 对应的是
 *  view，因此，重写的方法也不相同
 *
 */


public class FragmentViewPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
