/*
 * Serializable share request body with code "C007", ce "android", the app version code, an openid
 * and mobileinfo.
 */
package com.callarex.jrkd.net.request;

import com.callarex.jrkd.util.DeviceUtils;

import java.io.Serializable;

/**
 * Description: 点分享请求  C007
 */

public class SharePackageFirstRequest implements Serializable {

    private String code = "C007";
    private String ce  = "android";
    /**
     * vercode and mobileinfo have no accessors; they are set only in the constructor.
     */
    private int vercode = 0;
    private String openid;//微信openid
    private String mobileinfo;


    public SharePackageFirstRequest(String openid, String mobileinfo)
    {
        // Reads the version code from DeviceUtils each time an object is built, replacing the 0
        // default.
        vercode = DeviceUtils.getVersionCode();
        this.openid = openid;
        this.mobileinfo = mobileinfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }


    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
