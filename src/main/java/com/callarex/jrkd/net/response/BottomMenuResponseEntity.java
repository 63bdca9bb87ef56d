/*
 * Gson model for a JSON reply that bundles start-up display settings: a version record, a list of
 * menu entries, a popup record, two floating-picture records, a bottom entry and an int sign. Gson
 * fills the outer object and its nested DatasBean tree by reflection and writes the fields
 * directly, so the setters and their null checks run only when other code calls them. String
 * fields that start as "" keep that value when the reply lacks their key. Object and list fields
 * stay null in that case. Every class here implements Serializable, so the whole parsed tree takes
 * part in Java serialization.
 */
package com.callarex.jrkd.net.response;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 底部菜单
 */


public final class BottomMenuResponseEntity implements Serializable {

    /**
     * ret : 0
     * datas : {"version":{"version":"1.4","force":"0","newapkpath":"","message":"更新内容1.0.1(1. 更新版本。2. 更新切克。)"},"menu":[{"btitle":"","bpic":"","nonebpic":"","url":"","isnone":"0"},{"btitle":"","bpic":"","nonebpic":"","url":"","isnone":"0"},{"btitle":"","bpic":"","nonebpic":"","url":"","isnone":"0"},{"btitle":"","bpic":"","nonebpic":"","url":"","isnone":"0"},{"btitle":"","bpic":"","nonebpic":"","url":"","isnone":"0"}],"popup":{"picUrl":"","linkUrl":"","display":"1"},"float":{"picUrl":"","linkUrl":"","display":"1"},"rbFloat":{"picUrl":"","linkUrl":"","display":""},"bottom":{"title":"Title","linkUrl":"","bpicUrl":"","npicUrl":"","loadPic":1},"sign":1}
     * err_code :
     * return_msg :
     */
    @SerializedName("ret")
    private String ret = "";

    /**
     * Like ret, err_code and return_msg read as "" rather than null when the reply omits them.
     * Gson still stores null when the reply sends an explicit JSON null for a non-primitive field.
     */
    @SerializedName("err_code")
    private String err_code = "";

    @SerializedName("return_msg")
    private String return_msg = "";

    /**
     * Stays null when the reply has no "datas" object, so callers must check it before reaching
     * menu, version or any other section.
     */
    @SerializedName("datas")
    private DatasBean datas;

    /**
     * Returns the status exactly as received, as a string; nothing here parses it as a number.
     */
    public final String getRet() {
        return this.ret;
    }

    /**
     * The passed value is handed to Intrinsics.checkParameterIsNotNull before it is stored.
     */
    public final void setRet(String ret) {
        // The check throws on null before the assignment, so a rejected call leaves the previous
        // value in place.
        Intrinsics.checkParameterIsNotNull(ret, "<set-?>");
        this.ret = ret;
    }

    public final String getErr_code() {
        return this.err_code;
    }

    /**
     * Follows the same rule as setRet: a null argument throws and the field keeps its old value.
     */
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

    /**
     * Can return null, for example when the reply lacked "datas" or when setDatas(null) was
     * called.
     */
    public final DatasBean getDatas() {
        return this.datas;
    }

    /**
     * Accepts null, unlike the string setters above, which first pass their value to Intrinsics.checkParameterIsNotNull.
     */
    public final void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Holds each section of the payload under its own JSON key. No field here has a default, so
     * every reference field is null until Gson finds its key, and sign is 0.
     */
    public static final class DatasBean implements Serializable {
        /**
         * 弹窗活动
         * 菜单
         * 浮动广告
         * bottom
         */
        @SerializedName("float")
        private TaskFloatBean floatX;

        /**
         * Null when the reply has no "popup" object.
         */
        @SerializedName("popup")
        private PopupBean popup;

        /**
         * Null when the reply has no "version" object.
         */
        @SerializedName("version")
        private VersionBean version;

        /**
         * Returns the section that Gson reads from the JSON key "float". The Java field is named
         * floatX because float is a reserved word in Java.
         */
        public final TaskFloatBean getFloatX() {
            return this.floatX;
        }

        public final void setFloatX(TaskFloatBean floatX) {
            this.floatX = floatX;
        }

        public final PopupBean getPopup() {
            return this.popup;
        }

        public final void setPopup(PopupBean popup) {
            this.popup = popup;
        }

