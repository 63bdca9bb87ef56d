/*
 * Serializable parameter set for an article list request; every field, including page numbers,
 * times and IDs, is held as a String with a plain getter and setter. Unset fields stay null,
 * except hot_top.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**

 * Description: 获取文章列表的请求参数
 */
public class ArtListRequestEntity implements Serializable {
    private String openid;
    private String art_type; //    文章类型
    private String video_type;//   视频类型
    private String last_time;  //   最后一条内容的时间
    private String before_hour;   //   获取几个小时之前的内容
    /**
     * Paging values are strings, so a caller passes e.g. "2" and "20", not ints; nothing here
     * checks that they are numeric.
     */
    private String page;//  页码
    private String pagesize;//  分页大小
    private String orderby;  //    排序方式
    private String start_id;   //   起始ID
    /**
     * Starts as "0"; setting it to null clears that default.
     */
    private String hot_top = "0";//   是否热门，默认"0"
    private String touch_action;//   刷新动作
    private String channel;//   渠道
    /**
     * Stays null unless set, so a request without it carries no review value.
     */
    private String review;//   审核版 "1"


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    /**
     * On a fresh object this getter returns "0", unlike the other getters, which return null.
     */
    public String getHot_top() {
        return hot_top;
    }

    public void setHot_top(String hot_top) {
        this.hot_top = hot_top;
    }

    public String getTouch_action() {
        return touch_action;
    }

    public void setTouch_action(String touch_action) {
        this.touch_action = touch_action;
    }

    /**
     * last_time and before_hour are strings too; no time format is enforced here.
     */
    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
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

    /**
     * start_id is stored as given, with no conversion.
     */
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

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    /**
     * openid has no default, unlike the empty-string fields of ArticelCollectRequest.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
