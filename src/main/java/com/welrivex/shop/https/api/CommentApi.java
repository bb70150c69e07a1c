package com.welrivex.shop.https.api;

import c.c.i;
import c.c.o;
import c.c.s;

import com.welrivex.shop.bean.CustomerInfo;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.https.request.comment.GetCommentListOnProductIdReq;
import com.welrivex.shop.https.request.comment.GetCommentListReq;
import com.welrivex.shop.https.request.comment.SubmitCommentReq;

import io.reactivex.Observable;

import java.util.List;

public interface CommentApi {

    /**
     * 提交评论
     *
     * @param req 提交评论
     * @return 评论内容
     */
    @o(a = "comment/config/submitComment")
    Observable<BaseBean<CommentInfo>> submitComment(@c.c.a_2 SubmitCommentReq req);

    /**
     * 获取商家对应用户信息
     *
     * @param type        类型
     * @param supplierId  供应商ID
     * @param distributor 用户id
     * @return 用户信息
     */
    @c.c.f(a = "customer/config/distributionCustomerOnSupplierId/{supplierId}/{type}/{userId}")
    Observable<BaseBean<CustomerInfo>> getDistributionCustomer(@s(a = "supplierId") Long supplierId,
                                                               @s(a = "type") int type,
                                                               @s(a = "userId") long distributor);

    /**
     * 获取商家对用户信息
     *
     * @param id         查询客户ID
     * @param supplierId 供应商ID
     * @return 用户信息
     */
    @c.c.f(a = "customer/config/getCustomerOnId/{id}/{supplierId}")
    Observable<BaseBean<CustomerInfo>> getCustomerById(@s(a = "id") Long id,
                                                       @s(a = "supplierId") Long supplierId);

    @c.c.f(a = "comment/config/getSignCommentOnOrderDeatilId/{orderDeatilId}")
    Observable<BaseBean<List<CommentInfo>>> getSignCommentByOrderDetailId(@s(a = "orderDeatilId") Long orderDetailId, @i(a = "Authorization") String authorization);

    @o(a = "comment/config/getCommentListPageOnProductId")
    Observable<BaseBean<BasePageBean<CommentInfo>>> getCommentListOnProduct(@c.c.a_2 GetCommentListOnProductIdReq req);

    @o(a = "comment/config/getCommentListPage")
    Observable<BaseBean<BasePageBean<OrderDetail>>> getCommentList(@c.c.a_2 GetCommentListReq req, @i(a = "Authorization") String authorization);
}
