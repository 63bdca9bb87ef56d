/*
 * Parameters of one page of article search. Getters and setters let a caller read back the cursor
 * and move it between pages. The defaults ask for the first page of 10, paging down from start_id
 * "0".
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 搜索文章请求（opaction "down" 向下翻页，start_id 为上一页返回的游标，首页传 "0"）
 */

public class SearchDataRequest implements Serializable {
    private String opaction = "down";
    private String openid = "";
    private String page = "1";
    private String pagesize = "10";
    private String searchText = "";
    /**
     * Each later page carries the cursor from the previous reply; like every field here it is a
     * string, so a numeric cursor is passed as text.
     */
    private String start_id = "0";

    public String getOpaction() {
        return opaction;
    }

    public void setOpaction(String opaction) {
        this.opaction = opaction;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }
}
