/*
 * Gson model for a splash-screen reply. The outer object carries ret, err_code and return_msg
 * strings plus an optional DatasBean. DatasBean holds apiType, clickUrl and an optional SysBean
 * with a picture, a link and an open type. String fields start with defaults, so missing keys
 * leave those values, while the two bean references stay null. Gson fills the fields by
 * reflection, so the null-checked setters apply only to later changes made in code.
 */
package com.callarex.jrkd.net.response;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 闪屏
 */

public final class SplashAdResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret = "";

    @SerializedName("err_code")
    private String err_code = "";

    @SerializedName("return_msg")
    private String return_msg = "";

    /**
     * Null when the reply has no "datas" object, and setDatas accepts null as well.
     */
    @SerializedName("datas")
    private SplashAdResponseEntity.DatasBean datas;

    public final String getRet() {
        return this.ret;
    }

    public final void setRet(String ret) {
        Intrinsics.checkParameterIsNotNull(ret, "<set-?>");
        this.ret = ret;
    }

    public final String getErr_code() {
        return this.err_code;
    }

    public final void setErr_code(String err_code) {
        Intrinsics.checkParameterIsNotNull(err_code, "<set-?>");
        this.err_code = err_code;
    }

    public final String getReturn_msg() {
        return this.return_msg;
    }

    public final void setReturn_msg(String return_msg) {
        Intrinsics.checkParameterIsNotNull(return_msg, "<set-?>");
        this.return_msg = return_msg;
    }

    public final SplashAdResponseEntity.DatasBean getDatas() {
        return this.datas;
    }

    public final void setDatas(SplashAdResponseEntity.DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Splash payload.
     */
    public static final class DatasBean implements Serializable {
        /**
         * apiType : -1
         * clickUrl :
         */

        public final String getApiType() {
            return this.apiType;
        }

        /**
         * Throws on null before the assignment, so apiType keeps its earlier value if the argument
         * is rejected.
         */
        public final void setApiType(String apiType) {
            Intrinsics.checkParameterIsNotNull(apiType, "<set-?>");
            this.apiType = apiType;
        }

        public final String getClickUrl() {
            return this.clickUrl;
        }

        public final void setClickUrl(String clickUrl) {
            Intrinsics.checkParameterIsNotNull(clickUrl, "<set-?>");
            this.clickUrl = clickUrl;
        }

        /**
         * Starts as "-1" rather than "", so a reply that lacks apiType reads as "-1". Code that
         * tests for an empty string will not see this missing-key case.
         */
        @SerializedName("apiType")
        private String apiType = "-1";

        /**
         * Defaults to "", so a reply without clickUrl reads as an empty string.
         */
        @SerializedName("clickUrl")
        private String clickUrl = "";

        /**
         * sys : {"picUrl":"","picLink":"","openType":""}
         */

        public final SplashAdResponseEntity.DatasBean.SysBean getSys() {
            return this.sys;
        }

        public final void setSys(SplashAdResponseEntity.DatasBean.SysBean sys) {
            this.sys = sys;
        }

        /**
         * Null unless the reply includes a "sys" object, so callers must check it before reading
         * picUrl, picLink or openType.
         */
        @SerializedName("sys")
        private SplashAdResponseEntity.DatasBean.SysBean sys;

        /**
         * Its three strings default to "". Each setter throws on null before it stores the value.
         */
        public static final class SysBean implements Serializable {
            public final String getPicUrl() {
                return this.picUrl;
            }

            public final void setPicUrl(String picUrl) {
                Intrinsics.checkParameterIsNotNull(picUrl, "<set-?>");
                this.picUrl = picUrl;
            }

            public final String getPicLink() {
                return this.picLink;
            }

            public final void setPicLink(String picLink) {
                Intrinsics.checkParameterIsNotNull(picLink, "<set-?>");
                this.picLink = picLink;
            }

            public final String getOpenType() {
                return this.openType;
            }

            public final void setOpenType(String openType) {
                Intrinsics.checkParameterIsNotNull(openType, "<set-?>");
                this.openType = openType;
            }

            /**
             * picUrl :
             * picLink :
             * openType :
             */

            @SerializedName("picUrl")
            private String picUrl = "";

            @SerializedName("picLink")
            private String picLink = "";

            @SerializedName("openType")
            private String openType = "";

        }
    }
}
