/*
 * Holds the fields of a login request built from wxcode, mobileplus, userMobileUUID, upopenid and
 * channel, with os fixed to "android". os is set both by its initializer and again in the
 * constructor, and only setOs can change it afterwards. channel has no accessors, so its value can
 * only come from the constructor.
 */
package com.callarex.jrkd.net.requst;

public class LoginWXData{
    String os = "android";
    String wxcode;
    String mobileplus;
    String userMobileUUID;
    String upopenid;
    String channel;
    public LoginWXData(String wxcode, String mobileplus, String userMobileUUID, String upopenid, String channel) {
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.userMobileUUID = userMobileUUID;
        this.upopenid = upopenid;
        this.os = "android";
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

    public String getUserMobileUUID() {
        return userMobileUUID;
    }

    public void setUserMobileUUID(String userMobileUUID) {
        this.userMobileUUID = userMobileUUID;
    }

    public String getUpopenid() {
        return upopenid;
    }

    public void setUpopenid(String upopenid) {
        this.upopenid = upopenid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
