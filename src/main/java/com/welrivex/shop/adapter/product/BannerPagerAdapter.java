/*
 * Feeds a banner carousel: each URL in the list becomes one full-width image page, and each page
 * also gets a small indicator view with a selector background. A page view is inflated only when
 * no convertView is passed in. Its image is then loaded through ImageLoadManager, and a tap
 * reports the page position to an optional BaseQuickAdapter listener. The list is kept by
 * reference and read on every call, so callers change the banner by changing that list and then
 * notifying the adapter.
 */
package com.welrivex.shop.adapter.product;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.welrivex.shop.R;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

import java.util.List;

public class BannerPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<String> images;
    /**
     * Cached application context, filled on the first getViewForPage call from the container's
     * context.
     */
    private Context context;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public BannerPagerAdapter(List<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Indicator views are built only when none is passed in: 15dp wide, wrap-content high,
        // with a 4dp gap on the right, and the selector drawable supplies the look for each state.
        if (convertView == null) {
            convertView = new View(container.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_15), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
            convertView.setLayoutParams(lp);
            convertView.setBackgroundResource(R.drawable.selector_banner);
        }
        return convertView;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {
        ImageView imageView;
        if (convertView == null) {
            // The root is cast to ImageView below, so item_home_banner must have an ImageView as
            // its root; attachToRoot is false, which leaves attaching the view to the caller.
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_banner, (ViewPager) container, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the pages exist still
                    // receives clicks; the adapter argument passed on is always null.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position);
                    }
                }
            });
            imageView = (ImageView) convertView;
        } else {
            imageView = (ImageView) convertView;
        }
        // Only the first page fills this; later calls reuse the application context for every
        // image load.
        if (context == null) {
            context = container.getContext().getApplicationContext();
        }
        ImageLoadManager.getInstance().loadOptimized(context, images.get(position), ImageSizeType.SCREEN_WIDTH, R.mipmap.ic_default_loading_pic, imageView);
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so all pages are rebuilt and a replaced image list shows at once.
        return PagerAdapter.POSITION_NONE;
    }
}
