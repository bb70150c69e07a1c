/*
 * Declares the Retrofit endpoints for sign-in, account data and the check-in and prize features of
 * a user. Most methods return an RxJava Observable that sends its request on subscription; the
 * methods returning Call can also be run with execute() on the calling thread. Three form-encoded
 * methods post to oauth/token, and they differ in the fields they send and in Call versus
 * Observable. One GET names an absolute URL, which Retrofit sends as is instead of resolving it
 * against the base URL.
 */
package com.welrivex.shop.https.api;

import com.welrivex.shop.bean.AuthBean;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.VersionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.bean.mine.PrizeBean;
import com.welrivex.shop.bean.mine.RecommendRecord;
import com.welrivex.shop.bean.mine.SignInfo;
import com.welrivex.shop.bean.mine.SignLuckDrawBean;
import com.welrivex.shop.bean.mine.WXUserInfo;
import com.welrivex.shop.https.request.CheckVersion;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.https.request.mine.BindThridIdReq;
import com.welrivex.shop.https.request.mine.GetAccessTokenByThridId;
import com.welrivex.shop.https.request.mine.GetBackPwdReq;
import com.welrivex.shop.https.request.mine.GetRecommendRecord;
import com.welrivex.shop.https.request.mine.RegisterReqBean;
import com.welrivex.shop.https.request.mine.UpdatePushRegistrationIdReq;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * grant_type and refresh_token are form-encoded into the body; the reply is parsed straight
     * into AuthBean, with no BaseBean wrapper.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthBean> refreshToken(@Field("grant_type") String grantType,
                               @Field("refresh_token") String refreshToken,
                                    @Header("Authorization") String authorization);


    /**
     * userId in the path selects whose addresses come back, and the token goes in the header.
     */
    @GET("user/account/deliveryAddressAll/{userId}")
    Observable<BaseBean<List<AddressBean>>> getAddressList(@Path("userId") long userId,
                                                                  @Header("Authorization") String authorization);

    /**
     * The AddressBean itself is posted as the body; the reply carries no typed data.
     */
    @POST("user/account/addOrUpdateDeliverAdress")
    Observable<BaseBean> addAddress(@Body AddressBean addressBean,
                                                    @Header("Authorization") String authorization);

    /**
     * Takes no Authorization parameter, so only the CheckVersion body is needed.
     */
    @POST("app/config/getAppVersion")
    Observable<BaseBean<VersionBean>> checkVersion(@Body CheckVersion checkVersion);

    /**
     * Returns UserBean inside BaseBean, whereas the oauth/token calls return AuthBean at the top
     * level of the reply.
     */
    @POST("user/account/userLogin")
    Observable<BaseBean<UserBean>> login(@Body LoginRequst loginRequst,
                                             @Header("Authorization") String authorization);

    @POST("user/account/userAccountBindThrid")
    Observable<BaseBean> bindThridId(@Body BindThridIdReq bindThridIdReq);

    /**
     * Observable form of the token lookup by third-party id; unlike oauth/token, this reply wraps
     * AuthBean in BaseBean.
     */
    @POST("user/account/getTokenByThridId")
    Observable<BaseBean<AuthBean>> getAccessTokenByThridId(@Body GetAccessTokenByThridId getAccessTokenByThridId);

    @POST("user/account/getBackPwd")
    Observable<BaseBean> getBackPwd(@Body GetBackPwdReq getBackPwdReq);

    @POST("user/account/getMyRecommendRecord")
    Observable<BaseBean<BasePageBean<RecommendRecord>>> getRecommendRecord(@Body GetRecommendRecord getRecommendRecord);

    @POST("user/account/userRegister")
    Observable<BaseBean> register(@Body RegisterReqBean registerReqBean);

    /**
     * The push registration id travels in the body and the token in the header.
     */
    @POST("user/account/updatePushRegistrationId")
    Observable<BaseBean> updatePushRegistrationId(@Body UpdatePushRegistrationIdReq updatePushRegistrationIdReq,
                                                  @Header("Authorization") String authorization);

    /**
     * Has no path, query or body input, so the only user-specific input sent is the Authorization
     * header value.
     */
    @GET("user/account/getPrizeAll")
    Observable<BaseBean<List<PrizeBean>>> getLuckDrawPrizes(@Header("Authorization") String authorization);

    /**
     * Observable form of the password grant; loginWithPasswordCall sends the same three form
     * fields and header to the same path.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<AuthBean> loginWithPassword(@Field("grant_type") String grantType,
                                           @Field("username") String username,
                                           @Field("password") String password,
                                           @Header("Authorization") String authorization);

    /**
     * A free-form Map is serialized by the converter as the body, so the keys sent are whatever
     * the caller puts in; no request class fixes them.
     */
    @POST("user/account/updateUserOrPwd")
    Observable<BaseBean> updateUserInfo(@Body Map<String, String> map,
                                         @Header("Authorization") String authorization);

    /**
     * Call twin of getAccessTokenByThridId for synchronous use. Both must stay on the same path.
     */
    @POST("user/account/getTokenByThridId")
    Call<BaseBean<AuthBean>> getTokenByThridIdCall(@Body GetAccessTokenByThridId getAccessTokenByThridId);

    /**
     * Call form of loginWithPassword, parsed into the same bare AuthBean.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthBean> loginWithPasswordCall(@Field("grant_type") String grantType,
                                           @Field("username") String username,
                                           @Field("password") String password,
                                           @Header("Authorization") String authorization);

    @POST("user/account/checkIn/{userId}")
    Observable<BaseBean<SignInfo>> checkIn(@Path("userId") long userId,
                                           @Header("Authorization") String authorization);
    // 微信获取用户信息
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WXUserInfo> getWxUserInfo(@Query("access_token") String access_token, @Query("openid") String openid, @Query("lang") String zh_CN);

    /**
     * A GET that reads the latest check-in record into the same SignInfo type that checkIn
     * returns.
     */
    @GET("user/account/getLatelyCheckInRecord/{userId}")
    Observable<BaseBean<SignInfo>> getSignInfo(@Path("userId") long userId,
                                                          @Header("Authorization") String authorization);

    /**
     * Also a POST without a body; the result comes back as SignLuckDrawBean, apart from the prize
     * list returned by getLuckDrawPrizes.
     */
    @POST("user/account/lottery/{userId}")
    Observable<BaseBean<SignLuckDrawBean>> luckDraw(@Path("userId") long userId,
                                                       @Header("Authorization") String authorization);

}
