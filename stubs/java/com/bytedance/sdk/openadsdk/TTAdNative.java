// Stand-in for ByteDance ads (com.bytedance.sdk.openadsdk): loads no ad and reports onError on the main thread
// (a test may set fill to have feed ads filled).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
    }

    /** The only error here: this build has no ad service, so no ad is ever filled. */
    private static final int NO_AD = 20001;

    /** Test hook: when set, each feed ad request is filled with this ad. */
    public static TTFeedAd fill;

    TTAdNative() {
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        final String msg = noAd(slot);
        final TTFeedAd ad = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ad == null) listener.onError(NO_AD, msg);
                else listener.onFeedAdLoad(new ArrayList<TTFeedAd>(Collections.singletonList(ad)));
            }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        final String msg = noAd(slot);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onError(NO_AD, msg); }
        });
    }

    private static String noAd(AdSlot slot) {
        return "no ad for code " + slot.codeId + " (" + slot.adCount + " x " + slot.width + "x" + slot.height
                + "): this build has no ad service";
    }
}
