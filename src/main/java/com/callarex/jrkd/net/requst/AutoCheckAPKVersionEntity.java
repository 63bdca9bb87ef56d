package com.callarex.jrkd.net.requst;

import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.utils.AppUtils;
import com.callarex.jrkd.utils.SpUtils;

import java.io.Serializable;

/**
 * Version-check request: a fixed code and platform, plus the app version and the stored "review"
 * flag (default "0") read when the object is built.
 */
public class AutoCheckAPKVersionEntity implements Serializable {
    String code = "C004";
    String ce = "android";
    String version;
    String isReview;

    public AutoCheckAPKVersionEntity() {
        this.version = AppUtils.getVersionName();
        // Read at construction time, so a change to the stored flag afterwards is not picked up by
        // an existing instance.
        this.isReview = SpUtils.getString(MyApplication.getAppContext(), "review","0");
    }
}
