package com.callarex.jrkd.entity;

import java.io.Serializable;

/**
 * The share parameters a web page hands to JsBridge.initAndroidShareParm as JSON. shareTarget:
 * system, copylink, weixin, weixintmline, qq, qzone; articleVideo: "0" article, "1" video.
 */
public class ShareEntity implements Serializable {
    /**
     * Every field defaults to "", so a field the page leaves out reads as empty.
     */
    private String title = "";
    private String text = "";
    private String image = "";
    private String url = "";
    private String wxurl = "";
    private String shareTarget = "";
    /**
     * A string: compare it with "0" or "1", not a number.
     */
    private String articleVideo = "";

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public String getArticleVideo() {
        return articleVideo;
    }
}
