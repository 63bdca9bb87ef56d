/*
 * Phone login request body with mobile, pwd, and os set to "android" by the constructor; it has no
 * accessors.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 手机号登录请求
 */
public final class LoginMBRequest implements Serializable {
    private String mobile;
    private String pwd;
    private final String os;


    public LoginMBRequest(String mobile, String pwd) {
        this.os = "android";
        this.mobile = mobile;
        this.pwd = pwd;
    }
}
