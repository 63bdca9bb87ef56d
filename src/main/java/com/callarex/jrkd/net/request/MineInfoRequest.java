/*
 * Serializable request body for the requester's own info: an openid plus os.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 我的个人信息
 */

public final class MineInfoRequest implements Serializable {
    private String openid;
    private String os;

    public final String getOpenid() {
        return openid;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public final String getOs() {
        return os;
    }

    public final void setOs(String os) {
        this.os = os;
    }

    /**
     * openid is stored as given, null included.
     */
    public MineInfoRequest(String openid) {
        this.openid = openid ;
        // os starts as "android", but setOs can replace it later.
        this.os = "android";
    }
}
