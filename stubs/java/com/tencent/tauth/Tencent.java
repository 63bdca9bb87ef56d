// Stand-in for Tencent QQ (com.tencent.tauth): there is no QQ app here, so a share reports onError "QQ is not installed".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Reports onError(UiError(-1, "QQ is not installed")) on the main thread. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error = new UiError(-1, "QQ is not installed (app " + appId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onError(error); }
        });
    }
}
