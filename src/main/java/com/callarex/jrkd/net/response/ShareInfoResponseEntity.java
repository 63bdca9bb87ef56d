/*
 * Gson model for a flat reply of nine string share settings. Unlike the other replies in this
 * package, it has no ret, err_code or return_msg wrapper. Each getter and setter pair maps to
 * exactly one field, and the field's JSON key matches its name.
 */
package com.callarex.jrkd.net.response;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享信息
 */

public final class ShareInfoResponseEntity implements Serializable {
    /**
     * Can still return null if the reply sent JSON null for this key. Gson writes the field
     * directly, so the setter's null check does not apply to parsed values.
     */
    public final String getInvalidshare() {
        return this.invalidshare;
    }

    /**
     * Throws on null before the assignment, so a rejected call leaves the earlier value.
     */
    public final void setInvalidshare(String invalidshare) {
        Intrinsics.checkParameterIsNotNull(invalidshare, "<set-?>");
        this.invalidshare = invalidshare;
    }

    public final String getShareappid() {
        return this.shareappid;
    }

    public final void setShareappid(String shareappid) {
        Intrinsics.checkParameterIsNotNull(shareappid, "<set-?>");
        this.shareappid = shareappid;
    }

    public final String getArticlemodel() {
        return this.articlemodel;
    }

    public final void setArticlemodel(String articlemodel) {
        Intrinsics.checkParameterIsNotNull(articlemodel, "<set-?>");
        this.articlemodel = articlemodel;
    }

    public final String getWxappid() {
        return this.wxappid;
    }

    public final void setWxappid(String wxappid) {
        Intrinsics.checkParameterIsNotNull(wxappid, "<set-?>");
        this.wxappid = wxappid;
    }

    public final String getSharecode() {
        return this.sharecode;
    }

    public final void setSharecode(String sharecode) {
        Intrinsics.checkParameterIsNotNull(sharecode, "<set-?>");
        this.sharecode = sharecode;
    }

    public final String getValidshare() {
        return this.validshare;
    }

    public final void setValidshare(String validshare) {
        Intrinsics.checkParameterIsNotNull(validshare, "<set-?>");
        this.validshare = validshare;
    }

    /**
     * Returns the raw string from "qqapkpath"; nothing here checks or parses it.
     */
    public final String getQqapkpath() {
        return this.qqapkpath;
    }

    public final void setQqapkpath(String qqapkpath) {
        Intrinsics.checkParameterIsNotNull(qqapkpath, "<set-?>");
        this.qqapkpath = qqapkpath;
    }

    public final String getValidpath() {
        return this.validpath;
    }

    public final void setValidpath(String validpath) {
        Intrinsics.checkParameterIsNotNull(validpath, "<set-?>");
        this.validpath = validpath;
    }

    /**
     * Returns the raw string from "wxappsecret" exactly as the reply sent it.
     */
    public final String getWxappsecret() {
        return this.wxappsecret;
    }

    public final void setWxappsecret(String wxappsecret) {
        Intrinsics.checkParameterIsNotNull(wxappsecret, "<set-?>");
        this.wxappsecret = wxappsecret;
    }

    /**
     * Every field starts as "", so a reply that lacks a key yields an empty string. All setters
     * pass their value to Intrinsics.checkParameterIsNotNull first.
     */
    @SerializedName("invalidshare")
    private String invalidshare = "";

    @SerializedName("shareappid")
    private String shareappid = "";

    @SerializedName("articlemodel")
    private String articlemodel = "";

    @SerializedName("wxappid")
    private String wxappid = "";

    @SerializedName("sharecode")
    private String sharecode = "";

    @SerializedName("validshare")
    private String validshare = "";

    @SerializedName("qqapkpath")
    private String qqapkpath = "";

    @SerializedName("validpath")
    private String validpath = "";

    @SerializedName("wxappsecret")
    private String wxappsecret = "";
}
