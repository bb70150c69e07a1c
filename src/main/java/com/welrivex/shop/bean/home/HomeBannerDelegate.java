package com.welrivex.shop.bean.home;

import com.welrivex.shop.bean.Banner;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;

import java.util.List;

/**
 * Wraps the whole banner list as a single home row of item type 5 with span 2. The banners are
 * reached through getBannerList, never through getDatas.
 */
public class HomeBannerDelegate extends BaseHomeItemEntity {
    private List<Banner> bannerList;

    public HomeBannerDelegate(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    @Override
    public int getItemType() {
        return 5;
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
