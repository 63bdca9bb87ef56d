// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): SDK settings, and the factory of ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTGlobalAppDownloadController downloads = new TTGlobalAppDownloadController();
    private String appId, name;
    private boolean debug;

    TTAdManager() {
    }

    public TTAdManager setAppId(String appId) { this.appId = appId; return this; }

    public TTAdManager setName(String name) { this.name = name; return this; }

    /**
     * This stub ignores the theme, and the two flag setters and setDirectDownloadNetworkType below
     * ignore their arguments too, whereas the SDK keeps them as settings.
     */
    public TTAdManager setTitleBarTheme(int theme) { return this; }

    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) { return this; }

    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) { return this; }

    public TTAdManager openDebugMode() { debug = true; return this; }

    /** No ad app is ever downloaded here, so the listener is never called. */
    public TTAdManager setGlobalAppDownloadListener(TTGlobalAppDownloadListener l) { return this; }

    public TTAdManager setDirectDownloadNetworkType(int... types) { return this; }

    public TTAdNative createAdNative(Context context) {
        if (debug) android.util.Log.d("TTAdManager", "ad loader for " + name + " (" + appId + ")");
        return new TTAdNative();
    }

    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return downloads;
    }
}
