package com.callarex.jrkd.base;

import com.callarex.jrkd.net.response.ShareInfoResponseEntity;

/**
 * The share settings of the server's share info (ShareInfoResponseEntity), read by the web pages
 * through MyApplication.getConfig()/getShareConfig(); MainActivity loads it (all "" until then):
 * sharecode = the share way ("1" browser, "3" the share helper), articlemodel = the article share
 * mode ("2" sends article model 2 to the helper), invalidshare = the ";"-list of share helper
 * packages, shareappid = the share's app id (empty: no share way).
 */
public final class ShareConfig {

    /**
     * Starts as an empty entity so the getters can be called before MainActivity loads the
     * server's info.
     */
    private ShareInfoResponseEntity info = new ShareInfoResponseEntity();

    /**
     * Must not be given null: every getter reads info without a check.
     */
    public void setInfo(ShareInfoResponseEntity info) {
        this.info = info;
    }

    public String getShareType() {
        return info.getSharecode();
    }

    public String getArticleShareMode() {
        return info.getArticlemodel();
    }

    public String getShareAssistantPackages() {
        return info.getInvalidshare();
    }

    public String getShareAppId() {
        return info.getShareappid();
    }
}
