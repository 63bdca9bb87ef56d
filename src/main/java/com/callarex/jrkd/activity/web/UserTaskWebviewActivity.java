/*
 * Shows a web page whose address and title arrive as intent extras in a WebView, and lets the
 * page's script reach native code through the inner JsBridge. Bridge methods run on a WebView
 * background thread, so most of them only pack their arguments into a map and post a Message to
 * one of several Handlers created on the main thread. Those handlers open share boards, launch
 * other apps, start downloads or open another web activity. Share data moves from those messages
 * into the static fields shareUrl, title, text, imageUrl and shareWxUrl, which the board listeners
 * read later, so a board click must follow the message that filled them. Downloads go through
 * xUtils: app packages report progress in notification 1 and are then handed to installation,
 * while images are saved under AppPaths.ROOT_PATH and are then either sent to a share screen or
 * reported as saved.
 */
package com.callarex.jrkd.activity.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.callarex.jrkd.R;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.share.ImageDownloadTask;
import com.callarex.jrkd.share.ShareActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen that loads the page named by the adUrl extra; the back key and the toolbar menu button
 * both walk the WebView history first and finish the activity only when no earlier page is left.
 */
public class UserTaskWebviewActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "UserTaskWebviewActivity";

    private TextView titleView;

    private SmartRefreshLayout refreshLayout;

    private WebView webView;
    /**
     * One bridge instance lives as long as the activity and is passed to AppUrl.exposeBridge
     * before each load this class starts and on every URL that shouldOverrideUrlLoading sees, so
     * page script always talks to the same object.
     */
    private final JsBridge jsBridge = new JsBridge();

    private ImageView menuButton;

    /**
     * Created at the start of initWebView, before the bridge is first handed to
     * AppUrl.exposeBridge in this class, so the bridge's share and open calls find it set; it
     * holds this activity together with umShareListener and shareClickListener.
     */
    ShareHandler shareHandler;

    private String adUrl = null;//广告链接地址
    private String adTitle = null;//广告标题(分享信息使用)

    private MyApplication appInstance;
    /**
     * The manager and builder are shared by all download callbacks and are set to null in
     * onDestroy, which is why every callback checks both before posting.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Written on every long press whatever was under the finger, and read only when the save item
     * in the dialog is tapped.
     */
    private String saveImagePath = "";//图片的保存路径，长按图片保存事件使用

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_task;
    }

    @Override
    protected void initView() {
        appInstance = MyApplication.getSingleton();
        // The builder is configured once here; the download callbacks only change its text and
        // progress and re-post it under id 1, so each new download reuses the same notification.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.logo);
        notificationBuilder.setAutoCancel(true);
        //获取广告链接和广告标题
        Intent intent = getIntent();
        // Either extra may be missing; a null or empty adUrl is caught in initWebView, which then
        // shows a toast instead of loading anything.
        adUrl = intent.getStringExtra("adUrl");
        adTitle = intent.getStringExtra("adTitle");
        Logger.logDebug(TAG,"mAdUrl = " + adUrl + "," + "mAdTitle = " + adTitle);
        refreshLayout = findViewById(R.id.sv_user_task);
        webView = findViewById(R.id.web_user_task);
        titleView = findViewById(R.id.tv_tool_bar_title);
        menuButton = findViewById(R.id.image_tool_bar_menu1);

        // Must follow the findViewById calls, because initWebView installs listeners on webView
        // and its title callback writes into titleView.
        initWebView();

        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation back goes through AppUrl.goBack, the same call onBackPressed uses, so
                // both entry points behave alike.
                if (webView.canGoBack()) {
                    AppUrl.goBack(webView);
                } else {
                    finish();
                }
            }
        });
        // Pull to refresh and load more are both switched off, so a pull gesture does not reach
        // the listener below while these stay false; onPageFinished still calls finishRefresh to
        // end any refresh that was started.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The bridge is exposed again for adUrl before the reload, in the same order as
                // the first load in initWebView.
                AppUrl.exposeBridge(webView, jsBridge, adUrl);
                webView.loadUrl(adUrl);
            }
        });


        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // For an image hit, the hit result's extra is the image's URL, which becomes the
                // source for the save dialog.
                WebView.HitTestResult result = ((WebView)view).getHitTestResult();
                int type = result.getType();
                // Stored even when the press is not on an image, but the dialog opens only for
                // IMAGE_TYPE, so a stale value is never acted on without a fresh image press.
                saveImagePath = result.getExtra();
                Logger.logDebug(TAG,"saveWebImagePath = " + saveImagePath);
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    showSaveImageDialog();
                }
                // Returning true consumes the long press, so the WebView's own long-press handling
                // such as text selection does not run.
                return true;
            }
        });
    }
    /**
     * Offers a single item; picking it downloads the last long-pressed image with target -1, which
     * downloadShareImage treats as a plain save that only reports the saved path.
     */
    private void showSaveImageDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String[] items = new String[] {"保存图片"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadShareImage(saveImagePath,-1);
                }
            });
            builder.show();
        }catch (Exception e){
            e.printStackTrace();
            DeviceUtils.showToast("获取资源失败...请重启app!");
        }
    }
    /**
     * Installs the download, chrome and page clients, applies settings, exposes the bridge, writes
     * a cookie carrying the first open id and the version code, and loads adUrl last, so the first
     * request already carries the cookie and the first page can already call the bridge.
     */
    private void initWebView() {
        this.shareHandler  = new ShareHandler(this.appInstance,this,umShareListener,shareClickListener);
        WebSettings webSettings = webView.getSettings();
        // Downloads the page starts are not handled by the WebView itself; any that fail the check
        // below are dropped with no message to the user.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // only an app package that a page of the own site starts is saved as an apk and installed
                if (AppUrl.isOwnSite(webView.getUrl()) && DeviceUtils.isApkDownload(url, mimetype)) {
                    downloadApk(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar follows the document title of each page, so it changes as the user
                // navigates inside the WebView.
                titleView.setText(title);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; the bridge call comes
                // first so it sees the address about to load.
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse response = null;
                if(!url.startsWith("http") && !url.startsWith("https")){
                    if (url.indexOf(".qq.com") > -1){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }else{
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends any refresh started by the refresh listener once the reloaded page is done;
                // the null check covers a page finishing before the layout field is set.
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
                Logger.logDebug(TAG,"onPageFinished");
            }
        });
        // Script must be on for the page to call JsBridge; DOM storage lets the page use local
        // storage, and wide viewport with overview mode fits the page's layout width to the
        // screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Stops the WebView from offering to store form passwords.
        webSettings.setSavePassword(false);
        // LOAD_DEFAULT uses the cache according to the responses' HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // The bridge is exposed for adUrl before the first load so the first page can already call
        // it.
        AppUrl.exposeBridge(webView, jsBridge, adUrl);
        String[] ids = StringUtils.getOpenIds(MyApplication.getAppContext());
        String openId = "";
        // Only the first open id is used. Example: ids {"abc","def"} with version code 12 give the
        // value xz_qwz_appkey=abc!android!12; a null or empty array leaves the id part empty.
        if (ids != null && ids.length > 0){
            Logger.logDebug(TAG,"获取openid = " + ids[0]);
            openId = ids[0];
        }
        // createInstance must run before CookieSyncManager.getInstance() further down, which
        // throws when no instance has been created.
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String adCookie ="xz_qwz_appkey="+openId + "!android!" + DeviceUtils.getVersionCode() +"; domain="+AppUrl.DOMAN;
        // The cookie is set for the adUrl address and carries a domain attribute taken from
        // AppUrl.DOMAN; sync() then flushes it before the load.
        cookieManager.setCookie(adUrl,adCookie);
        CookieSyncManager.getInstance().sync();
        // Only a non-null, non-empty adUrl is loaded; otherwise a toast says the article URL could
        // not be fetched and the WebView stays blank.
        if (adUrl != null && !("").equals(adUrl)){
            webView.loadUrl(adUrl);
        }else {
            DeviceUtils.showToast("获取文章url失败");
        }
        Logger.logDebug("TAG", "新闻阅读加载完成");
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void onClickView(View view) {

    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initView has set webView.
        if (webView != null && webView.canGoBack()){
            AppUrl.goBack(webView);
        }else {
            finish();
        }
    }

    /**
     * Downloads url into a time-stamped file, shows progress in notification 1 and, once the file
     * is saved, hands it to DeviceUtils.installApk. Called by the download listener and by
     * openHandler; only the newest task is kept in downloadTask, so onDestroy can cancel just that
     * one.
     */
    protected void downloadApk(String url){
        RequestParams params = new RequestParams(url);
        // A connect timeout of 10 seconds.
        params.setConnectTimeout(10000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The pattern gives a 14-digit year-to-second stamp, so downloads started in different
        // seconds get their own files under the TGApk folder.
        params.setSaveFilePath(AppPaths.ROOT_PATH+"TGApk/tuigung"+sdf.format(new Date())+".apk");
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                //请求成功
                onDownloaded(result);
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // On failure the shared notification drops its bar and shows a failure text; it
                // stays posted until the user or onDestroy removes it.
                DeviceUtils.showToast("下载失败 "+throwable.getMessage());
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载失败!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
                //主动调用取消请求的回调方法
                Logger.logDebug(TAG, "主动取消.." + cancelledException.getMessage());
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onWaiting() {
            }
            // Not a ProgressCallback method; called only from onSuccess with the saved file.
            public void onDownloaded(File result) {
                DeviceUtils.showToast("下载成功");
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载成功!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
                // Installation starts only when the saved name ends in .apk, which the save path
                // set above always gives.
                if (result.getName().endsWith(".apk")) {
                    DeviceUtils.showToast("开始安装apk...请稍等");
                    DeviceUtils.installApk(UserTaskWebviewActivity.this, result.getAbsolutePath(), false);
                }
            }
            @Override
            public void onStarted() {
                DeviceUtils.showToast("开始后台下载...");
                if (notificationBuilder != null && notificationManager != null) {
                    // Resets the bar to 0 of 100 so the progress of an earlier download is not
                    // left showing.
                    notificationBuilder.setProgress(100, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The multiply happens in long arithmetic before the int cast, so large files do
                // not overflow. Example: 5242880 of 20971520 bytes gives 524288000 / 20971520 =
                // 25.
                int progress = (int) (current * 100 / total);
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }
        });
    }

    /**
     * Handle of the last app package download, kept so onDestroy can cancel it; each downloadApk
     * call replaces it.
     */
    private Callback.Cancelable downloadTask = null;


    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread. Message 102 comes from JsBridge.open with openType "2" and carries the url
     * to download; other codes are ignored.
     */
    private Handler openHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 102:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    final String url = (String) map.get("url");
                    downloadApk(url);
                    break;
            }
        }
    };



    /**
     * Static, so the reference outlives any one activity instance; each share path builds a new
     * ShareAction, and onDestroy drops the reference.
     */
    private  static ShareAction shareAction = null;

    /**
     * Share data written by shareTargetHandler, shareActionHandler and ShareHandler's default
     * route, and read later by the board listeners, fileShareHandler and downloadShareImage when
     * building intents; being static, the last written values win across instances.
     */
    static String shareUrl;
    static String shareWxUrl;
    static String imageUrl;
    static String text;
    static String title;
    /**
     * Handles shareImageWXOrWEIXIN_CIRCLE: stores the share fields, then downloads the image with
     * target 2 for "WX" or 1 for "CIRCLE"; the bridge upper-cased the target, so "wx" matches too,
     * and any other value stores the fields and stops.
     */
    private Handler shareTargetHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    shareUrl = (String) map.get("url");
                    title = (String) map.get("title");
                    text = (String) map.get("text");
                    imageUrl = (String) map.get("image");
                    shareWxUrl = (String) map.get("wxurl");
                    String shareTarget = (String) map.get("shareTarget");
                    if(shareTarget.equals("WX")){
                        //分享到微信好友
                        downloadShareImage(imageUrl,2);
                    }else if(shareTarget.equals("CIRCLE")){
                        //分享到微信朋友圈
                        downloadShareImage(imageUrl,1);
                    }
                    break;
            }
        }
    };
    /**
     * Maps a board choice to a download target, WEIXIN to 2 and WEIXIN_CIRCLE to 1, using the
     * stored imageUrl; other platforms are ignored.
     */
    private ShareBoardlistener imageShareListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                //分享到微信好友
                downloadShareImage(imageUrl,2);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //分享到微信朋友圈
                downloadShareImage(imageUrl,1);
            }
        }
    };
    /**
     * Shows a short wait toast; bridge methods post here because a Toast needs a looper thread and
     * their own thread has none.
     */
    private Handler loadingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Toast.makeText(UserTaskWebviewActivity.this,"数据获取中，请稍后...",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Handles shareImage: stores the share fields, then opens a board of four platforms whose
     * clicks are routed to boardListener rather than shared directly.
     */
    private Handler shareActionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    shareUrl = (String) map.get("url");
                    title = (String) map.get("title");
                    text = (String) map.get("text");
                    imageUrl = (String) map.get("image");
                    shareWxUrl = (String) map.get("wxurl");
                    shareAction = new ShareAction(UserTaskWebviewActivity.this);
                    shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(boardListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl).open();
                    break;
            }
        }
    };
    /**
     * Click handler for the board that ShareHandler opens on its default route. WEIXIN sends title
     * followed by shareUrl as plain text to the messenger's share screen; WEIXIN_CIRCLE starts its
     * timeline screen with the same text in the Kdescription extra; every other platform shares
     * through the library with the stored image, text and target URL, reporting to
     * umShareListener.
     */
    private ShareBoardlistener shareClickListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setComponent(new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                // Every result for request codes 10001 and 1000 comes back through
                // onActivityResult, which forwards all results to UMShareAPI.
                startActivityForResult(intent, 10001);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("Kdescription", title + shareUrl);
                startActivityForResult(intent, 1000);
            } else {
                UMImage image = new UMImage(UserTaskWebviewActivity.this,imageUrl);
                shareAction = new ShareAction(UserTaskWebviewActivity.this);
                shareAction
                        .setPlatform(share_media)
                        .withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareUrl).share();
            }
        }
    };
    private Handler fileShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            String imagePath = map.get("filepath").toString();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", new File(imagePath));
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            switch (msg.what) {
                case 2:
                    Intent wxintent = new Intent(Intent.ACTION_SEND);
                    wxintent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                    wxintent.setType("text/plain");
                    wxintent.setComponent(new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI"));
                    wxintent.setAction(Intent.ACTION_SEND);
                    startActivityForResult(wxintent, 10001);
                    break;
                case 1:
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("Kdescription", title + shareUrl);
                    intent.putExtra(Intent.EXTRA_STREAM,uri );
                    startActivityForResult(intent, 1000);
                    break;
                case 3:
                    Intent imageintent = new Intent();
                    imageintent.setType("image/*");
                    imageintent.setComponent(new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI"));
                    imageintent.setAction(Intent.ACTION_SEND);
                    imageintent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(imageintent);
                    break;
            }
        }
    };

    /**
     * Downloads imageUrl and acts on target: 1 starts the timeline share with image and text, 2
     * sends the image alone to the chat share screen, -1 only reports where the file was saved,
     * and any other value saves silently. Callers are the save dialog with -1 and
     * imageShareListener and shareTargetHandler with 1 or 2.
     */
    private void downloadShareImage(String imageUrl,final int target){
        Logger.logDebug(TAG,"imageUrl = " + imageUrl);
        RequestParams params = new RequestParams(imageUrl);
        params.setConnectTimeout(10000);
        // A saved picture (target -1) gets a file of its own, so a later save keeps it.
        params.setSaveFilePath(AppPaths.ROOT_PATH + "ShareImage/" + (target == -1 ? "save" + System.currentTimeMillis() : "abcd") + ".jpg");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onDownloaded(result);
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Logger.logDebug(TAG,"下载分享图片失败," + throwable.getMessage());
                // Every failure, network errors included, shows the same toast, which points to
                // the storage permission.
                DeviceUtils.showToast("分享图片获取失败!请在设置中打开读写SD卡权限");
            }
            // Not a CommonCallback method; called only from onSuccess, and picks the URI form the
            // same way fileShareHandler does.
            public void onDownloaded(File result) {
                Logger.logDebug(TAG,"下载分享图片成功," + result.getAbsolutePath());
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", result);
                } else {
                    uri = Uri.fromFile(result);
                }
                if(target == 1){
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("Kdescription", title + shareUrl);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                    startActivityForResult(intent, 1000);
                }else if(target == 2){
                    Intent imageintent = new Intent();
                    imageintent.setType("image/*");
                    imageintent.setComponent(new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI"));
                    imageintent.setAction(Intent.ACTION_SEND);
                    imageintent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(imageintent);
                }else if(target == -1){
                    DeviceUtils.showToast("保存成功! \n保存路径: " + result.getAbsolutePath());
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Click handler for the board shareActionHandler opens. WEIXIN_CIRCLE runs ImageDownloadTask
     * on another thread with fileShareHandler and code 1; WEIXIN sends title and shareUrl as plain
     * text; all other platforms share through the library with the stored fields.
     */
    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //分享到微信朋友圈
                appInstance.runOnOtherThread(new ImageDownloadTask(fileShareHandler,
                        appInstance, imageUrl, 1));
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                //分享到微信朋友
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                intent.setType("text/plain");
                intent.setComponent(new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                startActivityForResult(intent, 10001);
            } else {
                //微信以外的分享
                UMImage image = new UMImage(UserTaskWebviewActivity.this, imageUrl);
                shareAction = new ShareAction(UserTaskWebviewActivity.this);
                shareAction
                        .setPlatform(share_media)
                        .withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareUrl).share();
            }
        }
    };
    /**
     * Toasts the outcome of shares that run through the library; shares started by plain intents
     * to the messenger's screens do not report here.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.logInfo("plat", "platform" + platform);
            Toast.makeText(UserTaskWebviewActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(UserTaskWebviewActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(UserTaskWebviewActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * JS和H5交互类
     * */
    private final class JsBridge{
        /**
         * With a link that does not start with http, it copies the link to the clipboard and
         * launches the shopping app package if it is installed. An http link opens in that
         * package's named activity, defaulting to its browser activity, and falls back to
         * open(link, "1"), a new in-app web activity, when the package is missing or the launch
         * throws. A null or empty link does nothing.
         */
        @JavascriptInterface
        public void toOpenTaoBaoApp(final String link,final String activityName){
            String taobaoActivityName = activityName;
            if(taobaoActivityName == null || taobaoActivityName.equals("")){
                taobaoActivityName = "com.taobao.browser.BrowserActivity";
            }
            if (link != null && !("").equals(link) && !link.startsWith("http")){
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", link);
                clipboard.setPrimaryClip(clip);
                //如果安装淘宝，自动打开淘宝app
                if(DeviceUtils.isPackageInstalled("com.taobao.taobao")){
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try{
                        // getLaunchIntentForPackage returns null when the package has no launcher
                        // entry; startActivity then throws and the catch shows the not-found
                        // toast.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                        startActivity(intent);
                    }catch (Exception e){
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                }else{
                    DeviceUtils.showToast("没有找到淘宝app");
                }
            }else{
                if (link != null && !("").equals(link) && link.startsWith("http")){
                    if (DeviceUtils.isPackageInstalled("com.taobao.taobao")){
                        try{
                            DeviceUtils.showToast("正在打开淘宝app...");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link));
                            intent.setClassName("com.taobao.taobao", taobaoActivityName);
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            open(link,"1");
                        }
                    }else {
                        open(link,"1");
                    }
                }
            }
        }

        //跳转到资讯分享页面
        @JavascriptInterface
        public void startZQShareArtical(){
            Logger.logDebug(TAG,"startZQShareArtical");
            // Asks UIHelper to open the main tab screen, passing this activity, "zq" and 1.
            UIHelper.getInstance().openMainTab(UserTaskWebviewActivity.this,"zq",1);
        }
        /**
         * The four share overloads differ only in which keys they put into the map and all post
         * message 1 to shareHandler; ShareHandler reads absent keys as null, so wxurl,
         * articlemodel and sharewechat may be missing.
         */
        @JavascriptInterface
        public void share(String title,String text,String imageUrl,String url){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imageUrl);
            map.put("url", url);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }
        @JavascriptInterface
        public void share(String title,String text,String imageUrl,String url,String articleModel){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imageUrl);
            map.put("url", url);
            map.put("articlemodel",articleModel);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }
        @JavascriptInterface
        public void share(String title,String text,String imageUrl,String url,String wxUrl,String articleModel){
            Logger.logDebug(TAG,"url = " + url + "\nwxurl = " + wxUrl);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imageUrl);
            map.put("url", url);
            map.put("articlemodel",articleModel);
            map.put("wxurl",wxUrl);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }
        @JavascriptInterface
        public  void share(String title,String text,String imageUrl,String url,String wxUrl,String articleModel,String sharewechat){
            Logger.logDebug(TAG,"image = " + imageUrl);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imageUrl);
            map.put("url", url);
            map.put("articlemodel",articleModel);
            map.put("wxurl",wxUrl);
            map.put("sharewechat",sharewechat);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }
        @JavascriptInterface
        public  void shareImage(String title,String text,String imageUrl,String url,String wxUrl,String articleModel){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imageUrl);
            map.put("url", url);
            map.put("articlemodel", articleModel);
            map.put("wxurl",wxUrl);

            loadingHandler.sendMessage(loadingHandler.obtainMessage(1,new HashMap<String,Object>()));
            shareActionHandler.sendMessage(shareActionHandler.obtainMessage(1,map));
        }
        @JavascriptInterface
        public void shareImageWx(String imageUrl){
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1,new HashMap<String,Object>()));

            appInstance.runOnOtherThread(new ImageDownloadTask(fileShareHandler,
                    appInstance, imageUrl, 3));
        }

        @JavascriptInterface
        public  void shareImageWXOrWEIXIN_CIRCLE(String title,String text,String imageUrl,String url,String wxUrl,String articleModel,String shareTarget){
            Logger.logDebug(TAG,"shareImageWXOrWEIXIN_CIRCLE--------" + " " + imageUrl);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imageUrl);
            map.put("url", url);
            map.put("articlemodel",articleModel);
            map.put("wxurl",wxUrl);
            map.put("shareTarget",shareTarget.toUpperCase());
            shareTargetHandler.sendMessage(shareTargetHandler.obtainMessage(1,map));
        }



        /**
         * 使用系统默认浏览器打开H5页面
         * */
        @JavascriptInterface
        public void toOpenBrowser(String url){
            // The system picks the app for the address, which for an http link is normally the
            // default browser.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }


        @JavascriptInterface
        public void open(String url,String openType){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("url", url);
            map.put("openType",openType);
            if(openType.equals("1")){
                //打开一个activity webview
                shareHandler.sendMessage(shareHandler.obtainMessage(101, map));
            }else if(openType.equals("2")){
                //下载apk
                openHandler.sendMessage(openHandler.obtainMessage(102, map));
            }
        }
    }

    /**
     * Static nested Handler that keeps its own references to the app, the activity and both
     * listeners instead of reaching an outer instance, but still writes the outer class's static
     * share fields. Message 1 chooses a share route from a share code; message 101 opens
     * OpenWebActivity.
     */
    static class ShareHandler extends Handler{
        private MyApplication app;
        private UMShareListener umShareListener;
        private ShareBoardlistener shareBoardListener;
        private Activity activity;
        public ShareHandler(MyApplication app,Activity activity, UMShareListener umShareListener, ShareBoardlistener shareBoardListener){
            this.app = app;
            this.activity = activity;
            this.umShareListener = umShareListener;
            this.shareBoardListener = shareBoardListener;
        }
        @Override
        public void handleMessage(Message msg) {
             switch (msg.what){
                 case 1:
                     Map<String, Object> shareMap = (Map<String, Object>) msg.obj;
                     // The code starts from config, becomes "3" when the article share mode and
                     // the page's articlemodel are both "2", and becomes empty when no share app
                     // id is set; that last check wins. Example: config "1", mode "2",
                     // articlemodel "2" with an app id gives "3"; the same with an empty app id
                     // gives "".
                     String shareCode = app.getConfig().getShareType();
                     final String pageUrl = shareMap.get("url").toString();
                     String articlemodel = (String)shareMap.get("articlemodel");
                     if("2".equals(app.getConfig().getArticleShareMode()) && "2".equals(articlemodel)){
                        shareCode = "3";
                     }
                     if(StringUtils.isEmpty(app.getShareConfig().getShareAppId())){
                        shareCode = "";
                     }
                     Logger.logDebug("UserTaskWebviewActivity","shareCode = " + shareCode);
                     // Code 3 hands every share field to ShareActivity. If starting it throws,
                     // each installed package in the semicolon-separated assistant list gets an
                     // uninstall prompt; with an empty list a toast asks the user to install an
                     // assistant instead.
                     if("3".equals(shareCode)){
                         Intent myIntent = new Intent(activity, ShareActivity.class);
                         myIntent.putExtra("url", (String) shareMap.get("url"));
                         myIntent.putExtra("image", (String) shareMap.get("image"));
                         myIntent.putExtra("text", (String) shareMap.get("text"));
                         myIntent.putExtra("title", (String) shareMap.get("title"));
                         myIntent.putExtra("wxurl", (String) shareMap.get("wxurl"));
                         myIntent.putExtra("sharewechat",(String)shareMap.get("sharewechat"));
                         try {
                             activity.startActivity(myIntent);
                         }catch (Exception e){
                             Logger.logDebug("UserTaskWebviewActivity","error = " + e.getMessage());
                             String helperPackages = app.getConfig().getShareAssistantPackages();
                             if(StringUtils.isNotEmpty(helperPackages)){
                                 int index = 0;
                                 for (String helperPackage:helperPackages.split(";")) {
                                    try{
                                        if(DeviceUtils.isPackageInstalled(helperPackage)){
                                           Intent uninstallIntent = new Intent();
                                           Uri packageUri = Uri.parse("package:" + helperPackage);
                                           uninstallIntent.setAction(Intent.ACTION_DELETE);
                                           uninstallIntent.setData(packageUri);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();
                                           activity.startActivity(uninstallIntent);
                                        }
                                    }catch (Exception ee){
                                        ee.printStackTrace();;
                                    }
                                     index++;
                                     if(index == helperPackages.split(";").length){
                                     }
                                 }
                             }else {
                                 Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                                 break;
                             }
                         }
                         break;
                     }
                     // Code 1 opens the page URL in whatever app handles ACTION_VIEW instead of
                     // sharing it.
                     if ("1".equals(shareCode)){
                         Intent intent = new Intent();
                         intent.setAction(Intent.ACTION_VIEW);
                         intent.setData(Uri.parse(pageUrl));
                         activity.startActivity(intent);
                     }else {
                         // Every code other than "1" and "3" reaches here, and the image entry
                         // must be present.
                         UMImage image = new UMImage(activity, shareMap.get("image").toString());
                         // Code 2 opens a board with only QQ and QZONE, sharing through the
                         // library directly and reporting to umShareListener.
                         if ("2".equals(shareCode)) {
                             shareAction = new ShareAction(activity);
                             shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                     .withText(shareMap.get("text").toString())
                                     .withTitle(shareMap.get("title").toString())
                                     .withMedia(image)
                                     .setCallback(umShareListener)
                                     .withTargetUrl(pageUrl).open();
                             break;
                         } else {
                             // Any other code, empty included, stores the share fields and opens
                             // the four-platform board, whose clicks go to shareClickListener.
                             shareUrl = (String) shareMap.get("url");
                             title = (String) shareMap.get("title");
                             text = (String) shareMap.get("text");
                             imageUrl = (String) shareMap.get("image");
                             shareWxUrl =(String)shareMap.get("wxurl");
                             shareAction = new ShareAction(activity);
                             shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                     .setShareboardclickCallback(shareBoardListener)
                                     .withText(text)
                                     .withTitle(title)
                                     .withTargetUrl(shareUrl).open();
                         }
                     }
                     break;
                 case 101:
                     Map<String, Object> map = (Map<String, Object>) msg.obj;
                     final String url = (String) map.get("url");
                     Intent intent = new Intent(activity, OpenWebActivity.class);
                     intent.putExtra("url",url);
                     activity.startActivity(intent);
                     break;
             }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareAction != null){
            shareAction = null;
        }
        if (notificationBuilder != null){
            notificationBuilder = null;
            notificationManager.cancel(1);
            notificationManager = null;
        }
        if (downloadTask != null){
            Logger.logDebug(TAG,"onDestroy -- " + downloadTask.isCancelled());
            downloadTask.cancel();
            downloadTask = null;
        }
    }
}