        public final VersionBean getVersion() {
            return this.version;
        }

        public final void setVersion(VersionBean version) {
            this.version = version;
        }

        /**
         * Gson builds this list from the "menu" array and keeps the array's order, so index i is
         * the i-th entry in the reply. A missing key leaves null; an empty array gives an empty
         * list.
         */
        @SerializedName("menu")
        private List<DatasBean.MenuBean> menu;

        /**
         * Returns the list object that is held in the field, so changes a caller makes to it show
         * up in this bean.
         */
        public final List<DatasBean.MenuBean> getMenu() {
            return this.menu;
        }

        public final void setMenu(List<DatasBean.MenuBean> menu) {
            this.menu = menu;
        }

        @SerializedName("bottom")
        private BottomMenuBean bottom;

        public final BottomMenuBean getBottom() {
            return this.bottom;
        }

        public final void setBottom(BottomMenuBean bottom) {
            this.bottom = bottom;
        }

        public final int getSign() {
            return this.sign;
        }

        public final void setSign(int sign) {
            this.sign = sign;
        }

        /**
         * sign is a primitive, so Gson leaves it at 0 both when the key is missing and when the
         * value is JSON null.
         */
        @SerializedName("sign")
        private int sign;

        public final DatasBean.TaskFloatBean getRbFloat() {
            return this.rbFloat;
        }

        public final void setRbFloat(DatasBean.TaskFloatBean rbFloat) {
            this.rbFloat = rbFloat;
        }

        /**
         * Reuses TaskFloatBean, so rbFloat has the same picUrl, linkUrl and display keys as
         * floatX. In the sample its display is "".
         */
        @SerializedName("rbFloat")
        private TaskFloatBean rbFloat;

        /**
         * Unlike the other nested beans, these string fields have no default, so absent keys read
         * as null. The setters store null without a check.
         */
        public static final class BottomMenuBean implements Serializable {
            public final String getTitle() {
                return this.title;
            }

            public final void setTitle(String title) {
                this.title = title;
            }

            public final String getLinkUrl() {
                return this.linkUrl;
            }

            public final void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public final String getBpicUrl() {
                return this.bpicUrl;
            }

            public final void setBpicUrl(String bpicUrl) {
                this.bpicUrl = bpicUrl;
            }

            public final String getNpicUrl() {
                return this.npicUrl;
            }

            public final void setNpicUrl(String npicUrl) {
                this.npicUrl = npicUrl;
            }

            /**
             * Comes from a JSON number, as in the sample's "loadPic":1.
             */
            public final int getLoadPic() {
                return this.loadPic;
            }

            public final void setLoadPic(int loadPic) {
                this.loadPic = loadPic;
            }

            @SerializedName("title")
            private String title;

            @SerializedName("linkUrl")
            private String linkUrl;

            @SerializedName("bpicUrl")
            private String bpicUrl;

            @SerializedName("npicUrl")
            private String npicUrl;

            /**
             * Primitive int, so a missing or null key leaves 0.
             */
            @SerializedName("loadPic")
            private int loadPic;
        }

        /**
         * Same three keys as PopupBean.
         */
        public static final class TaskFloatBean implements Serializable {
            /**
             * The setters below reject null, but values that Gson reads can still be null when the
             * reply sends JSON null.
             */
            public final String getPicUrl() {
                return this.picUrl;
            }

            public final void setPicUrl(String picUrl) {
                Intrinsics.checkParameterIsNotNull(picUrl, "<set-?>");
                this.picUrl = picUrl;
            }

            public final String getLinkUrl() {
                return this.linkUrl;
            }

            public final void setLinkUrl(String linkUrl) {
                Intrinsics.checkParameterIsNotNull(linkUrl, "<set-?>");
                this.linkUrl = linkUrl;
            }

            public final String getDisplay() {
                return this.display;
            }

            public final void setDisplay(String display) {
                Intrinsics.checkParameterIsNotNull(display, "<set-?>");
                this.display = display;
            }

            @SerializedName("picUrl")
            private String picUrl = "";

            @SerializedName("linkUrl")
            private String linkUrl = "";

            /**
             * display is kept as text. In the sample it is "1", so callers must compare it as a
             * string, not as a number.
             */
            @SerializedName("display")
            private String display = "";

        }

