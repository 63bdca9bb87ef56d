/*
 * Shares a video to one platform or through a board of four platforms, using a title, description,
 * thumbnail and separate QQ and WeChat links read from the launching intent. onCreate stores the
 * extras and picks the video address. The first window focus gain builds a UMVideo and starts the
 * share. Board clicks go to listeners that rebuild the video from the current fields.
 * videoShareLaunched and videoShareInProgress decide, on each later focus gain, whether the
 * activity finishes, and umShareListener clears the in-progress flag on every outcome.
 */
package com.callarex.jrkd.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.callarex.jrkd.R;
import com.callarex.jrkd.util.Logger;

public class ShareVideoActivity extends Activity {

	private final String TAG = "ShareVideoActivity";
	/**
	 * Address handed to UMVideo; onCreate sets it according to shareTarget, and a board click on
	 * moments may overwrite it.
	 */
	private String videoUrl;//分享视频地址
	private String videoTitle;//分享视频标题
	private String videoThumbUrl;//分享视频缩略图
	private String videoDescription;//分享视频内容
	/**
	 * Link used for QQ, QZONE, direct WeChat and the board; a moments pick on the board overwrites
	 * it with videoWxUrl.
	 */
	private String videoTargetUrl;//分享视频链接
	private String videoWxUrl;//分享视频微信链接
	/**
	 * Platform key; null or any value not matched in onWindowFocusChanged opens the board.
	 */
	private String shareTarget;//分享参数

	/**
	 * 0 until the first focus gain, then 1, so the share starts only once per instance.
	 */
	int videoShareLaunched = 0;
	/**
	 * Set to true only by a board click on a platform other than WeChat; while it is true, later
	 * focus gains leave the activity open.
	 */
	boolean videoShareInProgress = false;


