/*
 * Keeps the context it was built with, for use as the ad SDK's global download listener.
 */
package com.callarex.jrkd.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

/**
 * Description: 穿山甲广告应用下载的全局监听
 */
public class AppDownloadListener implements TTGlobalAppDownloadListener {

    private Context context;

    public AppDownloadListener(Context context) {
        this.context = context;
    }
}
