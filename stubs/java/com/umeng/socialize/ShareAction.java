// Stand-in for UMeng share (com.umeng.socialize): a share completes at once and reports onResult on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    /** A test's pick on the board; null picks the first listed platform. */
    public static SHARE_MEDIA boardChoice;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private String text, title, targetUrl;
    private Object media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) { displayList = platforms; return this; }

    public ShareAction setShareboardclickCallback(ShareBoardlistener l) { boardListener = l; return this; }

    public ShareAction setCallback(UMShareListener l) { callback = l; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction withTitle(String title) { this.title = title; return this; }

    public ShareAction withTargetUrl(String url) { targetUrl = url; return this; }

    public ShareAction withMedia(UMImage image) { media = image; return this; }

    public ShareAction withMedia(UMVideo video) { media = video; return this; }

    /** Shows the board: there is no board UI here, so the test's pick or the first listed platform is chosen (posted). */
    public void open() {
        if (displayList.length == 0) return;
        final SHARE_MEDIA first = boardChoice != null ? boardChoice : displayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (boardListener != null) boardListener.onclick(new SnsPlatform(), first);
                else setPlatform(first).share();
            }
        });
    }

    /** Shares to the set platform; the callback, if any, gets onResult(platform) on the main thread. */
    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        android.util.Log.i("ShareAction", "share to " + p + ": " + title + " / " + text + " / " + targetUrl + " / " + media);
        if (p == null || l == null) return;
        // Only onResult is ever sent here, while a real share can also end in onError or onCancel.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { l.onResult(p); }
        });
    }
}
