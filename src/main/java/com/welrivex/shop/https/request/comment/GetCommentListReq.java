/*
 * Paged comment-list query. BasePageReq holds the page index and size, and this class adds a
 * member id and three Integer flags: isComment, isGift and isPosted.
 */
package com.welrivex.shop.https.request.comment;

import com.welrivex.shop.https.request.base.BasePageReq;

public class GetCommentListReq extends BasePageReq {
    //是否查询有评论的评价
    private Integer isComment;
    //是否是赠品评价
    private Integer isGift;
    private Integer isPosted;
    //会员id
    private Long userId;

    /**
     * isGift is the only field this constructor leaves out, so it stays null.
     */
    public GetCommentListReq(int pageIndex, int pageSize, Integer isComment, Integer isPosted, Long userId) {
        super(pageIndex, pageSize);
        this.isComment = isComment;
        this.isPosted = isPosted;
        this.userId = userId;
    }

    /**
     * Sets every field. isGift sits between isComment and isPosted, and because both are Integer,
     * swapped arguments still compile but change the query.
     */
    public GetCommentListReq(int pageIndex, int pageSize, Integer isComment, Integer isGift, Integer isPosted, Long userId) {
        super(pageIndex, pageSize);
        this.isComment = isComment;
        this.isGift = isGift;
        this.isPosted = isPosted;
        this.userId = userId;
    }

    public Integer getIsComment() {
        return isComment;
    }

    public void setIsComment(Integer isComment) {
        this.isComment = isComment;
    }

    public Integer getIsGift() {
        return isGift;
    }

    public void setIsGift(Integer isGift) {
        this.isGift = isGift;
    }

    public Integer getIsPosted() {
        return isPosted;
    }

    public void setIsPosted(Integer isPosted) {
        this.isPosted = isPosted;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
