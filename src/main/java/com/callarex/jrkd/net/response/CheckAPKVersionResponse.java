package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of APP_UPDATE: the newest version (a version code), whether the update is forced ("1"),
 * its message and the APK's address; datas is null when the server has no version.
 */
public class CheckAPKVersionResponse implements Serializable {
    /**
     * Each SerializedName matches its field, so renaming a field keeps the JSON name.
     */
    @SerializedName("ret")
    private String ret = "";

    @SerializedName("return_msg")
    private String return_msg = "";

    /**
     * Null when the server has no version, so check it before any getDatas() call.
     */
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        @SerializedName("version")
        private String version = "";

        @SerializedName("force")
        private String force = "";

        @SerializedName("message")
        private String message = "";

        @SerializedName("newapkpath")
        private String newapkpath = "";

        public String getVersion() {
            return version;
        }

        public String getForce() {
            return force;
        }

        public String getMessage() {
            return message;
        }

        public String getNewapkpath() {
            return newapkpath;
        }
    }
}
