/*
 * Deserialised answer to posting a reply: datas.commentTwo is the stored reply. It has the same
 * fields as a CommentTwosArrBean in ArticalCommentTwoResponse, so a caller can copy them into a
 * new row and add it to the list without reloading. Unlike that class, it offers only getters.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;

/**
 * Reply for a posted reply: the stored reply under datas.commentTwo.
 */
public class CommentListTwoResponse implements Serializable {
    private String ret = "";
    private String err_code = "";
    private String return_msg = "";
    /**
     * Null when the reply lacks datas, so check it before calling getCommentTwo.
     */
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        /**
         * One object, not a list, and null when absent.
         */
        private CommentTwoBean commentTwo;

        public CommentTwoBean getCommentTwo() {
            return commentTwo;
        }

        public static class CommentTwoBean implements Serializable {
            private String uname = "";
            private String upic = "";
            private String content = "";
            private int cid = 0;
            /**
             * Seconds, like intime in the reply lists.
             */
            private long intime = 0;
            private int allup = 0;
            private int isCommentUp = 0;

            public String getUname() {
                return uname;
            }

            public String getUpic() {
                return upic;
            }

            public String getContent() {
                return content;
            }

            public int getCid() {
                return cid;
            }

            public long getIntime() {
                return intime;
            }

            public int getAllup() {
                return allup;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }
        }
    }
}
