/*
 * Page request for the favourites list. All three values are strings, the page numbers included,
 * and are fixed at construction.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 我的收藏列表请求
 */

public class CollectListRequest implements Serializable {
    private String openid;
    private String page;
    private String pagesize;

    public CollectListRequest(String openid, String page, String pagesize) {
        this.openid = openid;
        this.page = page;
        this.pagesize = pagesize;
    }
}
