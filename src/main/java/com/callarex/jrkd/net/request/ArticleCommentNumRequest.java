/*
 * Serializable request body asking for an article's comment count, with article_id and openid.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 文章评论数请求
 */

public class ArticleCommentNumRequest implements Serializable {
    private String article_id;
    private String openid;

    /**
     * Takes article_id first, then openid, the reverse of ArticelCollectRequest's constructor, so
     * swapped arguments compile without error.
     */
    public ArticleCommentNumRequest(String article_id, String openid)
    {
        this.article_id = article_id;
        this.openid = openid;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
