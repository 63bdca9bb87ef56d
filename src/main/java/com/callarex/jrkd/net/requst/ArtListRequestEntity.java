/*
 * Holds the query parameters of an article-list request. Every field, including paging values such
 * as page and pagesize, is kept as a String exactly as the caller sets it. Nothing is validated,
 * converted or defaulted here, so a field stays null until its setter is called.
 */
package com.callarex.jrkd.net.requst;

public class ArtListRequestEntity {
    private String channel;
    private String page;
    private String pagesize;
    private String before_hour;
    private String start_id;
    private String orderby;
    private String art_type;
    private String openid;
    /**
     * review has the same plain accessor pair as the other fields; its value is whatever the
     * caller supplies.
     */
    private String review;

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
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

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
