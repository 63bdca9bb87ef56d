package com.callarex.jrkd.net.response;

import java.io.Serializable;

/**
 * Reply of the favourite toggle and of a like: only ret and return_msg count
 * ("收藏成功"/"取消收藏" for the toggle, "" for a new like).
 */
public class ArticelCollectResponseEntity implements Serializable {
    private String ret = "";
    private String err_code = "";
    /**
     * Compare with "收藏成功" or "取消收藏" to learn which way the toggle went; a new like gives "".
     */
    private String return_msg = "";

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
