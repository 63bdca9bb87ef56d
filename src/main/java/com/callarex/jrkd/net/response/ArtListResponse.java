/*
 * Deserialised reply of a channel's article list: ret and return_msg give the outcome, datas the
 * rows and scroll the pictures. Header rows carry their own ScrollBean list in activitys, the same
 * shape as the top-level scroll. Row strings start as "", so they are not null unless something
 * sets them to null. The lists and the response's own strings have no default and stay null when
 * absent.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a channel's articles (ART_LIST), with the channel's scroll pictures.
 */
public class ArtListResponse implements Serializable {

    private String ret;
    private String return_msg;
    private List<DatasBean> datas;
    /**
     * Channel-wide pictures, kept apart from any header row's activitys list.
     */
    private List<ScrollBean> scroll;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public List<ScrollBean> getScroll() {
        return scroll;
    }

    public static class DatasBean implements Serializable {
        /**
         * art_id is the only number in a row; every other row field is text.
         */
        private int art_id;
        private String art_title = "";
        private String art_url = "";
        private String art_pic = "";
        /**
         * art_picmode and ad have setters, so code can change a row's layout mode or ad flag after
         * parsing.
         */
        private String art_picmode = "";
        private String art_source = "";
        private String art_timestr = "";
        private String ad = "";
        /** "1": this item is the banner header, showing activitys. */
        private String headers = "";
        /**
         * Has no default, so it is null unless the reply or setActivitys fills it.
         */
        private List<ScrollBean> activitys;

        public int getArt_id() {
            return art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public String getArt_url() {
            return art_url;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        public String getArt_source() {
            return art_source;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        public String getHeaders() {
            return headers;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public List<ScrollBean> getActivitys() {
            return activitys;
        }

        public void setActivitys(List<ScrollBean> activitys) {
            this.activitys = activitys;
        }
    }

    /**
     * A picture with its title and link, used both for the channel's scroll pictures and for a
     * header row's activitys.
     */
    public static class ScrollBean implements Serializable {
        private String title;
        private String pic;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
