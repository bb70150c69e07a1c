/*
 * Declares the Retrofit endpoints for the order lifecycle: submitting orders, creating third-party
 * payment orders, listing, cancelling and deleting orders, confirming receipt, tracking logistics,
 * the return and after-sale flow, and a share reward. Each method returns an RxJava Observable of
 * BaseBean, so no request is sent until the caller subscribes. Seventeen of the twenty-two methods
 * take the Authorization value as an argument on top of ApiClient's token interceptor.
 */
package com.welrivex.shop.https.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.mine.BeanRecord;
import com.welrivex.shop.bean.order.AfterSaleOrderInfo;
import com.welrivex.shop.bean.order.LogisticsInfo;
import com.welrivex.shop.bean.order.LogisticsTypeBean;
import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.bean.order.ReturnGoodDetailBean;
import com.welrivex.shop.bean.order.ReturnReason;
import com.welrivex.shop.https.request.order.CreateAlipayOrderReq;
import com.welrivex.shop.https.request.order.CreateWXUnifiedOrderReq;
import com.welrivex.shop.https.request.order.GetAfterSaleReq;
import com.welrivex.shop.https.request.order.GetReturnApplicationRecordReq;
import com.welrivex.shop.https.request.order.GetReturnLogisticsReq;
import com.welrivex.shop.https.request.order.MathTotalOnCouponReq;
import com.welrivex.shop.https.request.order.ReturnApplicationReq;
import com.welrivex.shop.https.request.order.SharePrizesReq;
import com.welrivex.shop.https.request.order.SubmitOrderReq;
import com.welrivex.shop.https.request.order.SubmitReturnGoodLogisticsReq;
import com.welrivex.shop.https.request.order.getOrederListPageByStateReq;
import com.welrivex.shop.https.response.MathTotalOnCouponRes;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Single-order calls pass ids as long or Long path values, while deleteOrders and cancelOrder use
 * the server's uniform order number as a String. A null Long path value makes Retrofit throw when
 * the call is built. getLogistics is the only method that combines a path id, a header and a JSON
 * body in one POST.
 */
public interface OrderApi {

    /**
     * 提交订单
     *
     * @param req 提交订单请求
     */
    @POST("order/config/submitOrder")
    Observable<BaseBean<ArrayList<OrderInfo>>> submitOrder(@Body SubmitOrderReq req);

    /**
     * 创建支付宝订单
     *
     * @param req 提交订单请求
     */
    @POST("order/config/alipayOrder")
    Observable<BaseBean<String>> createAlipayOrder(@Body CreateAlipayOrderReq req);

    /**
     * 创建微信统一下单
     *
     * @param req 提交订单请求
     */
    @POST("order/config/unifiedorder")
    Observable<BaseBean<Map<String, String>>> createWxUnifiedOrder(@Body CreateWXUnifiedOrderReq req);

    /**
     * 删除订单
     *
     * @param id 订单Id
     */
    @GET("order/config/delOrderInfo/{orderId}")
    Observable<BaseBean> deleteOrder(@Path("orderId") Long id, @Header("Authorization") String authorization);

    /**
     * 获取售后订单列表
     *
     * @param getAfterSaleReq 请求
     */
    @POST("order/config/getAfterSalePageList")
    Observable<BaseBean<BasePageBean<AfterSaleOrderInfo>>> getAfterSaleOrders(@Body GetAfterSaleReq getAfterSaleReq, @Header("Authorization") String authorization);

    /**
     * 提交退货申请
     *
     * @param returnReasonId 退货原因id
     */
    @GET("order/config/applyReimburse/{orderId}/{returnReasonId}")
    Observable<BaseBean> applyRefund(@Path("orderId") Long orderId, @Path("returnReasonId") Long returnReasonId, @Header("Authorization") String authorization);

    /**
     * 撤销退货申请
     */
    @GET("order/config/unDoReturnRequest/{id}")
    Observable<BaseBean> revokeReturnApply(@Path("id") long orderId);


    /**
     * 获取退货和售后申请的原因
     *
     * @param type 类型
     */
    @GET("order/config/getInitReturnReason/{type}")
    Observable<BaseBean<List<ReturnReason>>> getReturnReasons(@Path("type") String type, @Header("Authorization") String authorization);

