package com.welrivex.shop.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.Banner;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

import java.util.List;

/**
 * Banner pages, one per advertising banner, with one indicator tab each. A tap on a page reports
 * the banner's index to the item click listener.
 */
public class BannerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    private List<Banner> banners;
    private Context context;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public BannerAdapter(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Replaces the banners; call notifyDataSetChanged() to show them.
     */
    public void setData(List<Banner> banners) {
        this.banners = banners;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        return indicatorDot(convertView, container);
    }

    /**
     * The indicator tab of a banner page: a dot that the selector colours when its page shows.
     */
    static View indicatorDot(View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = new View(container.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_15), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
            convertView.setLayoutParams(lp);
            convertView.setBackgroundResource(R.drawable.selector_banner);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, container, false);
        }
        // Set on every call, since a recycled page may now show another banner.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((RecyclerView.Adapter) null, v, position);
                }
            }
        });
        if (context == null) {
            context = container.getContext().getApplicationContext();
        }
        ImageLoadManager.getInstance().loadOptimized(context, banners.get(position).getPicUrls(),
                ImageSizeType.SCREEN_WIDTH, R.mipmap.ic_default_loading_pic, (ImageView) convertView);
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, so new banners show.
        return PagerAdapter.POSITION_NONE;
    }
}
