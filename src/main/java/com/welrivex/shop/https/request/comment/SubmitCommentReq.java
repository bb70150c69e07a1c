package com.welrivex.shop.https.request.comment;

import java.util.List;

/**
 * A review of one order line. A new review carries content, score and pictures; an edit carries
 * the id of the review; a follow-up carries the id of the review it adds to as parentId.
 */
public class SubmitCommentReq {
    private Long id;
    private Long parentId;
    private long accountId;
    private long goodsId;
    private long productId;
    private long orderDetailId;
    private String content;
    private int score;
    private List<CommentPicturesBean> commentPictures;

    public void setId(Long id) {
        this.id = id;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setOrderDetailId(long orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCommentPictures(List<CommentPicturesBean> commentPictures) {
        this.commentPictures = commentPictures;
    }

    /**
     * An uploaded picture of the review; isDefault marks the one shown first.
     */
    public static class CommentPicturesBean {
        private boolean isDefault;
        private String url;

        public CommentPicturesBean(boolean isDefault, String url) {
            this.isDefault = isDefault;
            this.url = url;
        }
    }
}
