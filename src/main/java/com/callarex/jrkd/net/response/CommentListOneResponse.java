/*
 * Gson model for a reply that carries one comment: status strings on the outer object and a
 * DatasBean whose commentOne field holds the comment itself. Fields start as "" or 0, so a key the
 * reply lacks leaves that default rather than null. These classes are not final, so they can be
 * subclassed.
 */
package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply for a single comment. Its setters accept null, unlike the entity classes with Intrinsics.checkParameterIsNotNull setters.
 */
public class CommentListOneResponse implements Serializable {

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

    /**
     * ret : 0
     * datas : {"commentOne":{"upic":"","uname":"","intime":"","allup":-1,"isCommentUp":0,"allcomment":-1,"content":"","cid":-1}}
     * err_code :
     * return_msg :
     */

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("err_code")
    private String err_code = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    /**
     * Stays null when the reply has no "datas" object, so getCommentOne must not be reached
     * without checking it.
     */
    @SerializedName("datas")
    private DatasBean datas;

    /**
     * Wraps the single comment under the key "commentOne". It stays null if that key is missing.
     */
    public static class DatasBean implements Serializable {

        public CommentOneBean getCommentOne() {
            return commentOne;
        }

        public void setCommentOne(CommentOneBean commentOne) {
            this.commentOne = commentOne;
        }

        /**
         * commentOne : {"upic":"","uname":"","intime":"","allup":-1,"isCommentUp":0,"allcomment":-1,"content":"","cid":-1}
         */
        @SerializedName("commentOne")
        private CommentOneBean commentOne;


        /**
         * Holds the comment's fields. Scalars are Java primitives, so Gson leaves them at 0 when
         * their key is missing or null.
         */
        public static class CommentOneBean implements Serializable {
            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }


            /**
             * intime is a long, so the reply's value must be something Gson can read as a long.
             * The sample above shows it as empty text.
             */
            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            /**
             * When the key is missing, the count reads as 0, not the -1 shown in the sample.
             */
            public int getAllup() {
                return allup;
            }


            public void setAllup(int allup) {
                this.allup = allup;
            }

            /**
             * When the key is missing, the count reads as 0, not the -1 shown in the sample.
             */
            public int getAllcomment() {
                return allcomment;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * cid defaults to 0 here, while the sample shows -1.
             */
            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }

            /**
             * isProfit, profitStr and profitStrnew are not in the sample above. They read as 0 and
             * "" when absent.
             */
            public int getIsProfit() {
                return isProfit;
            }

            public void setIsProfit(int isProfit) {
                this.isProfit = isProfit;
            }

            public String getProfitStr() {
                return profitStr;
            }

            public void setProfitStr(String profitStr) {
                this.profitStr = profitStr;
            }

            public String getProfitStrnew() {
                return profitStrnew;
            }

            public void setProfitStrnew(String profitStrnew) {
                this.profitStrnew = profitStrnew;
            }

            /**
             * upic :
             * uname :
             * intime :
             * allup : -1
             * isCommentUp : 0
             * allcomment : -1
             * content :
             * cid : -1
             */

            @SerializedName("upic")
            private String upic = "";
            @SerializedName("uname")
            private String uname = "";
            @SerializedName("intime")
            private long intime = 0;
            @SerializedName("allup")
            private int allup = 0;
            @SerializedName("allcomment")
            private int allcomment = 0;
            @SerializedName("content")
            private String content = "";
            @SerializedName("cid")
            private int cid = 0;


            @SerializedName("isCommentUp")
            private int isCommentUp = 0;
            @SerializedName("isProfit")
            private int isProfit = 0;
            @SerializedName("profitStr")
            private String profitStr = "";
            @SerializedName("profitStrnew")
            private String profitStrnew = "";


        }


    }
}
