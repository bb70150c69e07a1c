/*
 * Shows a titled carousel section. bindData reads the icon, title and "more" visibility from the
 * item, then passes its child data list to a pager with a page indicator. The pager adapter and
 * indicator helper are built on the first bind and kept. Later binds only replace the adapter's
 * data, so within this class the ViewPager is given an adapter only once.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.BoxMouldAdapter;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

/**
 * 轮播模板
 */
public class BoxMould5ViewHolder<T extends BaseHomeItemEntity> extends BaseBoxViewHolder<T> {

    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.layout_home_mould_head)
    RelativeLayout layoutHomeMouldHead;
    @BindView(R.id.viewPager_item_banner)
    ViewPager viewPagerItemBanner;
    @BindView(R.id.banner_indicator)
    FixedIndicatorView bannerIndicator;
    @BindView(R.id.img_right_arrow)
    ImageView imgRightArrow;

    /**
     * Null until the first bindData call. Whether it is null decides between building the carousel
     * and updating it.
     */
    private BoxMouldAdapter bannerAdapter;
    private IndicatorViewPager indicatorHelper;

    @Override
    public void bindData(T data) {

        // The item is declared as T, but it must be a HomeBox. Any other BaseHomeItemEntity fails
        // here with a ClassCastException.
        HomeBox homeBox = (HomeBox) data;
        ImageLoadManager.getInstance().loadOptimized(context, homeBox.getIconUrl(), ImageSizeType.SIGNLE_PRODUCT_SIZE, 0, imgIcon);
        tvTitle.setText(homeBox.getShowText());
        // The "more" text and arrow are shown together when getIsHiddenNoData returns true, and
        // hidden together otherwise.
        if (homeBox.getIsHiddenNoData()) {
            tvMore.setVisibility(View.VISIBLE);
            imgRightArrow.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
            imgRightArrow.setVisibility(View.GONE);
        }
        // Taps on the header row are reported through the base class's child-click registration.
        addOnClickListener(R.id.layout_home_mould_head);

        if (bannerAdapter == null) {
            // The adapter takes the item's own child list from getDatas, not the HomeBox itself.
            bannerAdapter = new BoxMouldAdapter<>(data.getDatas());
            indicatorHelper = new IndicatorViewPager(bannerIndicator, viewPagerItemBanner);
            indicatorHelper.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setData(data.getDatas());
        }
    }

    public BoxMould5ViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);
    }

}
