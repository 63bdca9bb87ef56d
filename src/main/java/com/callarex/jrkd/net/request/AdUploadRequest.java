/*
 * Serializable request body for reporting an ad event: an openid plus four int codes for ad type,
 * image mode, position and action.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 广告
 */

public class AdUploadRequest implements Serializable {
    private String openid;
    /**
     * The int fields default to 0 when no setter is called; openid stays null.
     */
    private int ad_type;//   广告类型
    private int image_model;//   图片模式
    private int ad_pos;//广告的位置
    private int ad_action;//  广告行为

    /**
     * The accessors are plain get/set pairs with no checks.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getImage_model() {
        return image_model;
    }

    public void setImage_model(int image_model) {
        this.image_model = image_model;
    }

    public int getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(int ad_pos) {
        this.ad_pos = ad_pos;
    }

    public int getAd_action() {
        return ad_action;
    }

    public void setAd_action(int ad_action) {
        this.ad_action = ad_action;
    }
}
