package com.callarex.jrkd.base;

import com.callarex.jrkd.util.DeviceUtils;

/**
 * The jdata envelope of every API call: the function's parameters under "pars", with the app's
 * id, token and version beside them.
 */
public class BaseRequest<T> {
    private String app_id = "";
    private String app_token = "";
    /**
     * Stays null when the no-argument constructor is used and setPars is never called.
     */
    private T pars;
    /**
     * Read once, when this request object is built.
     */
    private String version = DeviceUtils.getVersionName();

    public BaseRequest() {
    }

    public BaseRequest(T pars) {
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

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
