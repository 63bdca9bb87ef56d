/*
 * Parameters of a posted comment, carried as a request's pars. Every field is a string and starts
 * empty, except topid.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 发表评论请求（topid: 所回复的一级评论id，一级评论时为 -1）
 */

public class AddCommentRequest implements Serializable {
    private String articleid = "";
    private String content = "";
    private String openid = "";
    /**
     * Stays "-1" unless setTopid is called, so a reply must set it before the request is sent.
     */
    private String topid = "-1";

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }
}
