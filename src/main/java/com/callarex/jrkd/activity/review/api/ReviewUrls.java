package com.callarex.jrkd.activity.review.api;

import com.callarex.jrkd.net.AppUrl;

/**
 * Addresses of the review screen's joke and picture pages, on the API server.
 */
public class ReviewUrls {

    /** Jokes: followed by "<from>-<to>.json". */
    public static String duanziUrl = AppUrl.APP_BASE_URL + "review/duanzi/";

    /** Pictures: followed by the page number. */
    public static String girlUrl = AppUrl.APP_BASE_URL + "review/girl/";
}
