// Stand-in for UMeng share (com.umeng.socialize): an image given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** The thumbnail shown with the image, given by its URL. */
    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    private String thumbUrl;

    @Override
    public String toString() {
        return "image " + url + (thumbUrl == null ? "" : " (thumb " + thumbUrl + ")");
    }
}
