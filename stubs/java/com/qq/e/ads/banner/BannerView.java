// Stand-in for Tencent GDT ads (com.qq.e): an empty banner; loadAD() reports onNoAD on the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** No ad is ever shown here, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real GDT banner, this never requests an ad.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (listener != null) listener.onNoAD(new AdError(5004, "no ad: this build has no GDT ad service")); }
        });
    }
}
