/*
 * Holds the server's hot-search reply as deserialized from its field names. ret, err_code and
 * return_msg describe the reply, and datas.hotword holds the list whose hot_word strings are the
 * words. Every nested bean is Serializable, so the whole tree can be serialized together.
 */
package com.callarex.jrkd.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * The hot search words: datas.hotword[].hot_word.
 */
public class SearchHotResponseEntity implements Serializable {
    private String ret = "";
    private String err_code = "";
    private String return_msg = "";
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        private List<HotwordBean> hotword;

        public List<HotwordBean> getHotword() {
            // This stays null unless the reply filled the hotword array, so callers must check it
            // before iterating.
            return hotword;
        }

        public static class HotwordBean implements Serializable {
            private String hot_word = "";

            public String getHot_word() {
                return hot_word;
            }
        }
    }
}
