/*
 * Gson model with a single umengShareId string. It has no default, so it is null when the reply
 * lacks that key.
 */
package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePackageFirstResponseEntity implements Serializable {


    @SerializedName("umengShareId")
    private String umengShareId;

    public String getUmengShareId() {
        return umengShareId;
    }

    public void setUmengShareId(String umengShareId) {
        this.umengShareId = umengShareId;
    }
}
