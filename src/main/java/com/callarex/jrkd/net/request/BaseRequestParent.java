/*
 * Serializable base request fields: a settable openid, empty by default, and a channel fixed at
 * construction.
 */
package com.callarex.jrkd.net.request;

import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.DeviceUtils;

import java.io.Serializable;

/**
 * Description: 请求封装基类
 */

public final class BaseRequestParent implements Serializable {
    private String openid = "";
    private final String channel;

    public final String getOpenid() {
        return this.openid;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public final String getChannel() {
        return this.channel;
    }

    public BaseRequestParent() {
        // The channel is read once from the app context, so MyApplication must have it ready
        // before construction.
        this.channel = DeviceUtils.getAppChannel(MyApplication.Companion.getAppContext());
    }
}
