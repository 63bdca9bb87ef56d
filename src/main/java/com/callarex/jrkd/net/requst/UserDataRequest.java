/*
 * Request holder for a user lookup by openid. os is "android" after construction, set both by the
 * initializer and by the constructor, until setOs changes it.
 */
package com.callarex.jrkd.net.requst;

public class UserDataRequest {
    private String openid;
    private String os = "android";

    public UserDataRequest(String openid) {
        this.openid = openid;
        this.os = "android";
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
