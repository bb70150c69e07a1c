package com.welrivex.shop.bean.comment;

import com.welrivex.shop.bean.product.RuleOption;

import java.util.List;

/**
 * A product review: who wrote it, its text, score (1 to 5 stars), pictures, the rule option of the
 * goods bought, and when it was written (createdTime, epoch milliseconds).
 */
public class CommentInfo {
    private Long id;
    private String content;
    private int score;
    private long createdTime;
    private UserCommentVo userCommentVo;
    private RuleOption ruleOptions;
    private List<CommentPicturesBean> commentPictures;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public UserCommentVo getUserCommentVo() {
        return userCommentVo;
    }

    public RuleOption getRuleOptions() {
        return ruleOptions;
    }

    public List<CommentPicturesBean> getCommentPictures() {
        return commentPictures;
    }

    /**
     * A picture attached to the review.
     */
    public static class CommentPicturesBean {
        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }
    }

    /**
     * The reviewer as shown beside the review.
     */
    public static class UserCommentVo {
        private String headPicourl;
        private String nickname;

        public String getHeadPicourl() {
            return headPicourl;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
