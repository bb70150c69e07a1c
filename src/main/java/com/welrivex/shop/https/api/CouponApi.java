/*
 * Declares the Retrofit endpoints for coupons: paged lists of available and owned coupons,
 * claiming one, the products a coupon applies to, and exchanging or listing cash vouchers.
 * Requests with many fields go as JSON bodies. Claims and exchanges put both ids in the URL path
 * with GET.
 */
package com.welrivex.shop.https.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.coupon.CashCoupon;
import com.welrivex.shop.bean.coupon.CouponBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.request.coupon.GetCouponInfosPageReq;
import com.welrivex.shop.https.request.coupon.GetMyCouponList;
import com.welrivex.shop.https.request.coupon.GetProductsOnCouponIdReq;

import io.reactivex.Observable;

import java.util.List;

/**
 * ApiClient creates this proxy on a client with AuthInterceptor. Three methods also take a
 * caller-supplied Authorization header, while receiveCoupon, getCouponInfosPage and
 * getProductsOnCouponId take none.
 */
public interface CouponApi {

    /**
     * 获取现金券
     *
     * @param req 请求
     */
    @POST("coupon/config/getCouponInfosPage")
    Observable<BaseBean<BasePageBean<CouponBean>>> getCouponInfosPage(@Body GetCouponInfosPageReq req);

    /**
     * 获取用户优惠卷
     *
     * @param req 请求
     */
    @POST("coupon/config/getMyCouponInfo")
    Observable<BaseBean<BasePageBean<CouponBean>>> getCouponList(@Body GetMyCouponList req, @Header("Authorization") String authorization);

    /**
     * 领取现金券
     *
     * @param couponId 优惠卷id
     */
    @GET("coupon/config/receiveCouponInfo/{userId}/{couponId}")
    Observable<BaseBean> receiveCoupon(@Path("userId") Long userId, @Path("couponId") Long couponId);

    /**
     * 获取现金券能使用的商品
     *
     * @param req 请求
     */
    @POST("coupon/config/getProductsOnCouponId")
    Observable<BaseBean<BasePageBean<ProductBean>>> getProductsOnCouponId(@Body GetProductsOnCouponIdReq req);

    /**
     * 兑换现金券
     *
     * @param userId    用户id
     * @param voucherId 现金券id
     */
    @GET("user/account/exchangeXjCoupon/{userId}/{voucherId}")
    Observable<BaseBean> exchangeCashCoupon(@Path("userId") Long userId, @Path("voucherId") Long voucherId, @Header("Authorization") String authorization);

    /**
     * 获取基础现金券
     */
    @GET("coupon/config/getAllBaseVouchers")
    Observable<BaseBean<List<CashCoupon>>> getCashCoupons(@Header("Authorization") String authorization);

}
