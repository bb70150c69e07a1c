/*
 * Declares the shared Retrofit endpoints for child regions, ad banners, bucket tokens and SMS
 * sending, served through ApiClient's token-less client. getBanner sends Cache-Control max-age=0,
 * which makes the shared HTTP cache revalidate with the server instead of answering from a stored
 * copy.
 */
package com.welrivex.shop.https.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.welrivex.shop.bean.Banner;
import com.welrivex.shop.bean.MessageRecord;
import com.welrivex.shop.bean.RegionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.request.GetBannerReq;
import com.welrivex.shop.https.request.GetQiniuCoverTokens;
import com.welrivex.shop.https.request.mine.SendSingSms;
import com.welrivex.shop.https.request.mine.SendVerificationReq;

import io.reactivex.Observable;

import java.util.List;

public interface CommonApi {

    /**
     * 根据父id查找子地区
     */
    @GET("app/config/getSubSetRegin/{parentId}")
    Observable<BaseBean<List<RegionBean>>> getSubRegions(@Path("parentId") long parentId);

    /**
     * 获取广告栏
     */
    @Headers("Cache-Control: public ,max-age=0")
    @POST("app/config/getAdBannerInfo")
    Observable<BaseBean<List<Banner>>> getBanner(@Body GetBannerReq req);

    /**
     * 获取七牛云封面token
     *
     * @param req 请求
     * @return 七牛云token 数组
     */
    @POST("app/config/getQiuNiuCoverToken")
    Observable<BaseBean<List<String>>> getQiniuCoverTokens(@Body GetQiniuCoverTokens req);

    /**
     * Returns a single token string for the named bucket. Retrofit path-encodes the bucket name,
     * so a slash in it is escaped instead of adding a segment.
     */
    @GET("app/config/getQiuNiuSimpleToken/{bucketName}")
    Observable<BaseBean<String>> getQiniuToken(@Path("bucketName") String bucketName);

    /**
     * 发送验证码
     *
     * @param req 请求
     */
    @POST("sms/config/sendVerification")
    Observable<BaseBean> sendVerification(@Body SendVerificationReq req);

    /**
     * 发送短信
     *
     * @param req 请求
     */
    @POST("sms/config/sendSingSms")
    Observable<BaseBean<MessageRecord>> sendSingSms(@Body SendSingSms req);
}
