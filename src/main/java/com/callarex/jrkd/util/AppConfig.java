/*
 * Collects the string constants shared across layers: the request header pair, the opttype
 * parameter key and the function names sent as its value, preference keys, the web login cookie
 * name and analytics event ids. Many names alias one value; for example REQUEST_HEADER_KEY,
 * ZQ_HEADER_KEY, getHeaderName and getHeaderKey all yield "appsign". Changing a value therefore
 * means changing its source field, not each alias. Companion mirrors some outer getters and adds
 * comment, preference and package-name values, and several of its getters delegate back to
 * AppConfig.
 */
package com.callarex.jrkd.util;

/**
 * Names shared by the requests, the preferences and the analytics events. Java callers use the
 * static fields and getters, Kotlin callers the fields, older callers Companion.
 */
public final class AppConfig {

    // request envelope: header, the function key and the functions the server answers
    public static final String headerName = "appsign";
    /**
     * These aliases are compile-time constants, which Java inlines into callers, so a changed
     * value needs those callers recompiled.
     */
    public static final String headerValue = "android";
    public static final String optTypeKey = "opttype";
    public static final String REQUEST_HEADER_KEY = headerName;
    public static final String REQUEST_HEADER_VALUE = headerValue;
    public static final String ZQ_HEADER_KEY = headerName;
    public static final String ZQ_HEADER_VALUE = headerValue;
    /**
     * PARAMS_OPTTYPE and REQUEST_PARAM_KEY both equal optTypeKey, the parameter name whose value
     * picks the server function.
     */
    public static final String PARAMS_OPTTYPE = optTypeKey;
    public static final String REQUEST_PARAM_KEY = optTypeKey;
    public static final String PARAMS_OPTTYPE_ARTICLE_TYPE = "ART_TYPE";
    /**
     * REQUEST_PARAM_VALUE is sent under opttype for the article list; videoListOptType and
     * splashOptType are the matching values for the video list and the splash ad.
     */
    public static final String REQUEST_PARAM_VALUE = "ART_LIST";
    public static final String videoListOptType = "VIDEO_LIST";
    public static final String splashOptType = "SPLASH_AD";

    // preference keys
    public static final String SP_USERNAME = "username";
    /**
     * spUsername is the same key as SP_USERNAME, and Companion.getOpenIdKey returns it too, so all
     * three names address one preference entry.
     */
    public static final String spUsername = SP_USERNAME;
    public static final String APP_AERTICLE_PARENT = "app_article_parent";
    public static final String HOME_TASK_IMAGE = "home_task_image";
    public static final String HOME_TASK_LINK = "home_task_link";
    public static final String HOME_TOOLBAR_TASK_LINK = "home_toolbar_task_link";
    public static final String HOME_TOOLBAR_TASK_INDEX = "home_toolbar_task_index";

    // the login cookie of the web pages: <signKey>=<openid>!android!<versionCode>
    public static final String signKey = "xz_qwz_appkey";

    // the favourites list (CollectActivity): its function, sent under opttype
    public static final String collectListOptType = "zqArticleStoreList";

    // analytics event ids
    public static final String EVENT_ARTICLE_LOAD_MORE = "article_load_more";
    public static final String EVENT_ARTICLE_REFRESH = "article_refresh";
    public static final String UMENG_TAG_ZQ_CLICK = "zq_click";
    public static final String UMENG_TAG_ZQ_SEARCH_CLICK = "zq_search_click";
    public static final String UMENG_TAG_ZQ_SWITCH = "zq_switch";
    public static final String videoLoadMoreEvent = "video_load_more";
    public static final String videoRefreshEvent = "video_refresh";
    public static final String userTaskClickEvent = "user_task_click";

    /**
     * getHeaderName and getHeaderKey both return headerName; getOptTypeKey, getMethodKey and
     * getParamName likewise all return optTypeKey.
     */
    public static String getHeaderName() {
        return headerName;
    }

