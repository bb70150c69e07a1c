/*
 * Shows one product card in the home list: title, price, sales count, rounded praise rate and a
 * picture sized for the two-column product layout. The constructor binds the views and sends every
 * tap on the card to the owning HomeAsymmerticAdapter. bindData then fills those views from a
 * ProductBean, using the context and adapter held by BaseBoxViewHolder. The views must already be
 * bound before bindData runs, so it has to come after construction.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

/**
 * Description: 商品item
 */

public class HomeProductViewHolder extends BaseBoxViewHolder<ProductBean> {

    @BindView(R.id.tv_good_title)
    TextView tvGoodTitle;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_sales_volume)
    TextView tvSalesVolume;
    @BindView(R.id.tv_favorable_rate)
    TextView tvFavorableRate;

    public HomeProductViewHolder(View itemView, HomeAsymmerticAdapter homeAsymmerticAdapter) {
        super(itemView, homeAsymmerticAdapter);
        // Fills the @BindView fields from itemView. It must run before bindData, or the text and
        // image views are still null.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is the whole card, and getLayoutPosition reads the row's
                // position at the moment of the tap. The adapter passes itself as the first
                // argument.
                adapter.onItemChildClick(adapter, v, getLayoutPosition());
            }
        });
    }

    @Override
    public void bindData(ProductBean data) {
        setGone(R.id.btn_see_similarity, false);
        tvGoodTitle.setText(data.getTitle());
        // The price goes through NumberFormatUtil.formatTwoDecimals before it is placed into the
        // str_good_price format string.
        tvGoodPrice.setText(String.format(context.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(data.getPrice())));
        tvSalesVolume.setText(String.format(context.getString(R.string.format_sales_volume), String.valueOf(data.getTotalSales())));
        // The praise rate is rounded by NumberFormatUtil.roundToInt before formatting.
        tvFavorableRate.setText(String.format(context.getString(R.string.format_favorable_rate), NumberFormatUtil.roundToInt(data.getTotalPraiseRate())));
        // The application context is passed instead of the holder's context, along with a default
        // loading picture resource.
        ImageLoadManager.getInstance().loadOptimized(context.getApplicationContext(), data.getImgUrl(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, img);
    }
}
