package com.welrivex.shop.https.api;

import c.c.i;
import c.c.o;
import c.c.s;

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

public interface OrderApi {

    /**
     * 提交订单
     *
     * @param req 提交订单请求
     */
    @o(a = "order/config/submitOrder")
    Observable<BaseBean<ArrayList<OrderInfo>>> submitOrder(@c.c.a_2 SubmitOrderReq req);

    /**
     * 创建支付宝订单
     *
     * @param req 提交订单请求
     */
    @o(a = "order/config/alipayOrder")
    Observable<BaseBean<String>> createAlipayOrder(@c.c.a_2 CreateAlipayOrderReq req);

    /**
     * 创建微信统一下单
     *
     * @param req 提交订单请求
     */
    @o(a = "order/config/unifiedorder")
    Observable<BaseBean<Map<String, String>>> createWxUnifiedOrder(@c.c.a_2 CreateWXUnifiedOrderReq req);

    /**
     * 删除订单
     *
     * @param id 订单Id
     */
    @c.c.f(a = "order/config/delOrderInfo/{orderId}")
    Observable<BaseBean> deleteOrder(@s(a = "orderId") Long id, @i(a = "Authorization") String authorization);

    /**
     * 获取售后订单列表
     *
     * @param getAfterSaleReq 请求
     */
    @o(a = "order/config/getAfterSalePageList")
    Observable<BaseBean<BasePageBean<AfterSaleOrderInfo>>> getAfterSaleList(@c.c.a_2 GetAfterSaleReq getAfterSaleReq, @i(a = "Authorization") String authorization);

    /**
     * 提交退货申请
     *
     * @param returnReasonId 退货原因id
     */
    @c.c.f(a = "order/config/applyReimburse/{orderId}/{returnReasonId}")
    Observable<BaseBean> applyReimburse(@s(a = "orderId") Long orderId, @s(a = "returnReasonId") Long returnReasonId, @i(a = "Authorization") String authorization);

    /**
     * 撤销退货申请
     */
    @c.c.f(a = "order/config/unDoReturnRequest/{id}")
    Observable<BaseBean> cancelReturnRequest(@s(a = "id") long orderId);


    /**
     * 获取退货和售后申请的原因
     *
     * @param type 类型
     */
    @c.c.f(a = "order/config/getInitReturnReason/{type}")
    Observable<BaseBean<List<ReturnReason>>> getReturnReasons(@s(a = "type") String type, @i(a = "Authorization") String authorization);

    @c.c.f(a = "order/config/getOrderInfoById/{orderId}")
    Observable<BaseBean<OrderInfo>> getOrderById(@s(a = "orderId") long orderId, @i(a = "Authorization") String authorization);

    @c.c.f(a = "order/config/getOrderInfoByDetailId/{orderDetailId}")
    Observable<BaseBean<OrderInfo>> getOrderByDetailId(@s(a = "orderDetailId") long orderDetailId, @i(a = "Authorization") String authorization);

    @c.c.f(a = "order/config/getReturnDetailByOrderDetailId/{orderDetailId}")
    Observable<BaseBean<ReturnGoodDetailBean>> getReturnDetail(@s(a = "orderDetailId") long orderDetailId, @i(a = "Authorization") String authorization);

    /**
     * 计算拆单订单总金额
     *
     * @param req 请求
     */
    @o(a = "order/config/mathTotalOnCoupon")
    Observable<BaseBean<MathTotalOnCouponRes>> calculateCouponTotal(@c.c.a_2 MathTotalOnCouponReq req);

    /**
     * 获取订单列表
     *
     * @param req 请求
     * @return 订单列表
     */
    @o(a = "order/config/getOrederListPageByState")
    Observable<BaseBean<BasePageBean<OrderGroup>>> getOrderListByState(@c.c.a_2 getOrederListPageByStateReq req, @i(a = "Authorization") String authorization);

    /**
     * 删除订单
     *
     * @param orderId 总订单id
     */
    @c.c.f(a = "order/config/delOrderInfoList/{uniformOrderNumber}")
    Observable<BaseBean> deleteOrders(@s(a = "uniformOrderNumber") String orderId, @i(a = "Authorization") String authorization);

    /**
     * 取消订单
     *
     * @param userId              用户id
     * @param uniformOrderNumber 服务器生成的统一订单号
     */
    @c.c.f(a = "order/config/cancelOrderInfo/{userId}/{uniformOrderNumber}")
    Observable<BaseBean> cancelOrder(@s(a = "userId") long userId, @s(a = "uniformOrderNumber") String uniformOrderNumber, @i(a = "Authorization") String authorization);

    /**
     * 获取物流类型
     */
    @c.c.f(a = "order/config/getAppKdType")
    Observable<BaseBean<List<LogisticsTypeBean>>> getLogisticsTypes(@i(a = "Authorization") String authorization);

    /**
     * 确认收货
     *
     * @param orderId 订单ID
     */
    @c.c.f(a = "order/config/confirmReceipt/{orderId}")
    Observable<BaseBean> confirmReceipt(@s(a = "orderId") Long orderId, @i(a = "Authorization") String authorization);


    /**
     * 获取物流信息
     *
     * @param orderId 订单ID
     */
    @o(a = "order/config/getKdInfo/{orderId}")
    Observable<BaseBean<LogisticsInfo>> getLogisticsInfo(@s(a = "orderId") Long orderId, @i(a = "Authorization") String authorization, @c.c.a_2 GetReturnLogisticsReq getReturnLogisticsReq);


    /**
     * 提交退货记录
     */
    @o(a = "order/config/returnApplication")
    Observable<BaseBean> submitReturnApplication(@c.c.a_2 ReturnApplicationReq returnApplicationReq, @i(a = "Authorization") String authorization);


    /**
     * 查看退货记录
     */
    @o(a = "order/config/returnApplicationRecord")
    Observable<BaseBean<BasePageBean<ReturnGoodBean>>> getReturnApplicationRecords(@c.c.a_2 GetReturnApplicationRecordReq getReturnApplicationRecordReq, @i(a = "Authorization") String authorization);

    /**
     * 提交物流信息
     */
    @o(a = "order/config/submitReturnlogistics")
    Observable<BaseBean> submitReturnLogistics(@c.c.a_2 SubmitReturnGoodLogisticsReq submitReturnGoodLogisticsReq, @i(a = "Authorization") String authorization);


    /**
     * 分享赠送金豆
     */
    @o(a = "order/config/sharePrizes")
    Observable<BaseBean<BeanRecord>> sharePrizes(@c.c.a_2 SharePrizesReq sharePrizesReq, @i(a = "Authorization") String authorization);
}
