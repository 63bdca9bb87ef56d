/*
 * Parameters of a comment like: the article, the user, the comment and its level. All four are
 * strings and start empty, except commentlevel.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 评论点赞请求（commentlevel: 1-一级评论 2-二级评论）
 */

public class DianZanCommentRequest implements Serializable {
    private String articleid = "";
    private String openid = "";
    private String commentid = "";
    /**
     * Defaults to "1", so liking a reply needs setCommentlevel("2") before sending.
     */
    private String commentlevel = "1";

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }
}
