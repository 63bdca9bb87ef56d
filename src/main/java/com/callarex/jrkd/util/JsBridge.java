/*
 * Gives page scripts in a WebView access to native features: each @JavascriptInterface method
 * reads preferences or config, then starts activities, writes the clipboard, posts EventBus
 * events, or returns device and version values. Share requests start at initAndroidShareParm,
 * which parses JSON and routes to share or shareVideo. Both fall back to shareImage when no share
 * app id is stored or when launching the share screen throws. shareImage and the shareImage*
 * helpers lead to downloadImageAndShare, which downloads to one fixed file and dispatches on a
 * numeric share type. Update checks run from checkAppUpdate on the main thread into
 * requestAppUpdate, which may add an UpdateAppDialog. The context, activity and fragment flag are
 * fixed at construction, and most methods call mActivity directly, so they need a non-null
 * activity.
 */
package com.callarex.jrkd.util;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.web.DoWebViewActivity;
import com.callarex.jrkd.activity.web.WebDetailActivity;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.BaseRequest;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.entity.EmptyEntity;
import com.callarex.jrkd.entity.UserSignEntity;
import com.callarex.jrkd.entity.ShareEntity;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.net.requst.AutoCheckAPKVersionEntity;
import com.callarex.jrkd.net.response.CheckAPKVersionResponse;
import com.callarex.jrkd.share.ShareActivity;
import com.callarex.jrkd.share.ShareVideoActivity;
import com.callarex.jrkd.widget.UpdateAppDialog;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * app---js交互类...
 */

public class JsBridge implements Serializable {

    private final String TAG = "AndroidJsUtils";
    /**
     * Used for system services, the clipboard, the permission check, the package manager, string
     * resources and the update progress dialog.
     */
    private Context mContext;
    /**
     * Target of every startActivity call here; several methods also cast it to a concrete activity
     * type to reach its own methods.
     */
    private BaseActivity mActivity;
    /**
     * Read only in button, where it is passed on to toMainWithBtn.
     */
    private boolean isFragment=false;


    /**
     * Stores the three values as given, with no checks; context and activity are kept as separate
     * references and may differ.
     */
    public JsBridge(Context context, BaseActivity activity, boolean fragment) {
        this.mContext = context;
        this.mActivity = activity;
        isFragment=fragment;
    }

