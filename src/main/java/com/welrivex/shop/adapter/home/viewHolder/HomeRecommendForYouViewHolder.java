/*
 * Placeholder holder for the recommended-for-you row in the home list. bindData sets nothing, so
 * the row shows its layout exactly as inflated.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;

import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.product.ProductBean;

/**
 * Description: 为你推荐
 */

public class HomeRecommendForYouViewHolder extends BaseBoxViewHolder<ProductBean> {


    public HomeRecommendForYouViewHolder(View itemView, HomeAsymmerticAdapter homeAsymmerticAdapter) {
        super(itemView, homeAsymmerticAdapter);
    }

    @Override
    public void bindData(ProductBean data) {

    }
}
