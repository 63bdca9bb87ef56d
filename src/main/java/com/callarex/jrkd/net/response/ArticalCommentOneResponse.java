/*
 * Deserialised page of first-level comments; ret and return_msg give the outcome, and
 * datas.commentOnesArr holds the comments in the order sent. Each comment has setters as well as
 * getters, so a list can patch a row in place, for example after a like, without a new request.
 * Comment strings default to "" and numbers to 0, so those fields are never null unless set so.
 * datas and the list have no default.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an article's first-level comments.
 */
public class ArticalCommentOneResponse implements Serializable {
    private String ret = "";
    private String err_code = "";
    private String return_msg = "";
    /**
     * Null when the reply has no datas, so check it before reading commentOnesArr.
     */
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        /**
         * Has no default; a reply without the array leaves it null rather than empty.
         */
        private List<CommentOnesArrBean> commentOnesArr;

        public List<CommentOnesArrBean> getCommentOnesArr() {
            return commentOnesArr;
        }

        /**
         * A first-level comment; intime is in seconds, isCommentUp 1 when the user liked it.
         */
        public static class CommentOnesArrBean implements Serializable {
            private String uname = "";
            private String upic = "";
            private String content = "";
            /**
             * An int, whereas the request classes carry ids as strings, so a caller converts it,
             * for example 42 to "42".
             */
            private int cid = 0;
            /**
             * Seconds, not milliseconds: multiply by 1000 before passing it to java.util.Date, so
             * 90 becomes 90000.
             */
            private long intime = 0;
            /**
             * Both counters start at 0 and have setters, so a row can show a new like or reply
             * count at once.
             */
            private int allup = 0;
            private int allcomment = 0;
            /**
             * Starts at 0; setIsCommentUp(1) marks the row liked without fetching the page again.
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

            public int getAllcomment() {
                return allcomment;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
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
