/*
 * Serializable body reporting that an article was shared, with an article id, an openid and a
 * sharewechat string.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 文章点分享 接口
 */

public class ShareArticleDataRequest implements Serializable {
    private String article_id;
    private String openid;
    private String sharewechat;



    /**
     * The arguments run article_id, openid, sharewechat; all are plain Strings, so a swapped pair
     * is not caught by the compiler.
     */
    public ShareArticleDataRequest(String article_id, String openid, String sharewechat)
    {
        this.article_id = article_id;
        this.openid = openid;
        this.sharewechat = sharewechat;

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

    public String getSharewechat() {
        return sharewechat;
    }

    public void setSharewechat(String sharewechat) {
        this.sharewechat = sharewechat;
    }
}
