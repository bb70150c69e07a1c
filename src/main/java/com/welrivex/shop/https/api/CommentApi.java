/*
 * Declares the Retrofit endpoints for product comments and for a supplier's view of a customer,
 * each returning an RxJava Observable of a BaseBean wrapper. ApiClient builds this proxy on a
 * client with AuthInterceptor. Some methods also take an Authorization header value from the
 * caller.
 */
package com.welrivex.shop.https.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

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
    @POST("comment/config/submitComment")
    Observable<BaseBean<CommentInfo>> submitComment(@Body SubmitCommentReq req);

    /**
     * 获取商家对应用户信息
     *
     * @param type        类型
     * @param supplierId  供应商ID
     * @param distributor 用户id
     * @return 用户信息
     */
    @GET("customer/config/distributionCustomerOnSupplierId/{supplierId}/{type}/{userId}")
    Observable<BaseBean<CustomerInfo>> getCustomerByType(@Path("supplierId") Long supplierId,
                                                               @Path("type") int type,
                                                               @Path("userId") long distributor);

    /**
     * 获取商家对用户信息
     *
     * @param id         查询客户ID
     * @param supplierId 供应商ID
     * @return 用户信息
     */
    @GET("customer/config/getCustomerOnId/{id}/{supplierId}")
    Observable<BaseBean<CustomerInfo>> getCustomerInfo(@Path("id") Long id,
                                                       @Path("supplierId") Long supplierId);

    @GET("comment/config/getSignCommentOnOrderDeatilId/{orderDeatilId}")
    Observable<BaseBean<List<CommentInfo>>> getOrderDetailCommentList(@Path("orderDeatilId") Long orderDetailId, @Header("Authorization") String authorization);

    /**
     * Pages through comments on one product. The product id and page settings travel in the JSON
     * body, and this method takes no Authorization header of its own.
     */
    @POST("comment/config/getCommentListPageOnProductId")
    Observable<BaseBean<BasePageBean<CommentInfo>>> getCommentListOnProductId(@Body GetCommentListOnProductIdReq req);

    /**
     * Returns pages of OrderDetail records rather than CommentInfo, with the paging request in the
     * body and the caller supplying the Authorization value.
     */
    @POST("comment/config/getCommentListPage")
    Observable<BaseBean<BasePageBean<OrderDetail>>> getCommentList(@Body GetCommentListReq req, @Header("Authorization") String authorization);
}
