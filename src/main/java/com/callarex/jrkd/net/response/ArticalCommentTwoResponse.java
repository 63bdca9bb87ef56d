/*
 * Deserialised page of the replies under one first-level comment, held in datas.commentTwosArr. A
 * reply has the same fields as a first-level comment, except the reply count. It has the same
 * setters, so a list can update a row in place. The reply strings start as "" and the numbers as
 * 0.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the replies to a first-level comment.
 */
public class ArticalCommentTwoResponse implements Serializable {
    private String ret = "";
    private String err_code = "";
    private String return_msg = "";
    /**
     * Null when the reply has no datas; check it before reading commentTwosArr.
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
         * Has no default, so a reply without the array leaves it null rather than empty.
         */
        private List<CommentTwosArrBean> commentTwosArr;

        public List<CommentTwosArrBean> getCommentTwosArr() {
            return commentTwosArr;
        }

        /**
         * A reply; intime is in seconds, isCommentUp 1 when the user liked it.
         */
        public static class CommentTwosArrBean implements Serializable {
            private String uname = "";
            private String upic = "";
            private String content = "";
            /**
             * The reply's id as an int, whereas a like request takes its commentid as a string.
             */
            private int cid = 0;
            /**
             * Seconds, so multiply by 1000 for a millisecond time, for example 30 becomes 30000.
             */
            private long intime = 0;
            private int allup = 0;
            /**
             * Starts at 0; setting 1 together with raising allup updates a row after a like.
             */
            private int isCommentUp = 0;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public int getAllup() {
                return allup;
            }

            public void setAllup(int allup) {
                this.allup = allup;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
