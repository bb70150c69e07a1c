/*
 * Wraps a list of HomeNav entries as a single home item with item type 6 and span size 2. getDatas
 * returns null, so the entries are reached only through getNavList.
 */
package com.welrivex.shop.bean.home;

import com.welrivex.shop.bean.base.BaseHomeItemEntity;

import java.util.List;

public class HomeNavDelegate  extends BaseHomeItemEntity {
    private List<HomeNav> navList;

    public List<HomeNav> getNavList() {
        return navList;
    }

    public void setNavList(List<HomeNav> navList) {
        this.navList = navList;
    }

    public HomeNavDelegate(List<HomeNav> navList) {
        this.navList = navList;
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public List<? extends BaseHomeItemEntity> getDatas() {
        return null;
    }
}