    /**
     * 签到
     */
    @JavascriptInterface
    public void userSign() {
        // The flag value 1 is written under the configured sign key before a UserSignEntity is
        // posted on the default EventBus, so any subscriber can react to the sign-in.
        PreferencesUtil.putInt2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getSignParam(), 1);
        EventBus.getDefault().post(new UserSignEntity());
    }

    /**
     * 给js调用关闭loading页
     */
    @JavascriptInterface
    public void closeWebLoading() {
        // Only logs; no native view is touched by this call.
        Logger.logWarn(TAG, "js关闭页面啊");
    }

    public void cleanDataCache(){

    }
    /**
     * 初始化APP分享参数
     */
    @JavascriptInterface
    public void initAndroidShareParm(String shareParmJson) {
        // The raw JSON is logged before parsing, which helps when the page sends malformed
        // parameters.
        Logger.logDebug(TAG, "参数 = " + shareParmJson);
        // A null payload returns without any feedback to the page.
        if (shareParmJson == null) {
            return;
        }
        // Gson returns null for empty input, and the check below skips that case; malformed JSON
        // throws out of this method.
        ShareEntity shareEntity = new Gson().fromJson(shareParmJson,new TypeToken<ShareEntity>() {}.getType());
        if (shareEntity != null) {
            Logger.logDebug(TAG, "获取分享参数 - " + shareEntity.getShareTarget());
            // The target picks the path. "system" opens the Android chooser with a text share, and
            // "copylink" copies the URL. Any other value, such as "weixin", is handled by the
            // articleVideo flag below.
            if (shareEntity.getShareTarget().equals("system")){
                Intent intent= new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, ""+shareEntity.getTitle());
                // The shared text is the title, a fixed label, a newline and then the URL, all in
                // one string.
                intent.putExtra(Intent.EXTRA_TEXT, shareEntity.getTitle()+"。详情链接>>>\n"+shareEntity.getUrl());
                mActivity.startActivity(Intent.createChooser(intent, "系统分享"));
            }else if (shareEntity.getShareTarget().equals("copylink")){
                // Prepending an empty string turns a null URL into the text "null" instead of
                // passing null.
                StringUtils.copyToClipboard("" + shareEntity.getUrl(), mContext);
                DeviceUtils.showToast("复制链接成功!");
            }else{
                // "0" is an image-text share and "1" is a video share; any other value does
                // nothing.
                if (shareEntity.getArticleVideo().equals("0")) {//图文分享
                    share(shareEntity.getTitle(), shareEntity.getText(), shareEntity.getImage(), shareEntity.getUrl(), shareEntity.getWxurl(), shareEntity.getShareTarget());
                } else if (shareEntity.getArticleVideo().equals("1")){//视频分享
                    // shareVideo takes the thumbnail second and the text third, the reverse of
                    // share, so image and text swap places here. For example, the JSON image
                    // becomes shareVideoThumbUrl.
                    shareVideo(shareEntity.getTitle(), shareEntity.getImage(), shareEntity.getText(), shareEntity.getUrl(), shareEntity.getWxurl(), shareEntity.getShareTarget());
                }
            }
        }
    }

    /**
     * 打开评论列表弹窗
     * @param id 文章
     */
    @JavascriptInterface
    public void toOpenCommentListLayout(String id) {
        Logger.logWarn(TAG, "打开评论...");
        // The comment screen is opened only when an activity exists; otherwise the call is
        // ignored.
        if (mActivity!=null){
            UIHelper.Companion.getInstance().toComment(mActivity,id);
        }
    }
    /**
     * 回复评论
     */
    @JavascriptInterface
    public void toOpenCommentTwoDialog(String id,String commentId) {
        Logger.logVerbose(TAG, "打开二级评论框...." + commentId);
        // Only a WebDetailActivity host can reply. The arguments are passed in reverse order:
        // commentId first, then the article id.
        if (mActivity!=null&&mActivity instanceof WebDetailActivity){
            ((WebDetailActivity)mActivity).replyToComment(commentId,id);
        }
    }
    /**
     * 打开 倒计时弹窗，让用户完成奖励任务
     */
    @JavascriptInterface
    public void showRewardColorDialog(String rewradId){
        Logger.logWarn(TAG, "打开奖励动画 -- " + rewradId);
        if (mActivity!=null){
            // Dispatch goes by the concrete host type; hosts other than these three ignore the
            // request.
            if (mActivity instanceof WebDetailActivity){
                ((WebDetailActivity)mActivity).showReward(rewradId);
            } else if (mActivity instanceof DoWebViewActivity) {
                ((DoWebViewActivity)mActivity).showReward(rewradId);
            }else if (mActivity instanceof MainActivity) {
                ((MainActivity)mActivity).showReward(rewradId);
            }
        }
    }

    /**
     * js 调用 app 进行分享(调用分享功能)
     */
    @JavascriptInterface
    public void share(String shareTitle, String shareContent, String shareImageUrl, String shareQQUrl, String shareWXUrl, String shareTarget) {

        Logger.logWarn(TAG, "shareTitle: " + shareTitle);
        Logger.logWarn(TAG, "shareContent: " + shareContent);
        Logger.logWarn(TAG, "shareImageUrl: " + shareImageUrl);
        Logger.logWarn(TAG, "shareQQUrl: " + shareQQUrl);
        Logger.logWarn(TAG, "shareWXUrl: " + shareWXUrl);
        Logger.logWarn(TAG, "shareTarget: " + shareTarget);

        // An empty default means a missing key reads as "", which this code treats the same as
        // null: not initialised.
        String shareappid = PreferencesUtil.getString2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getShareAppId(), "");
        Logger.logWarn(TAG, "shareappid = " + shareappid);
        if (shareappid == null || "".equals(shareappid)) {//app分享功能还没有初始化好,直接分享图片
            // shareImage then routes by target without the share screen, so a share still happens
            // before initialisation.
            shareImage(shareTitle, shareContent, shareImageUrl, shareQQUrl, shareWXUrl, shareTarget);
            return;
        }
        try {
            // Extras use the keys url, image, text, title, wxurl and sharewechat, with the QQ URL
            // under "url". Any exception from building or starting the intent falls back to
            // shareImage below.
            Intent shareIntent = new Intent(mActivity, ShareActivity.class);
            shareIntent.putExtra("url", shareQQUrl);
            shareIntent.putExtra("image", shareImageUrl);
            shareIntent.putExtra("text", shareContent);
            shareIntent.putExtra("title", shareTitle);
            shareIntent.putExtra("wxurl", shareWXUrl);
            shareIntent.putExtra("sharewechat", shareTarget);
            mActivity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            shareImage(shareTitle, shareContent, shareImageUrl, shareQQUrl, shareWXUrl, shareTarget);
        }
    }

    /**
     * js 调用 app 进行分享(调用分享功能)
     *
     * @param shareTitle         分享标题
     * @param shareVideoThumbUrl 分享视频缩略图
     * @param shareContent       分享内容
     * @param shareQQUrl         分享供qq使用的链接
     * @param shareWXUrl         分享供微信使用的链接
     * @param shareTarget        分享目标:[qzone(QQ空间),weixin(微信),weixintmline(微信朋友圈),qq(qq)]
     */
    @JavascriptInterface
    public void shareVideo(String shareTitle, String shareVideoThumbUrl, String shareContent, String shareQQUrl, String shareWXUrl, String shareTarget) {
        // Same initialisation test as share; when it fails, the thumbnail is used as the image for
        // shareImage.
        String shareappid = PreferencesUtil.getString2(MyApplication.Companion.getAppContext(), AppConfig.Companion.getShareAppId(), "");
        if (shareappid == null || "".equals(shareappid)) {//app分享功能还没有初始化好,直接分享图片
            shareImage(shareTitle, shareContent, shareVideoThumbUrl, shareQQUrl, shareWXUrl, shareTarget);
            return;
        }
        try {
            // The video share screen reads a different set of extra keys from ShareActivity, so
            // the two intents are not interchangeable.
            Intent shareIntent = new Intent(mActivity, ShareVideoActivity.class);
            shareIntent.putExtra("shareTitle", shareTitle);
            shareIntent.putExtra("shareVideoThumbImgUrl", shareVideoThumbUrl);
            shareIntent.putExtra("shareContent", shareContent);
            shareIntent.putExtra("shareQQUrl", shareQQUrl);
            shareIntent.putExtra("shareWXUrl", shareWXUrl);
            shareIntent.putExtra("shareTarget", shareTarget);
            mActivity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            shareImage(shareTitle, shareContent, shareVideoThumbUrl, shareQQUrl, shareWXUrl, shareTarget);
        }
    }

    /**
     * js 调用 app[原生 分享图片]
     * @param shareTarget : qzone(QQ空间),weixin(微信),weixintmline(朋友圈),qq(腾讯QQ);
     */
    @JavascriptInterface
    public void shareImage(String shareTitle, String shareContent, String shareImageUrl, String shareQQUrl, String shareWXUrl, String shareTarget) {

        try {
            // Each target is compared with equals on shareTarget, so a null target throws. The
            // catch below turns that into a failure toast.
            if (shareTarget.equals("weixin")) {
                // The WeChat chat share sends text only: the title joined directly to the QQ URL,
                // with no separator.
                UIHelper.Companion.getInstance().shareToWeChat(mActivity, shareTitle + shareQQUrl);
            } else if (shareTarget.equals("weixintmline")) {//微信朋友圈
                // Moments needs the image saved to storage first, so without write permission the
                // user is told to grant it and nothing is shared.
                boolean hasWritePermission = checkWritePermission();
                if (!hasWritePermission) {
                    DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                    return;
                }
                // Type 1 means Moments; the caption is the title joined to the WeChat URL.
                downloadImageAndShare(shareImageUrl, shareTitle + shareWXUrl, 1);
            } else if (shareTarget.equals("qq")) {
                UIHelper.Companion.getInstance().shareToQq(mActivity, shareTitle + shareQQUrl);
            } else if (shareTarget.equals("qzone")) {//分享到QQ空间
                Logger.logWarn(TAG, "分享到QQ空间");
                // The QZone branch builds the same intent as the fallback branch below; it differs
                // only in the log line.
                Intent shareIntent = new Intent(mActivity, ShareActivity.class);
                shareIntent.putExtra("url", shareQQUrl);
                shareIntent.putExtra("image", shareImageUrl);
                shareIntent.putExtra("text", shareContent);
                shareIntent.putExtra("title", shareTitle);
                shareIntent.putExtra("wxurl", shareWXUrl);
                shareIntent.putExtra("sharewechat", shareTarget);
                mActivity.startActivity(shareIntent);
            } else {
                // Any other target, including unknown strings, goes to the share screen with every
                // parameter attached.
                Intent shareIntent = new Intent(mActivity, ShareActivity.class);
                shareIntent.putExtra("url", shareQQUrl);
                shareIntent.putExtra("image", shareImageUrl);
                shareIntent.putExtra("text", shareContent);
                shareIntent.putExtra("title", shareTitle);
                shareIntent.putExtra("wxurl", shareWXUrl);
                shareIntent.putExtra("sharewechat", shareTarget);
                mActivity.startActivity(shareIntent);
            }
        } catch (Exception e1) {
            // Any failure in this method ends in a toast that shows the exception message.
            e1.printStackTrace();
            DeviceUtils.showToast("分享失败..." + e1.getMessage());
        }
    }

    /**
     * js 调用 app[原生]分享图片到 微信
     */
    @JavascriptInterface
    public void shareImageWX(String shareImageUrl) {
        Logger.logDebug(TAG, "分享图片到微信");
        // This and the other image helpers below check write permission first, because the image
        // is saved to storage before sharing.
        boolean hasWritePermission = checkWritePermission();
        if (!hasWritePermission) {
            DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
        } else {
            // Type 2 is the WeChat chat share; the caption is empty because that branch sends only
            // the image.
            downloadImageAndShare(shareImageUrl, "", 2);
        }
    }

    /**
     * js 调用 app[原生]分享图片到 微信朋友圈
     */
    @JavascriptInterface
    public void shareImageWXtmline(String shareImageUrl, String title) {
        boolean hasWritePermission = checkWritePermission();
        if (!hasWritePermission) {
            DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
        } else {
            // Appending "" turns a null title into the text "null" in the caption.
            downloadImageAndShare(shareImageUrl, title + "", 1);
        }
    }

    /**
     * js 调用 app[原生]分享图片到 微信朋友圈
     */
    @JavascriptInterface
    public void shareImageWXtmline(String shareImageUrl) {
        boolean hasWritePermission = checkWritePermission();
        if (!hasWritePermission) {
            DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
        } else {
            // Same as the two-argument version but with an empty caption.
            downloadImageAndShare(shareImageUrl, "", 1);
        }
    }

    /**
     * js 调用 app[原生]分享图片到 微信朋友圈
     */
    @JavascriptInterface
    public void shareImageWeixintmline(String shareImageUrl) {
        boolean hasWritePermission = checkWritePermission();
        if (!hasWritePermission) {
            DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
        } else {
            // Same behaviour as the one-argument shareImageWXtmline.
            downloadImageAndShare(shareImageUrl, "", 1);
        }
    }

    /**
     * js 调用 app[原生]分享图片到 QQ
     */
    @JavascriptInterface
    public void shareImageQQ(String shareImageUrl) {
        boolean hasWritePermission = checkWritePermission();
        if (!hasWritePermission) {
            DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
        } else {
            // Type 3 sends the downloaded image to QQ through the Tencent SDK.
            downloadImageAndShare(shareImageUrl, "", 3);
        }
    }

    /**
     * js 调用 app[原生]分享图片到 QZone
     */
    @JavascriptInterface
    public void shareImageQZone(String shareImageUrl) {
        boolean hasWritePermission = checkWritePermission();
        if (!hasWritePermission) {
            DeviceUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
        } else {
            // Type 4 is the QZone variant of the same SDK call.
            downloadImageAndShare(shareImageUrl, "", 4);
        }
    }


    /**
     * js 调用 app 复制内容并判断后打开手机上的淘宝app。如果没有安装，则提示
     *
     * @param content:复制口令
     */
    @JavascriptInterface
    public void onCopy(String content) {
        // Null or empty content returns silently, and nothing is copied.
        if (content == null || "".equals(content)) {
            return;
        }
        // The token is copied before the install check, so it is on the clipboard even when the
        // app is missing.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", content);
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
        }
        String key = AppConfig.Companion.getTaobaoKey();
        // Installation is tested with the configured key, but the launch below uses the literal
        // package name.
        boolean isInstallTaobao = DeviceUtils.isPackageInstalled(key);
        if (isInstallTaobao) {
            DeviceUtils.showToast("淘口令 已复制到 剪切板 ->自动打开 淘宝app");
            //直接打开淘宝
            try {
                // getLaunchIntentForPackage may return null. A null intent or a failed start ends
                // in the catch, which shows a toast.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                mActivity.startActivity(intent);
            } catch (Exception e1) {
                DeviceUtils.showToast("打开淘宝失败...请允许唤醒淘宝");
            }
            // Returns so the not-installed toast below appears only when the check fails.
            return;
        }
        DeviceUtils.showToast("没有找到淘宝app,请先下载淘宝");
    }

    /**
     * js 调用 app 打开手机上的淘宝app(没有app的时候,直接打开淘宝网页版)
     */
    @JavascriptInterface
    public void onTaobao(String taobaoClassName, String taobaoUrl) {
        String packkageClassName;
        // A null or empty class name falls back to the built-in browser activity of that app.
        if (taobaoClassName == null || "".equals(taobaoClassName)) {
            packkageClassName = "com.taobao.browser.BrowserActivity";
        } else {
            packkageClassName = taobaoClassName;
        }
        boolean isInstallTaobao = DeviceUtils.isPackageInstalled(AppConfig.Companion.getTaobaoPackageKey());
        if (isInstallTaobao) {
            DeviceUtils.showToast("正在打开淘宝app...");

            // The explicit component plus the parsed URL as data opens the page inside the
            // installed app. This path has no try, so a failed start propagates.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(taobaoUrl);
            intent.setData(contentUrl);
            intent.setClassName("com.taobao.taobao", packkageClassName);
            mActivity.startActivity(intent);
        } else {
            // Without the app, the same URL goes to the external browser.
            openBrowser(taobaoUrl);
        }
    }

    /**
     * js 调用 app 复制内容并打开支付宝app
     */
    @JavascriptInterface
    public void onZhiFuBao(String shareContent) {
        UIHelper.Companion.getInstance().copyAndOpenAlipay(mActivity,shareContent);
    }

    /**
     * js 调用 app 下载App
     */
    @JavascriptInterface
    public void onLoadApp(String zhuanUrl) {
        // Without write permission, the URL is opened in a browser instead of being downloaded.
        if (!checkWritePermission()) {
            UIHelper.Companion.getInstance().openBrowser(mActivity,zhuanUrl);
            return;
        }
        // DownloadHelper gets the context and the name "ztg"; the download itself is handled
        // there.
        DownloadHelper helper = new DownloadHelper(mContext);
        helper.download(zhuanUrl, "ztg");
    }

    /**
     * js 调用 app 打开网页
     */
    @JavascriptInterface
    public void openBrowser(String url) {
        UIHelper.Companion.getInstance().openBrowser(mActivity,url);
    }

    /**
     * js 调用 app 直接复制内容到剪切板
     */
    @JavascriptInterface
    public void onCopyJust(String msgContent) {
        try {
            // Empty input gets a toast here, unlike onCopy, which returns silently.
            if (msgContent == null || "".equals(msgContent)) {
                DeviceUtils.showToast("要复制的字符串不能为空");
                return;
            }

            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", msgContent);
            // If the clipboard service is null, this throws. The catch only prints the stack
            // trace, so no toast is shown.
            cmb.setPrimaryClip(mClipData);
            DeviceUtils.showToast("复制>" + msgContent + "<成功!现在可以去粘贴了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭顶部页,回到上一页
     */
    @JavascriptInterface
    public void cancel(){
        // The event is posted before the null check, so subscribers hear about it even when there
        // is no activity to finish.
        EventBus.getDefault().post(new EmptyEntity());
        if (mActivity!=null){
            mActivity.finish();
        }
    }

    /**
     * 升级app:根据服务器上的版本号,当前如果是最新的就不做操作
     */
    @JavascriptInterface
    public void checkAppUpdate() {
        // Bridge calls come on the WebView's thread; the progress dialog is made on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // mContext, not mActivity, is passed as the dialog's context.
                requestAppUpdate(mContext);
            }
        });
    }

    /**
     * 获取app的版本号
     */
    @JavascriptInterface
    public int getAppVersion() {
        // Returns the numeric version code, the same value that requestAppUpdate compares against
        // the server's version.
        return DeviceUtils.getVersionCode();
    }
    /**
     * 获取系统版本号
     */
    @JavascriptInterface
    public int getOSVersion(){
        // The API level as an int, for example 28.
        return android.os.Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public String getSystemVersion(){
        // The user-visible release string, unlike the integer from getOSVersion.
        return android.os.Build.VERSION.RELEASE;
    }
    /**
     * 获取app的版本名词
     */
    @JavascriptInterface
    public String getAppVersionName() {
        return DeviceUtils.getVersionName();
    }

    /**
     * js 调用 app 启动手机QQ,同时携带promotersQQ
     */
    @JavascriptInterface
    public boolean openQQ(String promotersQQ) {
        // Returns true only when startActivity did not throw.
        boolean bool = false;Intent intent = new Intent();
        // promotersQQ is appended unchanged at the end of the fixed URI, after the already-encoded
        // query.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + promotersQQ));
        try {
            mActivity.startActivity(intent);
            bool = true;
        } catch (Exception e) {
            DeviceUtils.showToast("未安装手Q或安装的版本不支持");
            bool = false;
        }
        return bool;
    }


    /**
     * 切换底部栏
     */
    @JavascriptInterface
    public void button(int type) {
        // The int is passed as a string, so 2 becomes "2", together with the fragment flag from
        // construction.
        UIHelper.Companion.getInstance().toMainWithBtn(mActivity,type+"",isFragment);
    }
    @JavascriptInterface
    public String getClipboardStr() {

        // Returns "" when there is no context instead of failing.
        if (mContext!=null){
            return StringUtils.getClipboardText(mContext);
        }
        return "";
    }

    /**
     * 下载图片并分享
     *
     * @param shareType 1:微信朋友圈分享 2:微信聊天页面分享 4:分享到qzone 3:分享到qq
     */
    public void downloadImageAndShare(String imageUrl, final String shareText, final int shareType) {
        try {
            // A 10-second connect timeout applies to the image download.
            RequestParams params = new RequestParams(imageUrl);
            params.setConnectTimeout(10000);
            String fileName = "abcd.jpg";
            // Every call saves to the same path, so each download replaces the image saved by the
            // previous one.
            String downloadSaveFileUrl = AppPaths.ROOT_PATH + "ShareImage/" + fileName;
            params.setSaveFilePath(downloadSaveFileUrl);
            x.http().get(params, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Logger.logWarn(TAG, "下载分享图片成功," + result.getAbsolutePath());
                    Uri fileUri;
                    // From API 24 a content URI from FileProvider is used. Its authority string
                    // must match a provider declared for the app. Older releases use a plain file
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上通过FileProvider获取图片Uri
                        fileUri = FileProvider.getUriForFile(MyApplication.Companion.getAppContext(), "com.callarex.jrkd.fileprovider", result);
                    } else {
                        fileUri = Uri.fromFile(result);
                    }
                    // Type codes: 1 is Moments with caption, 2 is a WeChat chat image, 3 is QQ and
                    // 4 is QZone. Only type 1 uses shareText.
                    if (shareType == 1) {
                        UIHelper.Companion.getInstance().shareToWeChatMoments(mActivity,shareText,fileUri);

                    } else if (shareType == 2) {
                        UIHelper.Companion.getInstance().shareImageToWeChat(mActivity,fileUri);
                    } else if (shareType == 3) { //分享QQ

                        Bundle bundle = new Bundle();
                        // The Tencent SDK branches receive the file's absolute path rather than
                        // the URI built above.
                        bundle.putString("imageLocalUrl", result.getAbsolutePath());
                        bundle.putString("appName", mContext.getString(R.string.app_name));
                        bundle.putInt("req_type", 5);//5表示分享图片
                        // This value is the only difference between the QQ bundle and the QZone
                        // bundle further down.
                        bundle.putInt("cflag", 2);

                        // The listener reports the SDK's outcome as toasts; on error it shows the
                        // SDK's numeric code.
                        MyApplication.Companion.getMTencent().shareToQQ(mActivity, bundle, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                DeviceUtils.showToast("分享到QQ成功");
                            }

                            @Override
                            public void onError(UiError uiError) {
                                DeviceUtils.showToast("分享到QQ失败...ex = "+uiError.errorCode);
                            }

                            @Override
                            public void onCancel() {
                                DeviceUtils.showToast("分享到QQ取消");
                            }
                        });
                    } else if (shareType == 4) { //分享QZone
                        Bundle bundle = new Bundle();
                        bundle.putString("imageLocalUrl", result.getAbsolutePath());
                        bundle.putString("appName", mContext.getString(R.string.app_name));
                        bundle.putInt("req_type", 5);//5表示分享图片
                        bundle.putInt("cflag", 1);

                        // Same SDK call as the QQ branch, with cflag 1; the toasts use the same
                        // texts.
                        MyApplication.Companion.getMTencent().shareToQQ(mActivity, bundle, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                DeviceUtils.showToast("分享到QQ成功");
                            }

                            @Override
                            public void onError(UiError uiError) {
                                DeviceUtils.showToast("分享到QQ失败...ex = "+uiError.errorCode);
                            }

                            @Override
                            public void onCancel() {
                                DeviceUtils.showToast("分享到QQ取消");
                            }
                        });
                    } else {
                        // Any other type just reports where the file was saved.
                        DeviceUtils.showToast("下载成功! 文件位置:" + result.getAbsolutePath());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Download failures are logged and shown with the exception message; no share
                    // is attempted.
                    Logger.logWarn(TAG, "下载分享图片失败," + ex.getMessage());
                    DeviceUtils.showToast("分享图片获取失败!" + ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelCause) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Catches errors raised while setting up the request, before any callback runs.
            e.printStackTrace();
            DeviceUtils.showToast("分享失败 ex = " + e.getMessage());
        }
    }

    /**
     * 以下是升级app 需要用到的基本方法
     */
    private void requestAppUpdate(final Context context) {
        // The dialog is cancelable and shown only while the activity is alive. The isShowing check
        // in onFinished handles the case where it never appeared.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setCancelable(true);
        pd.setMessage("正在检查更新...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (mActivity != null && (!mActivity.isFinishing())) {
            pd.show();
        }

        // The request body is an empty parameter entity wrapped with the current version name,
        // then serialised to JSON as jdata.
        AutoCheckAPKVersionEntity checkVerReqPars = new AutoCheckAPKVersionEntity();

        BaseRequest<AutoCheckAPKVersionEntity> updateRequest = new BaseRequest<>();
        updateRequest.setPars(checkVerReqPars);
        updateRequest.setVersion(DeviceUtils.getVersionName());

        String jdata = new Gson().toJson(updateRequest);

        // The configured header and an APP_UPDATE operation parameter go with jdata in a POST.
        RequestParams params = new RequestParams(AppUrl.Companion.getAPP_REQUEST_URL());
        params.setHeader(AppConfig.Companion.getHeaderName(), AppConfig.Companion.getHeaderValue());
        params.addBodyParameter(AppConfig.Companion.getParamName(), "APP_UPDATE");
        params.addBodyParameter("jdata", jdata);

        // The log line shows the call as a query URL, but the request itself is sent as a POST
        // body.
        Logger.logWarn(TAG, "检测版本: url = " + AppUrl.Companion.getAPP_REQUEST_URL() + "?opttype=APP_UPDATE" + "&jdata=" + jdata);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String netStr) {
                Logger.logDebug(TAG, "js 获取版本升级 result = " + netStr);
                // A null parse result shows nothing. A ret other than "ok" shows the server's
                // return_msg. A null datas means there is no update.
                CheckAPKVersionResponse appUdateResponseEntity = new Gson().fromJson(netStr, CheckAPKVersionResponse.class);
                if (appUdateResponseEntity != null) {
                    if (appUdateResponseEntity.getRet().equals("ok")) {
                        if (appUdateResponseEntity.getDatas() == null) {
                            DeviceUtils.showToast("当前已经是最新版本");
                            return;
                        }

                        try {
                            // The server version string is parsed as an int and compared with the
                            // local code. For example, "12" against 11 opens the dialog. A
                            // non-numeric value throws, and the catch shows "already latest".
                            if (Integer.parseInt(appUdateResponseEntity.getDatas().getVersion()) > DeviceUtils.getVersionCode()) {
                                // The force flag is parsed as an int and passed to the dialog,
                                // along with the message and the APK path.
                                int force = Integer.parseInt(appUdateResponseEntity.getDatas().getForce());
                                UpdateAppDialog fragment = new UpdateAppDialog();
                                Bundle data = new Bundle();
                                data.putString("updateMsg", "" + (appUdateResponseEntity.getDatas().getMessage()));
                                data.putString("updateNewApkPath", "" + appUdateResponseEntity.getDatas().getNewapkpath());
                                data.putInt("updateForce", force);
                                fragment.setArguments(data);
                                // The dialog is added only for a live activity.
                                // commitAllowingStateLoss lets the add proceed even after the
                                // activity's state has been saved.
                                if (mActivity != null && (!mActivity.isFinishing())){
                                    FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                                    transaction.add(fragment, "updateAppDialog");
                                    transaction.commitAllowingStateLoss();
                                }

                            } else {
                                DeviceUtils.showToast("当前已经是最新版本");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DeviceUtils.showToast("当前已经是最新版本");
                        }

                    } else {
                        DeviceUtils.showToast("获取版本升级失败 ex = " + appUdateResponseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged; the user sees no message apart from the spinner
                // closing.
                Logger.logDebug(TAG, "js 获取版本升级失败 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelCause) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the spinner is closed on both paths.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * 检测文件写入权限
     * @return :true 有权限
     */
    private boolean checkWritePermission(){
        // Runtime check of write-storage permission; it gates every path that saves an image or
        // APK.
        int pemi = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return pemi == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 友盟回调监听器
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Each share outcome shows a short toast through the application context, so no activity
        // is needed.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.logVerbose("plat", "platform" + platform);
            Toast.makeText(MyApplication.Companion.getAppContext(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MyApplication.Companion.getAppContext(), "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyApplication.Companion.getAppContext(), "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
