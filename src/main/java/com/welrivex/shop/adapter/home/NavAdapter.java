/*
 * Fills a BaseQuickAdapter list with item_nav rows, one per home navigation entry. Each bind
 * writes the entry's name and loads its icon, center-cropped, with a loading placeholder until it
 * arrives.
 */
package com.welrivex.shop.adapter.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.home.HomeNav;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.List;

/**
 * The home navigation entries, each with its icon and name.
 */
public class NavAdapter extends BaseQuickAdapter<HomeNav, BaseViewHolder> {

    public NavAdapter(@Nullable List<HomeNav> data) {
        super(R.layout.item_nav, data);
    }

    /**
     * Replaces the entries with the given list.
     */
    public void setData(List<HomeNav> navs) {
        setNewData(navs);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNav item) {
        helper.setText(R.id.tv_nav_name, item.getName());
        ImageView icon = helper.getView(R.id.img_nav_icon);
        // The icon is loaded on every bind, since a recycled row may still hold the previous
        // entry's icon. The application context is what the loader is given.
        ImageLoadManager.getInstance().loadCenterCrop(mContext.getApplicationContext(), item.getIconUrl(),
                R.mipmap.ic_default_loading_pic, icon);
    }
}