    /**
     * Fetches one order by its order id. The primitive long parameter means a null id cannot be
     * passed.
     */
    @GET("order/config/getOrderInfoById/{orderId}")
    Observable<BaseBean<OrderInfo>> getOrderDetail(@Path("orderId") long orderId, @Header("Authorization") String authorization);

    /**
     * Resolves the whole order that contains a given order line, for callers that hold only an
     * order-detail id.
     */
    @GET("order/config/getOrderInfoByDetailId/{orderDetailId}")
    Observable<BaseBean<OrderInfo>> getOrderInfoByDetailId(@Path("orderDetailId") long orderDetailId, @Header("Authorization") String authorization);

    /**
     * Loads the return record for one order line, keyed by the order-detail id rather than the
     * order id.
     */
    @GET("order/config/getReturnDetailByOrderDetailId/{orderDetailId}")
    Observable<BaseBean<ReturnGoodDetailBean>> getReturnDetail(@Path("orderDetailId") long orderDetailId, @Header("Authorization") String authorization);

    /**
     * 计算拆单订单总金额
     *
     * @param req 请求
     */
    @POST("order/config/mathTotalOnCoupon")
    Observable<BaseBean<MathTotalOnCouponRes>> getMathTotalOnCoupon(@Body MathTotalOnCouponReq req);

    /**
     * 获取订单列表
     *
     * @param req 请求
     * @return 订单列表
     */
    @POST("order/config/getOrederListPageByState")
    Observable<BaseBean<BasePageBean<OrderGroup>>> getOrderListByState(@Body getOrederListPageByStateReq req, @Header("Authorization") String authorization);

    /**
     * 删除订单
     *
     * @param orderId 总订单id
     */
    @GET("order/config/delOrderInfoList/{uniformOrderNumber}")
    Observable<BaseBean> deleteOrders(@Path("uniformOrderNumber") String orderId, @Header("Authorization") String authorization);

    /**
     * 取消订单
     *
     * @param userId              用户id
     * @param uniformOrderNumber 服务器生成的统一订单号
     */
    @GET("order/config/cancelOrderInfo/{userId}/{uniformOrderNumber}")
    Observable<BaseBean> cancelOrder(@Path("userId") long userId, @Path("uniformOrderNumber") String uniformOrderNumber, @Header("Authorization") String authorization);

    /**
     * 获取物流类型
     */
    @GET("order/config/getAppKdType")
    Observable<BaseBean<List<LogisticsTypeBean>>> getAllLogistics(@Header("Authorization") String authorization);

    /**
     * 确认收货
     *
     * @param orderId 订单ID
     */
    @GET("order/config/confirmReceipt/{orderId}")
    Observable<BaseBean> confirmReceipt(@Path("orderId") Long orderId, @Header("Authorization") String authorization);


    /**
     * 获取物流信息
     *
     * @param orderId 订单ID
     */
    @POST("order/config/getKdInfo/{orderId}")
    Observable<BaseBean<LogisticsInfo>> getLogistics(@Path("orderId") Long orderId, @Header("Authorization") String authorization, @Body GetReturnLogisticsReq getReturnLogisticsReq);


    /**
     * 提交退货记录
     */
    @POST("order/config/returnApplication")
    Observable<BaseBean> submitReturnApplication(@Body ReturnApplicationReq returnApplicationReq, @Header("Authorization") String authorization);


    /**
     * 查看退货记录
     */
    @POST("order/config/returnApplicationRecord")
    Observable<BaseBean<BasePageBean<ReturnGoodBean>>> getReturnApplicationRecords(@Body GetReturnApplicationRecordReq getReturnApplicationRecordReq, @Header("Authorization") String authorization);

    /**
     * 提交物流信息
     */
    @POST("order/config/submitReturnlogistics")
    Observable<BaseBean> submitReturnGoodLogistics(@Body SubmitReturnGoodLogisticsReq submitReturnGoodLogisticsReq, @Header("Authorization") String authorization);


    /**
     * 分享赠送金豆
     */
    @POST("order/config/sharePrizes")
    Observable<BaseBean<BeanRecord>> sharePrize(@Body SharePrizesReq sharePrizesReq, @Header("Authorization") String authorization);
}
