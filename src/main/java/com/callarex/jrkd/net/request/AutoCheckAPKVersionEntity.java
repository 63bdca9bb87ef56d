/*
 * Fixed version-check body: code C004 and ce android, without accessors.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

/**
 * Description: 自动检测APK包最新版本
 */
public class AutoCheckAPKVersionEntity implements Serializable{
    String code = "C004";
    String ce  = "android";
}
