/*
 * Declares one Retrofit GET returning the sale rules for a product id, which fills the path,
 * wrapped in BaseBean.
 */
package com.welrivex.shop.https.api;

import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.sale.SaleInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SaleApi {

    @GET("sale/config/getSaleRuleListOnProductId/{productId}")
    Observable<BaseBean<List<SaleInfo>>> getSaleInfos(@Path("productId") long id);

}
