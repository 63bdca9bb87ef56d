/*
 * Version-check request body. code and ce are fixed; version comes from
 * DeviceUtils.getVersionName(), and isReview comes from the stored "review" preference, defaulting
 * to "0". Both are read at construction time.
 */
package com.callarex.jrkd.net.requst;

import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.PreferencesUtil;

import java.io.Serializable;

public class AutoCheckAPKVersionEntity implements Serializable {
    String code = "C004";
    String ce = "android";
    String version;
    String isReview;

    public AutoCheckAPKVersionEntity() {
        this.version = DeviceUtils.getVersionName();
        this.isReview = PreferencesUtil.getString2(MyApplication.getAppContext(), "review","0");
    }
}
