/*
 * Feeds an IndicatorViewPager with one page and one indicator dot per home entry. Each page
 * inflates item_home_banner and loads the entry's image URL sized to the screen width, showing a
 * loading placeholder until the image arrives. The tab views come from BannerAdapter.indicatorDot,
 * so this carousel and the banner carousel share one dot style.
 */
package com.welrivex.shop.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

import java.util.List;

/**
 * Carousel pages of a home box, one picture per entry of the box, with one indicator tab each.
 * setData shows new entries at once.
 */
public class BoxMouldAdapter<T extends BaseHomeItemEntity> extends IndicatorViewPager.IndicatorViewPagerAdapter {
    private List<T> entities;
    /**
     * Application context taken from the first container that builds a page, then reused for every
     * image load.
     */
    private Context context;

    public BoxMouldAdapter(List<T> entities) {
        this.entities = entities;
    }

    public void setData(List<T> entities) {
        this.entities = entities;
        // Unlike BannerAdapter.setData, this refreshes the pager by itself. A null list leaves
        // getCount at 0, so no page is built.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        return BannerAdapter.indicatorDot(convertView, container);
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The root is cast to ImageView below, so item_home_banner must be a bare ImageView.
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, container, false);
        }
        if (context == null) {
            context = container.getContext().getApplicationContext();
        }
        ImageLoadManager.getInstance().loadOptimized(context, entities.get(position).getImgUrl(),
                ImageSizeType.SCREEN_WIDTH, R.mipmap.ic_default_loading_pic, (ImageView) convertView);
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every page on a refresh. A page whose index survives
        // setData still gets its new image.
        return PagerAdapter.POSITION_NONE;
    }
}