    public static String getHeaderKey() {
        return headerName;
    }

    public static String getHeaderValue() {
        return headerValue;
    }

    public static String getOptTypeKey() {
        return optTypeKey;
    }

    public static String getMethodKey() {
        return optTypeKey;
    }

    public static String getArtTypeOpt() {
        return PARAMS_OPTTYPE_ARTICLE_TYPE;
    }

    /**
     * The getters from here on return literals through a method call rather than a constant, so a
     * changed literal reaches callers without recompiling them.
     */
    public static String getArticleTypeTopValue() {
        return "ART_TYPE_TOP";
    }

    public static String getHotWordOptType() {
        return "HOT_WORD";
    }

    public static String getSearchOptType() {
        return "ART_SEARCHTEXT";
    }

    public static String getCommentNumMethod() {
        return "zqCommentNum";
    }

    public static String getCollectMethod() {
        return "zqArticleStore";
    }

    /**
     * Both comment-posting getters forward to Companion, so the outer and Companion names yield
     * the same "zqNewComment" and "zqNewComment3".
     */
    public static String getAddCommentMethod() {
        return Companion.getAddCommentOneType();
    }

    public static String getAddReplyMethod() {
        return Companion.getAddCommentTwoType();
    }

    public static String getParamName() {
        return optTypeKey;
    }

    /**
     * "INF_ME" is the value sent under opttype, and Companion.getParamValue forwards to this
     * getter.
     */
    public static String getParamValue() {
        return "INF_ME";
    }

    public static String getTokenKey() {
        return "token";
    }

    public static String getCookieName() {
        return signKey;
    }

    public static String getQuestUrlKey() {
        return "quest_url";
    }

    public static String getUmengEventWrite() {
        return "article_write";
    }

    public static String getUmengEventShare() {
        return "article_share";
    }

    public static String getUmengEventScroll() {
        return "article_scroll";
    }

    public static String getVideoMoreTypeEvent() {
        return "video_more_type";
    }

    // the feed ads' show/click report (AdUploadRequest)
    public static String getAdUploadValue() {
        return "AD_UPLOAD";
    }

    /**
     * Exposes static getters under the name Companion; the private constructor prevents instances,
     * so it is used only through those statics.
     */
    public static final class Companion {
        private Companion() {
        }

        public static String getHeaderName() {
            return headerName;
        }

        public static String getHeaderValue() {
            return headerValue;
        }

        public static String getOptTypeKey() {
            return optTypeKey;
        }

        public static String getParamName() {
            return optTypeKey;
        }

        public static String getParamValue() {
            return AppConfig.getParamValue();
        }

        public static String getCommentListType() {
            return "zqCommentOneAll";
        }

        public static String getZqCommentTwoList() {
            return "zqCommentTwoAll";
        }

        public static String getLikeCommentType() {
            return "zqCommentUp";
        }

        public static String getAddCommentOneType() {
            return "zqNewComment";
        }

        public static String getAddCommentTwoType() {
            return "zqNewComment3";
        }

        public static String getOpenIdKey() {
            return SP_USERNAME;
        }

        public static String getTokenKey() {
            return AppConfig.getTokenKey();
        }

        public static String getReviewFlagKey() {
            return "review_passed";
        }

        public static String getSignParam() {
            // the sign flag the home page reads: 1 shows the task icon instead of "sign in"
            return HOME_TOOLBAR_TASK_INDEX;
        }

        public static String getShareAppId() {
            return "shareappid";
        }

        public static String getTaobaoPackage() {
            return "com.taobao.taobao";
        }

        /**
         * Both key getters return the package name from the getter above, so a check made through
         * either key matches the same installed app.
         */
        public static String getTaobaoKey() {
            return getTaobaoPackage();
        }

        public static String getTaobaoPackageKey() {
            return getTaobaoPackage();
        }

        public static String getAlipayPackage() {
            return "com.eg.android.AlipayGphone";
        }
    }
}
