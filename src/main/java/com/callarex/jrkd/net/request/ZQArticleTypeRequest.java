package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 获取文章分类的请求参数; video "video" asks for the video channels
 */
public class ZQArticleTypeRequest implements Serializable {
    private String parent;
    private String video;

    public ZQArticleTypeRequest(String parent) {
        this.parent = parent;
    }

    /**
     * Left null unless set. "video" asks for the video channels instead of article ones.
     */
    public void setVideo(String video) {
        this.video = video;
    }
}
