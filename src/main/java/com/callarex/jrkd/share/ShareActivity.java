/*
 * Shares a link with a title, text and image taken from the launching intent, either straight to
 * one platform or through a board of four platforms. onCreate fills the fields, and the first time
 * the window gains focus the share starts. A board click goes to a listener that builds a new
 * ShareAction from those same fields. On each later focus gain, shareLaunched and shareInProgress
 * together decide whether the activity finishes. Every share outcome goes through umShareListener,
 * and onActivityResult passes results on to UMShareAPI.
 */
package com.callarex.jrkd.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.callarex.jrkd.util.Logger;

public class ShareActivity extends Activity {

	/**
	 * Target link; it starts empty, is set in onCreate, and is replaced by wxurl when a board
	 * click picks WeChat moments.
	 */
	String url = "";
	String imageUrl, text, title, wxurl;

	/**
	 * 0 until the first focus gain starts the share, then 1 for the rest of this instance's life,
	 * so the share starts only once per instance.
	 */
	int shareLaunched = 0;

	/**
	 * Set to true only by a board click on QQ or QZONE; while it is false, any later focus gain
	 * closes the activity.
	 */
	boolean shareInProgress = false;

	String sharewechat = "";//分享平台类型
	// 有回调的分享
	private ShareBoardlistener boardClickListener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			// Both WeChat choices only show a toast and leave shareInProgress false; every other
			// platform sets it to true, so the next focus gain does not finish the activity.
			if (share_media == SHARE_MEDIA.WEIXIN) {
				Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
			} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
				// Example: with wxurl "a" and url "b", picking moments sets url to "a", and the
				// field keeps "a" for any later share from this instance; an empty wxurl leaves
				// url as it was.
				if (wxurl != null && !"".equals(wxurl)) { // 微信朋友圈链接
					url = wxurl;
				}
			} else {
				shareInProgress = true;
			}
			// The image is built here from imageUrl because the board opened in
			// onWindowFocusChanged is given no media.
			UMImage image = new UMImage(ShareActivity.this, imageUrl); // 分享图
			new ShareAction(ShareActivity.this).setPlatform(share_media).withText(text).withTitle(title).setCallback(umShareListener).withMedia(image).withTargetUrl(url).share();
		}
	};
	// 有回调的分享--微信分享
	private ShareBoardlistener wechatBoardClickListener = new ShareBoardlistener() {
		// Same steps as boardClickListener; this one is set as the board callback on the direct
		// WeChat and moments shares.
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media == SHARE_MEDIA.WEIXIN) {
				Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
			} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
				if (wxurl != null && !"".equals(wxurl)) {//微信朋友圈链接
					url = wxurl;
				}
			} else {
				shareInProgress = true;
			}
			UMImage image = new UMImage(ShareActivity.this, imageUrl); // 分享图
			new ShareAction(ShareActivity.this).setPlatform(share_media).withText(text).withTitle(title).setCallback(umShareListener).withMedia(image).withTargetUrl(url).share();
		}
	};

	/**
	 * Each outcome (success, error or cancel) shows a toast and clears shareInProgress, so the
	 * next focus gain can finish the activity.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(ShareActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
			shareInProgress = false;
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShareActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
			shareInProgress = false;
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ShareActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
			shareInProgress = false;
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qzm_share);

		// Each absent extra becomes "", so the equals calls below and the string joins never meet
		// null.
		Intent intent = getIntent();
		url = intent.getStringExtra("url"); // 分享链接
		if (url == null) url = "";
		imageUrl = intent.getStringExtra("image"); // 分享中的图片
		if (imageUrl == null) imageUrl = "";
		text = intent.getStringExtra("text"); // 描述
		if (text == null) text = "";
		title = intent.getStringExtra("title"); // 标题
		if (title == null) title = "";
		wxurl = intent.getStringExtra("wxurl"); // 分享链接（微信朋友圈）
		if (wxurl == null) wxurl = "";
		sharewechat = intent.getStringExtra("sharewechat"); //分享平台参数
		if (sharewechat == null) sharewechat = "";
		// Title and text each fill in from the other when empty: title "" with text "Sale" gives
		// both "Sale"; if both are empty, both stay empty.
		if (title.equals("") && (text != null && !text.equals(""))) {
			title = text;
		}
		if (text.equals("") && (title != null && !title.equals(""))) {
			text = title;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// First focus gain only: builds the image with itself as its thumbnail, then picks a
			// platform from sharewechat.
			if (shareLaunched == 0) {
				shareLaunched = 1;
				UMImage image = new UMImage(ShareActivity.this, imageUrl);//分享图
				image.setThumb(imageUrl);//缩略图

				if (sharewechat != null) {
					Logger.logWarn("ShareActivity", "sharewechat = " + sharewechat);
					Logger.logWarn("ShareActivity", "wxurl = " + wxurl);
					Logger.logWarn("ShareActivity", "title = " + title);
					Logger.logWarn("ShareActivity", "url = " + url);
					Logger.logWarn("ShareActivity", "text = " + text);
					Logger.logWarn("ShareActivity", "image = " + imageUrl);
					// "weixin", "weixintmline", "qq" and "qzone" each share straight to one
					// platform. The moments branch targets wxurl instead of url. The WeChat
					// branches register wechatBoardClickListener, while the QQ branches register
					// umShareListener.
					if ("weixin".equals(sharewechat)) {//微信好友分享
						new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setShareboardclickCallback(wechatBoardClickListener).withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
					} else if ("weixintmline".equals(sharewechat)) {//微信朋友圈分享
						new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(wechatBoardClickListener).withTitle(title).withText(text).withTargetUrl(wxurl).withMedia(image).share();
					} else if ("qq".equals(sharewechat)) {//QQ分享
						new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
					} else if ("qzone".equals(sharewechat)) {//QQ空间分享
						new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
					} else {//弹出分享版操作所有平台
						Logger.logWarn("ShareActivity", "分享全平台sharewechat = " + sharewechat);
						new ShareAction(ShareActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(boardClickListener).withText(text).withTitle(title).withTargetUrl(url).open();
					}
				} else {//弹出分享版操作所有平台
					Logger.logWarn("ShareActivity", "分享全平台sharewechat = " + sharewechat);
					new ShareAction(ShareActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(boardClickListener).withText(text).withTitle(title).withTargetUrl(url).open();
				}
			} else {
				// Later focus gains close the activity unless a QQ or QZONE share picked from the
				// board is still waiting for its callback.
				if (!shareInProgress) {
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
		UMShareAPI.get(ShareActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logWarn("ShareActivity", "onDestroy===");
	}
}
