/*
 * Binds home-item entities into item_product_look_similar cells that show an image, title, price,
 * sales volume and praise rate. The constructor flag fixes, for the whole adapter, whether the
 * see-similar button is shown. Taps on that button reach BaseQuickAdapter's child-click listener.
 */
package com.welrivex.shop.adapter.product;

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

public class LookSimilarAdapter<T extends BaseHomeItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Read in every convert call; the constructor always sets it, so the initializer value is
     * replaced.
     */
    private boolean showSimilarButton = true;

    public LookSimilarAdapter(@Nullable List<T> data, boolean showSimilarButton) {
        super(R.layout.item_product_look_similar, data);
        this.showSimilarButton = showSimilarButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // setGone receives the flag as the visibility, so true keeps the button shown and false
        // removes it from the layout.
        helper.setGone(R.id.btn_see_similarity, showSimilarButton)
                .setText(R.id.tv_good_title, item.getTitle())
                .setText(R.id.tv_good_price, "￥" + NumberFormatUtil.formatTwoDecimals(item.getPrice()))
                .setText(R.id.tv_sales_volume, String.format(mContext.getString(R.string.format_sales_volume), NumberFormatUtil.intToString(item.getTotalSales())))
                .setText(R.id.tv_favorable_rate, String.format(mContext.getString(R.string.format_favorable_rate), NumberFormatUtil.roundToInt(item.getTotalPraiseRate())))
                .addOnClickListener(R.id.btn_see_similarity);
        ImageView img = helper.getView(R.id.img);
        ImageLoadManager.getInstance().loadOptimized(mContext, item.getImgUrl(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, img);
    }
}
