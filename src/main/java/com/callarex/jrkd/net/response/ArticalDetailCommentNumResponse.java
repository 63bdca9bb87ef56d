/*
 * Models a reply that Gson parses into a status envelope (ret, err_code, return_msg) and one
 * nested DatasBean holding comment and collection counts plus share text. Field initializers
 * supply the value a field keeps when its key is missing from the JSON. datas has no initializer,
 * so it is null when the reply lacks it, and callers must check getDatas() before reading the
 * counts.
 */
package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticalDetailCommentNumResponse implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("err_code")
    private String err_code = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {

        /**
         * The JSON key is spelled coments, so the field can be renamed freely, but changing this
         * SerializedName value stops the count from being read.
         */
        @SerializedName("coments")
        private String coments = "0";
        /**
         * The counts are Strings that default to "0", so a missing key still gives parseable
         * digits rather than null.
         */
        @SerializedName("collection")
        private String collection = "0";
        @SerializedName("sharetitle")
        private String sharetitle = "";
        @SerializedName("commentLinkUrl")
        private String commentLinkUrl = "";

        public String getComents() {
            return coments;
        }

        public void setComents(String coments) {
            this.coments = coments;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public String getCommentLinkUrl() {
            return commentLinkUrl;
        }

        public void setCommentLinkUrl(String commentLinkUrl) {
            this.commentLinkUrl = commentLinkUrl;
        }
    }
}
