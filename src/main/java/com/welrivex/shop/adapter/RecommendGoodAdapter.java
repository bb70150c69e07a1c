/*
 * Binds home-item entities into product cards with a title, a ￥-prefixed price, a sales count and
 * a favourable rate (both formatted into string resources), and the cover image. A constructor
 * flag decides whether the see-similar button is shown. Clicks on that button go to the adapter's
 * child-click listener, not its item-click listener.
 */
package com.welrivex.shop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

public class RecommendGoodAdapter<T extends BaseHomeItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Defaults to true, so the one-argument constructor shows the button.
     */
    private boolean showSimilarityButton = true;

    public RecommendGoodAdapter(@Nullable List<T> data) {
        super(R.layout.item_product_v, data);
    }

    public RecommendGoodAdapter(@Nullable List<T> data, boolean showSimilarityButton) {
        super(R.layout.item_product_v, data);
        this.showSimilarityButton = showSimilarityButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // setGone takes a visible flag here: true shows the button and false removes it from the
        // layout. Each number is formatted before it is set; for example, the praise rate is
        // rounded to an int before it fills format_favorable_rate.
        helper.setGone(R.id.btn_see_similarity, showSimilarityButton)
                .setText(R.id.tv_good_title, item.getTitle())
                .setText(R.id.tv_good_price, "￥" + NumberFormatUtil.formatTwoDecimals(item.getPrice()))
                .setText(R.id.tv_sales_volume, String.format(mContext.getString(R.string.format_sales_volume), NumberFormatUtil.intToString(item.getTotalSales())))
                .setText(R.id.tv_favorable_rate, String.format(mContext.getString(R.string.format_favorable_rate), NumberFormatUtil.roundToInt(item.getTotalPraiseRate())))
                .addOnClickListener(R.id.btn_see_similarity);
        ImageView imageView = helper.getView(R.id.img);
        ImageLoadManager.getInstance().loadOptimized(mContext, item.getImgUrl(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, imageView);
    }
}
