/*
 * Page request for comments. By default it asks for page "1" of "10" for the article in articleid,
 * with topid 0.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 评论列表请求（一级评论按文章，二级评论按 topid）
 */

public class CommentListRequest implements Serializable {
    private String openid = "";
    private String articleid = "";
    private String page = "1";
    private String pagesize = "10";
    /**
     * topid is an int while page and pagesize are strings, so callers pass a number here but text
     * such as "2" for pages.
     */
    private int topid = 0;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }
}
