// Stand-in for Tencent GDT ads (com.qq.e): a splash ad that loads nothing and reports onNoAD, posted to the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        // The containers and fetchDelay are ignored, and no splash is ever shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onNoAD(new AdError(5004, "no ad: this build has no GDT ad service")); }
        });
    }
}