	private ShareBoardlistener videoBoardClickListener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// WeChat picks show a toast and leave videoShareInProgress false, so the next focus
			// gain can finish the activity.
			if(share_media == SHARE_MEDIA.WEIXIN){
				Toast.makeText(ShareVideoActivity.this,"微信启动中，请稍后...",Toast.LENGTH_SHORT).show();
			}else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(ShareVideoActivity.this,"微信启动中，请稍后...",Toast.LENGTH_SHORT).show();
				// Example: with videoWxUrl "w" and videoTargetUrl "q", picking moments sets both
				// the link and the video address to "w", and both fields stay "w" for later shares
				// from this instance.
				if(videoWxUrl!=null && !("".equals(videoWxUrl))) {
					videoTargetUrl = videoWxUrl;
					videoUrl= videoWxUrl;
				}
			}else{
				videoShareInProgress = true;
			}

			// The video is rebuilt here so that the address swap above is used, instead of the
			// video attached when the board opened.
			UMVideo video = new UMVideo(videoUrl);
			video.setTitle(videoTitle);
			video.setDescription(videoDescription);
			video.setThumb(new UMImage(ShareVideoActivity.this, videoThumbUrl));

			new ShareAction(ShareVideoActivity.this).setPlatform(share_media).setCallback(umShareListener).withText(videoDescription).withTitle(videoTitle).withTargetUrl(videoTargetUrl).withMedia(video).share();
		}
	};

	/**
	 * Same steps as videoBoardClickListener; this one is registered on the direct WeChat and
	 * moments shares.
	 */
	private ShareBoardlistener videoWechatBoardClickListener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if(share_media == SHARE_MEDIA.WEIXIN){
				Toast.makeText(ShareVideoActivity.this,"微信启动中，请稍后...",Toast.LENGTH_SHORT).show();
			}else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(ShareVideoActivity.this,"微信启动中，请稍后...",Toast.LENGTH_SHORT).show();
				if(videoWxUrl!=null && !("".equals(videoWxUrl))) {
					videoTargetUrl = videoWxUrl;
					videoUrl= videoWxUrl;
				}
			}else{
				videoShareInProgress = true;
			}

			UMVideo video = new UMVideo(videoUrl);
			video.setTitle(videoTitle);
			video.setDescription(videoDescription);
			video.setThumb(new UMImage(ShareVideoActivity.this, videoThumbUrl));


			new ShareAction(ShareVideoActivity.this).setPlatform(share_media).setCallback(umShareListener).withText(videoDescription).withTitle(videoTitle).withTargetUrl(videoTargetUrl).withMedia(video).share();
		}
	};

	/**
	 * Each outcome shows a toast and clears videoShareInProgress, letting the next focus gain
	 * finish the activity.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(ShareVideoActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
			videoShareInProgress = false;

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShareVideoActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
			videoShareInProgress = false;

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShareVideoActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
			videoShareInProgress = false;

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qzm_share);

		// Absent extras stay null here, with no "" defaults, so UMVideo and the share calls may
		// receive null.
		Intent shareIntent = getIntent();
		videoTitle = shareIntent.getStringExtra("shareTitle");//分享视频标题
		videoThumbUrl = shareIntent.getStringExtra("shareVideoThumbImgUrl");//分享视频图片
		videoDescription = shareIntent.getStringExtra("shareContent");//分享视频描述
		videoTargetUrl = shareIntent.getStringExtra("shareQQUrl");//分享视频qq地址
		videoWxUrl = shareIntent.getStringExtra("shareWXUrl");//分享视频微信地址
		shareTarget = shareIntent.getStringExtra("shareTarget");//分享参数
		// Moments uses the WeChat link as the video address, and every other value uses the QQ
		// link: "weixintmline" gives videoWxUrl, while "qq" or null gives videoTargetUrl.
		if(shareTarget != null && "weixintmline".equals(shareTarget)) {
			videoUrl = videoWxUrl;
		}else{
			videoUrl = videoTargetUrl;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			// First focus gain only: builds the video from the fields set in onCreate and
			// dispatches on shareTarget.
			if (videoShareLaunched == 0) {
				videoShareLaunched = 1;
				UMVideo video = new UMVideo(videoUrl);
				video.setThumb(new UMImage(ShareVideoActivity.this, videoThumbUrl));
				video.setTitle(videoTitle);
				video.setDescription(videoDescription);
				if (shareTarget != null) {
					Logger.logWarn("ShareActivity", "sharewechat = " + shareTarget);
					// The WeChat branches register videoWechatBoardClickListener, and the QQ
					// branches register umShareListener. Moments uses videoWxUrl as its link, and
					// the other branches use videoTargetUrl.
					if ("weixin".equals(shareTarget)) {//微信好友分享
						new ShareAction(ShareVideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setShareboardclickCallback(videoWechatBoardClickListener).withTitle(videoTitle).withText(videoDescription).withTargetUrl(videoTargetUrl).withMedia(video).share();
					} else if ("weixintmline".equals(shareTarget)) {//微信朋友圈分享
						new ShareAction(ShareVideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(videoWechatBoardClickListener).withTitle(videoTitle).withText(videoDescription).withTargetUrl(videoWxUrl).withMedia(video).share();
					} else if ("qq".equals(shareTarget)) {//QQ分享
						new ShareAction(ShareVideoActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(videoTitle).withText(videoDescription).withTargetUrl(videoTargetUrl).withMedia(video).share();
					} else if ("qzone".equals(shareTarget)) {//QQ空间分享
						new ShareAction(ShareVideoActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(videoTitle).withText(videoDescription).withTargetUrl(videoTargetUrl).withMedia(video).share();
					} else {//弹出分享版操作所有平台
						Logger.logWarn("ShareActivity", "分享全平台sharewechat = " + shareTarget);
						new ShareAction(ShareVideoActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(videoBoardClickListener).withText(videoDescription).withTitle(videoTitle).withTargetUrl(videoTargetUrl).withMedia(video).open();
					}
				} else {//弹出分享版操作所有平台
					Logger.logWarn("ShareActivity", "分享全平台sharewechat = " + shareTarget);
					new ShareAction(ShareVideoActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(videoBoardClickListener).withText(videoDescription).withTitle(videoTitle).withTargetUrl(videoTargetUrl).withMedia(video).open();
				}
			} else {
				// Later focus gains close the activity unless a share picked from the board is
				// still waiting for its callback.
				if (videoShareInProgress == false) {
					finish();
				}
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI after the base handling, so the share SDK sees
		// results of activities started from this one.
		UMShareAPI.get(ShareVideoActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
