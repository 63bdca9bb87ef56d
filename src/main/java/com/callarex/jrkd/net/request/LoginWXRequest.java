/*
 * Login request body carrying wxcode, mobileplus, upopenid and channel, with os fixed at
 * "android".
 */
package com.callarex.jrkd.net.request;

/**
 * Unlike the other request classes here, it does not implement Serializable.
 */
public class LoginWXRequest {

    /**
     * os has no getter or setter, so it always holds "android".
     */
    private String os = "android";
    private String wxcode;
    private String mobileplus;
    private String upopenid;
    private String channel;


    /**
     * Every field except os comes from the constructor, in this argument order.
     */
    public LoginWXRequest(String wxcode, String mobileplus, String upopenid, String channel) {
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.upopenid = upopenid;
        this.channel = channel;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getMobileplus() {
        return mobileplus;
    }

    public void setMobileplus(String mobileplus) {
        this.mobileplus = mobileplus;
    }

    public String getUpopenid() {
        return upopenid;
    }

    public void setUpopenid(String upopenid) {
        this.upopenid = upopenid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
