// Stand-in for Tencent GDT ads (com.qq.e): a native ad request that loads nothing and reports onNoAD on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.util.AdError;
import java.util.List;

public class NativeMediaAD {
    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, AdError error);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);
    }

    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the GDT SDK, which fetches up to count ads, this ignores count and the ids and only
     * posts onNoAD.
     */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onNoAD(new AdError(5004, "no ad: this build has no GDT ad service")); }
        });
    }
}
