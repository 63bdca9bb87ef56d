/*
 * Defines the login request: an envelope with app_id, app_token, an optional opt_type, the version
 * and a pars payload. pars is typed LoginMBData, which carries mobile and pwd with os fixed by its
 * constructor. The nested LoginWXData holds wxcode, mobileplus, userMobileUUID and upopenid but
 * cannot be placed in pars. It is also separate from the same-named top-level class in this
 * package, so code outside this file reaches it as LoginRequestEntity.LoginWXData.
 */
package com.callarex.jrkd.net.requst;

import com.callarex.jrkd.util.DeviceUtils;

import java.io.Serializable;

/**
 * Login request envelope. version is filled from DeviceUtils when the object is created, and opt_type
 * stays null unless it is set.
 */
public class LoginRequestEntity implements Serializable {
    private String app_id;
    private String app_token;
    private String opt_type;
    /**
     * Only a LoginMBData fits here; the constructor and setPars are the two ways to set it.
     */
    private LoginMBData pars;
    private String version = DeviceUtils.getVersionName();

    public LoginRequestEntity(String app_id, String app_token, LoginMBData pars) {
        this.app_id = app_id;
        this.app_token = app_token;
        this.pars = pars;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(String opt_type) {
        this.opt_type = opt_type;
    }

    public LoginMBData getPars() {
        return pars;
    }

    public void setPars(LoginMBData pars) {
        this.pars = pars;
    }

    /**
     * Unlike the top-level LoginWXData, this nested version has no os or channel field and sets
     * only the four values its constructor receives.
     */
    public static class LoginWXData{
        String wxcode;
        String mobileplus;
        String userMobileUUID;
        String upopenid;

        public LoginWXData(String wxcode, String mobileplus, String userMobileUUID, String upopenid) {
            this.wxcode = wxcode;
            this.mobileplus = mobileplus;
            this.userMobileUUID = userMobileUUID;
            this.upopenid = upopenid;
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
    }

    public static class LoginMBData{
        String mobile;
        String pwd;
        String os;
        public LoginMBData(String mobile, String pwd) {
            this.mobile = mobile;
            this.pwd = pwd;
            // os is set to "android" by the constructor and has neither getter nor setter, so it
            // cannot change after creation.
            this.os = "android";
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}
