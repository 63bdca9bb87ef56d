/*
 * Serializable article-collect request body holding an openid and an article id.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 文章收藏请求
 */

public class ArticelCollectRequest implements Serializable {

    /**
     * The empty-string defaults are replaced by the constructor, so passing null stores null.
     */
    private String openid = "";
    private String articleid = "";

    /**
     * Argument order is openid, then articleid.
     */
    public ArticelCollectRequest(String openid, String articleid)
    {
        this.openid = openid;
        this.articleid = articleid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }
}
