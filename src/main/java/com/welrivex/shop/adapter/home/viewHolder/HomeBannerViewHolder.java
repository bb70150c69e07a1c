/*
 * Shows the home banner carousel at the top of the list. The constructor sizes the root from the
 * screen width and creates the pager/indicator helper. The first bindData builds the
 * BannerAdapter, forwards its item clicks and starts auto play. Later binds swap the list into the
 * same adapter.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.indicator.BannerIndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.BannerAdapter;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.Banner;

import java.util.List;

/**
 * Banner
 */
public class HomeBannerViewHolder extends BaseBoxViewHolder<List<Banner>> {

    @BindView(R.id.layout_banner_root)
    RelativeLayout layoutBannerRoot;
    @BindView(R.id.banner_indicator)
    FixedIndicatorView bannerIndicator;
    @BindView(R.id.viewPager_home_banner)
    ViewPager viewPagerHomeBanner;

    private BannerAdapter bannerAdapter;
    private BannerIndicatorViewPager indicatorHelper;

    public HomeBannerViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);

        // The cast requires the banner root to be the item view placed directly in the
        // RecyclerView, otherwise it throws a ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layoutBannerRoot.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // This gives an 11:16 height-to-width ratio. For example, a 1080 px wide screen gives 1080
        // / 16 × 11 = 742.5, which is truncated to 742.
        layoutParams.height = (int) ((float) screenWidth / 16F * 11F);

        // The helper is created once here, so bindData only has to attach an adapter to it.
        indicatorHelper = new BannerIndicatorViewPager(bannerIndicator, viewPagerHomeBanner, false);
    }

    @Override
    public void bindData(List<Banner> datas) {

        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter(datas);
            bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The listener's adapter parameter hides the field, so the outer adapter is
                    // reached by its qualified name. It gets the row position and the banner index
                    // together.
                    HomeBannerViewHolder.this.adapter.dispatchAsItemChildClick(adapter, view, getLayoutPosition(), position);
                }
            });

            indicatorHelper.setAdapter(bannerAdapter);
            // Auto play is started only on the first bind, never again on rebinds.
            indicatorHelper.startAutoPlay();
        } else {
            bannerAdapter.setData(datas);
            // The pager is told about the change once the new list is in place.
            bannerAdapter.notifyDataSetChanged();
        }
    }
}
