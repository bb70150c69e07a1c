package com.welrivex.shop.https.api;

import c.c.i;
import c.c.o;
import c.c.s;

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

public interface CouponApi {

    /**
     * 获取现金券
     *
     * @param req 请求
     */
    @o(a = "coupon/config/getCouponInfosPage")
    Observable<BaseBean<BasePageBean<CouponBean>>> getCouponInfosPage(@c.c.a_2 GetCouponInfosPageReq req);

    /**
     * 获取用户优惠卷
     *
     * @param req 请求
     */
    @o(a = "coupon/config/getMyCouponInfo")
    Observable<BaseBean<BasePageBean<CouponBean>>> getMyCoupons(@c.c.a_2 GetMyCouponList req, @i(a = "Authorization") String authorization);

    /**
     * 领取现金券
     *
     * @param couponId 优惠卷id
     */
    @c.c.f(a = "coupon/config/receiveCouponInfo/{userId}/{couponId}")
    Observable<BaseBean> receiveCoupon(@s(a = "userId") Long userId, @s(a = "couponId") Long couponId);

    /**
     * 获取现金券能使用的商品
     *
     * @param req 请求
     */
    @o(a = "coupon/config/getProductsOnCouponId")
    Observable<BaseBean<BasePageBean<ProductBean>>> getProductsOnCoupon(@c.c.a_2 GetProductsOnCouponIdReq req);

    /**
     * 兑换现金券
     *
     * @param userId    用户id
     * @param voucherId 现金券id
     */
    @c.c.f(a = "user/account/exchangeXjCoupon/{userId}/{voucherId}")
    Observable<BaseBean> exchangeXjCoupon(@s(a = "userId") Long userId, @s(a = "voucherId") Long voucherId, @i(a = "Authorization") String authorization);

    /**
     * 获取基础现金券
     */
    @c.c.f(a = "coupon/config/getAllBaseVouchers")
    Observable<BaseBean<List<CashCoupon>>> getAllBaseVouchers(@i(a = "Authorization") String authorization);

}
