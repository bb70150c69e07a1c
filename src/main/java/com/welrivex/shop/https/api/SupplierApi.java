/*
 * Declares the Retrofit endpoints for supplier shops, following shops, and the small-mall
 * listings. Each method returns an RxJava Observable that sends its request only when subscribed.
 * Every reply is wrapped in BaseBean, with paged results inside BasePageBean. Paths resolve
 * against the Retrofit base URL except in searchFactory, whose target comes from its url argument.
 */
package com.welrivex.shop.https.api;

import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.shoppingcart.ManufacturerInfo;
import com.welrivex.shop.bean.shoppingcart.ManufacturerTab;
import com.welrivex.shop.bean.supplier.ShopInfoBean;
import com.welrivex.shop.bean.supplier.SupplierShopBean;
import com.welrivex.shop.https.request.GetOnUserIdReq;
import com.welrivex.shop.https.request.supplier.AttentionShopReq;
import com.welrivex.shop.https.request.supplier.GetSimilarShopReq;
import com.welrivex.shop.https.request.supplier.GetSmallMallByProductCategoryIdReq;
import com.welrivex.shop.https.request.supplier.SearchFactoryReq;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface SupplierApi {

    /**
     * supplierId and userId fill the path in that order; no Authorization header is passed with
     * the userId.
     */
    @GET("supplier/config/getSupplierShopInfoOnSupplierId/{supplierId}/{userId}")
    Observable<BaseBean<SupplierShopBean>> getSupplierShop(@Path("supplierId") long supplierId,
                                                               @Path("userId") long userId);

    /**
     * The focus calls carry the Authorization header. getSimilarShop and the small-mall calls
     * send none.
     */
    @POST("supplier/config/getShopFocus")
    Observable<BaseBean<BasePageBean<ShopInfoBean>>> getShopFocus(@Body GetOnUserIdReq getOnUserIdReq,
                                                                  @Header("Authorization") String authorization);

    /**
     * The reply's data is typed as Object, so no particular shape is expected from it.
     */
    @POST("supplier/config/addToShopFocus")
    Observable<BaseBean<Object>> attentionShop(@Body AttentionShopReq attentionShopReq,
                                        @Header("Authorization") String authorization);

    /**
     * GetSimilarShopReq is posted as the body, and the reply comes back as a page of ShopInfoBean,
     * the same type as getShopFocus.
     */
    @POST("supplier/config/lookSimilarShop")
    Observable<BaseBean<BasePageBean<ShopInfoBean>>> getSimilarShop(@Body GetSimilarShopReq getSimilarShopReq);

    /**
     * 小商城
     */
    @GET("smallmall/config/permit/aaa/getSmallMallGroup")
    Observable<BaseBean<List<ManufacturerTab>>> getManufacturerTabs();

    /**
     * permit/aab is a literal part of the path, like permit/aaa on getManufacturerTabs.
     */
    @POST("smallmall/config/permit/aab/getSmallMallByProductCategoryId")
    Observable<BaseBean<BasePageBean<ManufacturerInfo>>> getSmallMallByProductCategoryId(@Body GetSmallMallByProductCategoryIdReq smallMallByProductCategoryIdReq);

    /**
     * A relative url resolves against the base URL and an absolute one replaces it, as in the
     * GoodsApi search calls.
     */
    @POST
    Observable<BaseBean<BasePageBean<ShopInfoBean>>> searchFactory(@Url String url, @Body SearchFactoryReq searchFactoryReq);
}
