/*
 * Gson model for a reply that lists article type categories. Each category has an id, a name and
 * an optional list of child types, which makes a two-level tree. The outer object adds ret,
 * err_code and return_msg strings and an int displayindex. None of these setters checks for null.
 */
package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资情标题类型
 */
public final class ZqArticleTitleTypeResponseEntity implements Serializable {

    public final String getRet() {
        return this.ret;
    }

    public final void setRet(String ret) {
        this.ret = ret;
    }

    public final String getErr_code() {
        return this.err_code;
    }

    public final void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public final String getReturn_msg() {
        return this.return_msg;
    }

    public final void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public final int getDisplayindex() {
        return this.displayindex;
    }

    public final void setDisplayindex(int displayindex) {
        this.displayindex = displayindex;
    }

    public final List<DatasBean> getDatas() {
        return this.datas;
    }

    public final void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("err_code")
    private String err_code = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    /**
     * Primitive int, so it is 0 when the reply omits it.
     */
    @SerializedName("displayindex")
    private int displayindex;
    /**
     * Null when the reply has no "datas" array. Otherwise the entries keep the array's order.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;

    /**
     * One top-level category. Gson sets art_typeid to 0 when the key is missing.
     */
    public static final class DatasBean {
        public final int getArt_typeid() {
            return this.art_typeid;
        }

        public final void setArt_typeid(int art_typeid) {
            this.art_typeid = art_typeid;
        }

        public final String getArt_typename() {
            return this.art_typename;
        }

        public final void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        @SerializedName("art_typeid")
        private int art_typeid;
        /**
         * Has no default, so a missing name reads as null. ChildrenBean's name defaults to ""
         * instead.
         */
        @SerializedName("art_typename")
        private String art_typename;

        public final List<ZqArticleTitleTypeResponseEntity.DatasBean.ChildrenBean> getChildren() {
            return this.children;
        }

        public final void setChildren( List<ZqArticleTitleTypeResponseEntity.DatasBean.ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Null when a category has no "children" key, which is different from an empty array.
         * Callers must handle both cases.
         */
        @SerializedName("children")
        private List<ZqArticleTitleTypeResponseEntity.DatasBean.ChildrenBean> children;

        /**
         * Has no children field of its own, so the tree stops at this second level. Any deeper
         * array in the reply is ignored.
         */
        public static final class ChildrenBean {
            public final int getArt_typeid() {
                return this.art_typeid;
            }

            public final void setArt_typeid(int art_typeid) {
                this.art_typeid = art_typeid;
            }

            public final String getArt_typename() {
                return this.art_typename;
            }

            public final void setArt_typename(String art_typename) {
                this.art_typename = art_typename;
            }

            @SerializedName("art_typeid")
            private int art_typeid;
            /**
             * Defaults to "", so a child without a name reads as an empty string rather than null.
             */
            @SerializedName("art_typename")
            private String art_typename = "";

        }
    }
}
