/*
 * Paged request for one product's comments. BasePageReq's constructor receives the page index and
 * size, and this class adds a comment type filter and a product id. Both are boxed, so either may
 * be null.
 */
package com.welrivex.shop.https.request.comment;

import com.welrivex.shop.https.request.base.BasePageReq;

public class GetCommentListOnProductIdReq extends BasePageReq {
    //评价类型
    private Integer commentType;
    //商品id
    private Long productId;

    public GetCommentListOnProductIdReq(int pageIndex, int pageSize, Integer commentType, Long productId) {
        super(pageIndex, pageSize);
        this.commentType = commentType;
        this.productId = productId;
    }

    public Integer getCommentType() {
        return commentType;
    }

    public void setCommentType(Integer commentType) {
        this.commentType = commentType;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }
}
