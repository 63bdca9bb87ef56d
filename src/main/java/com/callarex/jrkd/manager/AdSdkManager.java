/*
 * Returns the ad SDK's TTAdManager for a context and applies the app's configuration to it once
 * per process.
 */
package com.callarex.jrkd.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

/**
 * Description: 穿山甲广告SKD初始化
 */

public class AdSdkManager {

    private static boolean initialized = false;

    public static TTAdManager getInstance(Context context) {
        TTAdManager manager = TTAdManagerFactory.getInstance(context);
        if (!initialized) {
            synchronized (AdSdkManager.class) {
                // Rechecked inside the lock so that two threads racing past the first check
                // configure it only once.
                if (!initialized) {
                    configure(manager, context);
                    initialized = true;
                }
            }
        }

        return manager;
    }

    private static void configure(TTAdManager manager, Context context) {
        // The listener keeps the context from the first call; later calls with other contexts do
        // not reconfigure.
        manager.setAppId("YOUR_TT_APP_ID")
                .setName("示例应用")//(选填)应用名
                .setTitleBarTheme(1)//(必填)通知栏标题主题，可设置白天或黑夜主题，避免和应用主题冲突
                .setAllowShowNotifiFromSDK(true)//(可选)允许投放链接类的广告展示通知栏消息
                .setAllowLandingPageShowWhenScreenLock(true)//(可选)允许SDK在息屏时展示广告详情页
                .openDebugMode()//(可选)打开debug模式方便查看日志
                .setGlobalAppDownloadListener(new AppDownloadListener(context))
                .setDirectDownloadNetworkType(4, 3);//免下载弹窗的网络环境
    }
}
