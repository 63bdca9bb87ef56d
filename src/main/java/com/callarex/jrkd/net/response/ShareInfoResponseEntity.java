package com.callarex.jrkd.net.response;

import a.c.b.j;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * 分享信息
 */

public final class ShareInfoResponseEntity implements Serializable {
    public final String getInvalidshare() {
        return this.invalidshare;
    }

    public final void setInvalidshare(String invalidshare) {
        j.c(invalidshare, "<set-?>");
        this.invalidshare = invalidshare;
    }

    public final String getShareappid() {
        return this.shareappid;
    }

    public final void setShareappid(String shareappid) {
        j.c(shareappid, "<set-?>");
        this.shareappid = shareappid;
    }

    public final String getArticlemodel() {
        return this.articlemodel;
    }

    public final void setArticlemodel(String articlemodel) {
        j.c(articlemodel, "<set-?>");
        this.articlemodel = articlemodel;
    }

    public final String getWxappid() {
        return this.wxappid;
    }

    public final void setWxappid(String wxappid) {
        j.c(wxappid, "<set-?>");
        this.wxappid = wxappid;
    }

    public final String getSharecode() {
        return this.sharecode;
    }

    public final void setSharecode(String sharecode) {
        j.c(sharecode, "<set-?>");
        this.sharecode = sharecode;
    }

    public final String getValidshare() {
        return this.validshare;
    }

    public final void setValidshare(String validshare) {
        j.c(validshare, "<set-?>");
        this.validshare = validshare;
    }

    public final String getQqapkpath() {
        return this.qqapkpath;
    }

    public final void setQqapkpath(String qqapkpath) {
        j.c(qqapkpath, "<set-?>");
        this.qqapkpath = qqapkpath;
    }

    public final String getValidpath() {
        return this.validpath;
    }

    public final void setValidpath(String validpath) {
        j.c(validpath, "<set-?>");
        this.validpath = validpath;
    }

    public final String getWxappsecret() {
        return this.wxappsecret;
    }

    public final void setWxappsecret(String wxappsecret) {
        j.c(wxappsecret, "<set-?>");
        this.wxappsecret = wxappsecret;
    }

    /**
     * Every field starts as "", so a reply that lacks a key yields an empty string. All setters
     * pass their value to j.c first.
     */
    @c("invalidshare")
    private String invalidshare = "";

    @c("shareappid")
    private String shareappid = "";

    @c("articlemodel")
    private String articlemodel = "";

    @c("wxappid")
    private String wxappid = "";

    @c("sharecode")
    private String sharecode = "";

    @c("validshare")
    private String validshare = "";

    @c("qqapkpath")
    private String qqapkpath = "";

    @c("validpath")
    private String validpath = "";

    @c("wxappsecret")
    private String wxappsecret = "";
}
