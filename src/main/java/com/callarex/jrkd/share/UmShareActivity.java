/*
 * Shows a share board for content passed in through the launching Intent and sends the chosen
 * share through the Umeng social SDK. onCreate copies the url, image, text, title and wxurl extras
 * into fields, and the first window focus opens a board listing four platforms. A board tap builds
 * a ShareAction for that platform from those fields, with umShareListener as callback. The sharing
 * flag is set for platforms other than the two WeChat ones and cleared by every callback outcome,
 * and it decides whether a later focus finishes the activity.
 */
package com.callarex.jrkd.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.callarex.jrkd.R;

public class UmShareActivity extends Activity {

    /**
     * Runs when a board entry is tapped. For WEIXIN_CIRCLE a non-empty wxUrl overwrites the url
     * field, so this share and any later one from this activity target wxUrl.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Toast.makeText(UmShareActivity.this, "微信启动中，请稍后...", 200).show();
                if (wxUrl != null && !"".equals(wxUrl)) {
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(UmShareActivity.this, "微信启动中，请稍后...", 200).show();
                if (wxUrl != null && !"".equals(wxUrl)) {
                    url = wxUrl;
                }
            } else {
                // Keeps the activity open on later focus gains until a callback clears the flag.
                sharing = true;
            }
            UMImage image = new UMImage(UmShareActivity.this, imageUrl);
            new ShareAction(UmShareActivity.this).setPlatform(share_media)
                    .withText(text).withTitle(title)
                    .setCallback(umShareListener).withMedia(image)
                    .withTargetUrl(url).share();
        }
    };
    /**
     * Success, error and cancel all reset sharing, so the next focus gain finishes the activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            Log.d("plat", "platform" + media);
            Toast.makeText(UmShareActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            sharing = false;
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {

            Toast.makeText(UmShareActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            sharing = false;
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            Toast.makeText(UmShareActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            sharing = false;
        }
    };

    /**
     * Stays 0 until the board has been opened once, then stays 1 for the life of this instance.
     */
    int boardShown = 0;
    boolean sharing = false;
    String url;
    String imageUrl;
    String text;
    String title;
    String wxUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qzm_share);

        // Any absent extra leaves its field null, and that null is passed to the SDK calls as is.
        Intent intent=getIntent();
        url = intent.getStringExtra("url");
        imageUrl = intent.getStringExtra("image");
        text = intent.getStringExtra("text");
        title = intent.getStringExtra("title");
        wxUrl = intent.getStringExtra("wxurl");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // The share board opens on the first focus; a later focus closes the activity unless a share is running.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (boardShown == 0) {
                boardShown = 1;
                new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(shareBoardListener)
                        .withText(text)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .open();
            } else if (!sharing) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the SDK so it can process returns from the platform apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
