/*
 * Serializable share request body with code "C003", ce "android", a simNum default and a
 * sharepackage string.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 点分享接口   C003
 */

public class ShareInfoRequest implements Serializable {
    private String code = "C003";
    private String ce  = "android";
    /**
     * simNum starts as the constant "12345" and changes only through setSimNum.
     */
    private  String simNum = "12345";
    /**
     * sharepackage is null until setSharepackage is called.
     */
    private String sharepackage;//分享渠道，字符串类型

    public String getCode() {
        return code;
    }

    /**
     * The code and ce defaults can be overwritten through their setters.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public String getSharepackage() {
        return sharepackage;
    }

    public void setSharepackage(String sharepackage) {
        this.sharepackage = sharepackage;
    }
}
