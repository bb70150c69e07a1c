package com.welrivex.shop.https.api;

import c.c.k;
import c.c.o;
import c.c.s;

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
    @c.c.f(a = "app/config/getSubSetRegin/{parentId}")
    Observable<BaseBean<List<RegionBean>>> getSubRegions(@s(a = "parentId") long parentId);

    /**
     * 获取广告栏
     */
    @k(a = "Cache-Control: public ,max-age=0")
    @o(a = "app/config/getAdBannerInfo")
    Observable<BaseBean<List<Banner>>> getAdBanners(@c.c.a_2 GetBannerReq req);

    /**
     * 获取七牛云封面token
     *
     * @param req 请求
     * @return 七牛云token 数组
     */
    @o(a = "app/config/getQiuNiuCoverToken")
    Observable<BaseBean<List<String>>> getQiniuCoverTokens(@c.c.a_2 GetQiniuCoverTokens req);

    @c.c.f(a = "app/config/getQiuNiuSimpleToken/{bucketName}")
    Observable<BaseBean<String>> getQiniuSimpleToken(@s(a = "bucketName") String bucketName);

    /**
     * 发送验证码
     *
     * @param req 请求
     */
    @o(a = "sms/config/sendVerification")
    Observable<BaseBean> sendVerification(@c.c.a_2 SendVerificationReq req);

    /**
     * 发送短信
     *
     * @param req 请求
     */
    @o(a = "sms/config/sendSingSms")
    Observable<BaseBean<MessageRecord>> sendSingSms(@c.c.a_2 SendSingSms req);
}
