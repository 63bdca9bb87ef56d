/*
 * Models the user-data reply. ret and return_msg give the status. datas splits into userInfo,
 * which holds the profile, linked accounts and income figures, all as strings, and impArticle,
 * which holds the article-import permission and its page. No field has a default, so any value the
 * reply leaves out reads as null, including datas itself. Callers therefore null-check each level
 * before reading down the chain.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;

/**
 * The signed-in user's data (INF_TOP).
 */
public class UserDataResponse implements Serializable {

    /**
     * Unlike SearchHotResponseEntity there is no empty-string default here, so a missing ret comes
     * back null.
     */
    private String ret;
    private String return_msg;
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
        private UserInfoBean userInfo;
        /**
         * Either bean can be null on its own when the reply omits that object.
         */
        private ImpArticleBean impArticle;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public ImpArticleBean getImpArticle() {
            return impArticle;
        }
    }

    public static class UserInfoBean implements Serializable {
        private String headurl;
        private String username;
        private String usercode;
        private String mobile;
        private String qqnumber;
        private String qqkey;
        private String account;
        /**
         * The income figures stay the strings the server sent; converting them to numbers is left
         * to the caller, and a missing figure is null rather than zero.
         */
        private String income;
        private String subincome;
        private String subqtycount;

        public String getHeadurl() {
            return headurl;
        }

        public String getUsername() {
            return username;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getQqnumber() {
            return qqnumber;
        }

        public String getQqkey() {
            return qqkey;
        }

        public String getAccount() {
            return account;
        }

        public String getIncome() {
            return income;
        }

        public String getSubincome() {
            return subincome;
        }

        public String getSubqtycount() {
            return subqtycount;
        }
    }

    /** Whether the user may import articles ("1") and the page that does it. */
    public static class ImpArticleBean implements Serializable {
        private String auth;
        private String url;

        public String getAuth() {
            return auth;
        }

        public String getUrl() {
            return url;
        }
    }
}
