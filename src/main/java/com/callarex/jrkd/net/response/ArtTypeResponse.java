/*
 * Deserialised reply listing article channels. Each DatasBean pairs a channel id with its display
 * name, and displayindex picks the channel to show first.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * Article channels (ART_TYPE): the channel list and the index to open at (-1: none).
 */
public class ArtTypeResponse implements Serializable {

    private String ret;
    private String return_msg;
    /**
     * An int with no initialiser, so a reply without it reads as 0, the first channel, not -1.
     */
    private int displayindex;
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public int getDisplayindex() {
        return displayindex;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        private String art_typeid;
        private String art_typename;

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }
    }
}
