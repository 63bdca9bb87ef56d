package com.callarex.jrkd.net.response;

import a.c.b.j;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * 闪屏
 */

public final class SplashAdResponseEntity implements Serializable {

    @c("ret")
    private String ret = "";

    @c("err_code")
    private String err_code = "";

    @c("return_msg")
    private String return_msg = "";

    /**
     * Null when the reply has no "datas" object.
     */
    @c("datas")
    private SplashAdResponseEntity.DatasBean datas;

    public final String getRet() {
        return this.ret;
    }

    public final void setRet(String ret) {
        j.c(ret, "<set-?>");
        this.ret = ret;
    }

    public final String getErr_code() {
        return this.err_code;
    }

    public final void setErr_code(String err_code) {
        j.c(err_code, "<set-?>");
        this.err_code = err_code;
    }

    public final String getReturn_msg() {
        return this.return_msg;
    }

    public final void setReturn_msg(String return_msg) {
        j.c(return_msg, "<set-?>");
        this.return_msg = return_msg;
    }

    public final SplashAdResponseEntity.DatasBean getDatas() {
        return this.datas;
    }

    public final void setDatas(SplashAdResponseEntity.DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Splash payload. This class does not implement Serializable, unlike SysBean.
     */
    public static final class DatasBean {
        /**
         * apiType : -1
         * clickUrl :
         */

        public final String getApiType() {
            return this.apiType;
        }

        public final void setApiType(String apiType) {
            j.c(apiType, "<set-?>");
            this.apiType = apiType;
        }

        public final String getClickUrl() {
            return this.clickUrl;
        }

        public final void setClickUrl(String clickUrl) {
            j.c(clickUrl, "<set-?>");
            this.clickUrl = clickUrl;
        }

        /**
         * Defaults to "-1", matching the sample, so an absent key reads as "-1" rather than "".
         */
        @c("apiType")
        private String apiType = "-1";

        @c("clickUrl")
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
         * No default, so this is null when the reply omits "sys".
         */
        @c("sys")
        private SplashAdResponseEntity.DatasBean.SysBean sys;

        /**
         * Splash picture, its link and openType, all as text with "" defaults.
         */
        public static final class SysBean implements Serializable {
            public final String getPicUrl() {
                return this.picUrl;
            }

            public final void setPicUrl(String picUrl) {
                j.c(picUrl, "<set-?>");
                this.picUrl = picUrl;
            }

            public final String getPicLink() {
                return this.picLink;
            }

            public final void setPicLink(String picLink) {
                j.c(picLink, "<set-?>");
                this.picLink = picLink;
            }

            public final String getOpenType() {
                return this.openType;
            }

            public final void setOpenType(String openType) {
                j.c(openType, "<set-?>");
                this.openType = openType;
            }

            /**
             * picUrl :
             * picLink :
             * openType :
             */

            @c("picUrl")
            private String picUrl = "";

            @c("picLink")
            private String picLink = "";

            @c("openType")
            private String openType = "";

        }
    }
}