        /**
         * A separate type from TaskFloatBean even though its fields match, so a value of one type
         * cannot be passed where the other is expected.
         */
        public static final class PopupBean implements Serializable {
            public final String getPicUrl() {
                return this.picUrl;
            }

            public final void setPicUrl(String picUrl) {
                Intrinsics.checkParameterIsNotNull(picUrl, "<set-?>");
                this.picUrl = picUrl;
            }

            public final String getLinkUrl() {
                return this.linkUrl;
            }

            public final void setLinkUrl(String linkUrl) {
                Intrinsics.checkParameterIsNotNull(linkUrl, "<set-?>");
                this.linkUrl = linkUrl;
            }

            public final String getDisplay() {
                return this.display;
            }

            public final void setDisplay(String display) {
                Intrinsics.checkParameterIsNotNull(display, "<set-?>");
                this.display = display;
            }

            @SerializedName("picUrl")
            private String picUrl = "";

            @SerializedName("linkUrl")
            private String linkUrl = "";

            @SerializedName("display")
            private String display = "";

        }

        /**
         * All four values are strings, including version (for example "1.4") and force (for
         * example "0"). Any numeric comparison of them is left to callers.
         */
        public static final class VersionBean implements Serializable {
            public final String getVersion() {
                return this.version;
            }

            public final void setVersion(String version) {
                Intrinsics.checkParameterIsNotNull(version, "<set-?>");
                this.version = version;
            }

            public final String getForce() {
                return this.force;
            }

            public final void setForce(String force) {
                Intrinsics.checkParameterIsNotNull(force, "<set-?>");
                this.force = force;
            }

            public final String getNewapkpath() {
                return this.newapkpath;
            }

            public final void setNewapkpath(String newapkpath) {
                Intrinsics.checkParameterIsNotNull(newapkpath, "<set-?>");
                this.newapkpath = newapkpath;
            }

            public final String getMessage() {
                return this.message;
            }

            public final void setMessage(String message) {
                Intrinsics.checkParameterIsNotNull(message, "<set-?>");
                this.message = message;
            }

            /**
             * Defaults to "", so a reply without "version" inside this object reads as an empty
             * version string.
             */
            @SerializedName("version")
            private String version = "";

            @SerializedName("force")
            private String force = "";

            @SerializedName("newapkpath")
            private String newapkpath = "";

            @SerializedName("message")
            private String message = "";

        }

        /**
         * One entry of the menu list. The sample reply has five entries, but nothing here fixes
         * the count.
         */
        public static final class MenuBean implements Serializable {
            public final String getBtitle() {
                return this.btitle;
            }

            public final void setBtitle(String btitle) {
                Intrinsics.checkParameterIsNotNull(btitle, "<set-?>");
                this.btitle = btitle;
            }

            public final String getBpic() {
                return this.bpic;
            }

            public final void setBpic(String bpic) {
                Intrinsics.checkParameterIsNotNull(bpic, "<set-?>");
                this.bpic = bpic;
            }

            public final String getNonebpic() {
                return this.nonebpic;
            }

            public final void setNonebpic(String nonebpic) {
                Intrinsics.checkParameterIsNotNull(nonebpic, "<set-?>");
                this.nonebpic = nonebpic;
            }

            public final String getUrl() {
                return this.url;
            }

            public final void setUrl(String url) {
                Intrinsics.checkParameterIsNotNull(url, "<set-?>");
                this.url = url;
            }

            public final String getIsnone() {
                return this.isnone;
            }

            public final void setIsnone(String isnone) {
                Intrinsics.checkParameterIsNotNull(isnone, "<set-?>");
                this.isnone = isnone;
            }

            @SerializedName("btitle")
            private String btitle = "";

            @SerializedName("bpic")
            private String bpic = "";

            @SerializedName("nonebpic")
            private String nonebpic = "";

            @SerializedName("url")
            private String url = "";

            /**
             * Kept as a string, like "0" in the sample.
             */
            @SerializedName("isnone")
            private String isnone = "";

            /**
             * The page of the tab (MainActivity's keys: zq, video, ranking, task, mine, fx, st, tx,
             * wd); "" takes the key of its position.
             */
            @SerializedName("key")
            private String key = "";

            /**
             * key has no setter, so only Gson or other reflection fills it. It stays "" when an
             * entry lacks the key.
             */
            public final String getKey() {
                return this.key;
            }

        }
    }
}
