/*
 * Deserialised login reply, with each field mapped by Gson through its SerializedName. On success
 * datas carries the user's openid, token and phone_token. On failure ret is "fail" and return_msg
 * holds the reason.
 */
package com.callarex.jrkd.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the phone and WeChat logins: the signed-in user's ids, or ret "fail" with return_msg.
 */
public class LoginResponseEntity implements Serializable {
    @SerializedName("ret")
    private String ret = "";

    @SerializedName("return_msg")
    private String return_msg = "";

    /**
     * Has no default, unlike the strings, so check it for null before calling getOpenid.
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
        @SerializedName("openid")
        private String openid = "";

        @SerializedName("token")
        private String token = "";

        @SerializedName("phone_token")
        private String phone_token = "";

        public String getOpenid() {
            return openid;
        }

        public String getToken() {
            return token;
        }

        public String getPhone_token() {
            return phone_token;
        }
    }
}
