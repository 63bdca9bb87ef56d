/*
 * Shows one web article in a WebView, with a banner ad, pull-to-refresh reloading and a JavaScript
 * bridge that lets the page ask the app to share, open other apps or pages, or download and
 * install an APK. Bridge share and download requests are packed into a Map and posted as Messages
 * to Handlers created on the main thread, so the actual UI work runs there. Share data is handed
 * on through static fields: handlers write them before opening a share board, and the board click
 * listeners and fileShareHandler read them later. Downloads use xUtils with progress in
 * notification id 1, and onDestroy cancels both the notification and the running download.
 */
package com.callarex.jrkd.activity.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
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
 *  新闻详情 活动
 */
public class WebViewActivity extends BaseActivity {

    /**
     * The page view; its current URL decides in the DownloadListener whether a download is
     * accepted.
     */
    private WebView webView;
    /**
     * One bridge instance, handed to AppUrl.exposeBridge before the first load, on every in-page
     * navigation and on each pull-to-refresh.
     */
    private final JsBridge jsBridge = new JsBridge();

    private final String TAG = "WebViewActivity";

    private TextView titleView;
    private ImageView menuButton;
    private ProgressBar progressBar;

    private MyApplication app;

    ShareHandler shareHandler;

    ///通知相关
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Article address from the "art_url" extra; it can become null when the extra is absent, which
     * initWebView handles with a toast instead of loading.
     */
    private String artUrl = "";
    private SmartRefreshLayout refreshLayout;      //下拉刷新控件
    /**
     * Static share state, written by ShareHandler's board branch and by shareImageHandler, then
     * read by the board listeners and fileShareHandler; being static, it is shared by every
     * instance of this activity and survives it.
     */
    static String title;
    static String shareUrl;
    static String shareWxUrl;
    static String imageUrl;
    static String text;

    private String cachedUrl = "";

    /**
     * Handle of the most recent downloadApk request; each call replaces it, and onDestroy cancels
     * whatever it holds.
     */
    private Callback.Cancelable downloadTask = null;

    /**
     * Static so the static ShareHandler can assign it; it holds the last share action built and is
     * cleared in onDestroy.
     */
    private static ShareAction shareAction = null;

    /**
     * Layout slot the banner view is added to; it must be found before initBannerAd runs.
     */
    private FrameLayout bannerContainer;
    private BannerView bannerView;

    @Override
    protected int getLayoutView() {

        // Layout inflated by BaseActivity; it must contain every view id looked up in initView.
        return R.layout.activity_webview;
    }

    /**
     * Builds the banner, sets a refresh interval of 30, logs load outcomes and attaches it to
     * bannerContainer; loading is started separately by initView.
     */
    private void initBannerAd() {
        //（appid,posid）<>（appId,广告位id）
        bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        bannerView.setRefresh(30);
        bannerView.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // No ad is only logged with its error code and message; the container simply stays
                // empty.
                Log.i("广点通广告",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", adError.getErrorCode(),
                                adError.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("广点通广告", "ONBannerReceive");
            }
        });
        bannerContainer.addView(bannerView);
    }

    @Override
    protected void initView() {

        // Application singleton, needed by ShareHandler and the image download tasks for config
        // and background threads.
        app = MyApplication.getSingleton();

        //通知相关
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.logo);
        notificationBuilder.setAutoCancel(true);

        Intent intent = getIntent();
        // Read before initWebView, which sets the cookie for this URL and loads it.
        artUrl = intent.getStringExtra("art_url");
        Logger.logDebug(TAG, "mArtUrl = " + artUrl);

        progressBar = findViewById(R.id.pb_read_progress);
        refreshLayout = findViewById(R.id.srl_read_refresh_layout);
        webView = findViewById(R.id.web_read_layout);

        ///栏目
        titleView = findViewById(R.id.tv_tool_bar_title);
        menuButton = findViewById(R.id.image_tool_bar_menu1);
        bannerContainer = findViewById(R.id.web_banner_layout);

        // initBannerAd creates bannerView, so it must run before loadAD.
        initBannerAd();
        bannerView.loadAD();

        // Needs webView, titleView and refreshLayout already found, since its callbacks touch
        // them.
        initWebView();

        progressBar.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        // The toolbar menu icon acts as a close button.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
        // Only pull-down is used; a refresh re-exposes the bridge for artUrl and reloads it, and
        // onPageFinished ends the spinner.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                AppUrl.exposeBridge(webView, jsBridge, artUrl);
                webView.loadUrl(artUrl);
            }
        });

    }


    /**加载webview*/
    private void initWebView() {

        // Must exist before any page script runs, because every share and open call from the
        // bridge posts to it; it receives shareBoardListener for its four-platform board.
        shareHandler = new ShareHandler(app, this, umShareListener, shareBoardListener);

        WebSettings settings = webView.getSettings();

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // only an app package that a page of the own site starts is saved as an apk and installed
                if (AppUrl.isOwnSite(webView.getUrl()) && DeviceUtils.isApkDownload(url, mimetype)) {
                    downloadApk(url);
                }
            }
        });

        // Page titles are copied into the toolbar title as they arrive; progress and alerts keep
        // default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation re-exposes the bridge for the new URL; returning false lets the
                // WebView load it itself.
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                } else if (url.indexOf(".qq.com") > -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return null;
                }

                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh spinner started in onRefresh; on the first load it
                // simply has nothing to finish.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                Logger.logDebug(TAG, "onPageFinished");
            }
        });

        // JavaScript must be on for the bridge; DOM storage and wide viewport with overview mode
        // let mobile pages store data and fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true); // 加载进来的页面自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        // Exposes the bridge for the first page before loadUrl, so scripts on it can call the app
        // at once.
        AppUrl.exposeBridge(webView, jsBridge, artUrl);

        // 设置 appkey cookie
        String[] openIds = StringUtils.getOpenIds(
                MyApplication.getAppContext());

        // Uses only the first open id; with none, the cookie carries an empty id.
        String openid = "";
        if (openIds != null && openIds.length > 0) {
            openid = openIds[0];
            Logger.logDebug(TAG, "获取openid");
        }

        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Example: open id "abc" and version code 12 give "xz_qwz_appkey=abc!android!12; domain="
        // followed by AppUrl.DOMAN, set against artUrl and then flushed by sync.
        String cookie = "xz_qwz_appkey=" + openid + "!android!"
                + DeviceUtils.getVersionCode() + "; domain=" + AppUrl.DOMAN;
        cookieManager.setCookie(this.artUrl, cookie);
        CookieSyncManager.getInstance().sync();

        // Without an article URL nothing is loaded and only a toast is shown.
        if (artUrl != null && !"".equals(artUrl)) {
            webView.loadUrl(artUrl);
        } else {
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


    /**
     * Downloads the file at url into AppPaths.ROOT_PATH + "TGApk/", named "tuigung" plus a
     * 14-digit yyyyMMddHHmmss timestamp and ".apk", showing progress in notification id 1 and
     * installing the file when done; two calls in the same second get the same path.
     */
    protected void downloadApk(final String url) {
        RequestParams params = new RequestParams(url);
        // 设置请求超时时间
        params.setConnectTimeout(10 * 1000);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        params.setSaveFilePath(AppPaths.ROOT_PATH + "TGApk/tuigung" + sdf.format(new Date()) + ".apk");

        downloadTask = x.http()
                .get(params, new Callback.ProgressCallback<File>() {

                    @Override
                    public void onStarted() {
                        // Resets the notification bar to 0 of 100 before any bytes arrive.
                        DeviceUtils.showToast("开始后台下载...");
                        if (notificationBuilder != null && notificationManager != null) {
                            notificationBuilder.setProgress(100, 0, false);
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                    }

                    // 下载进度
                    @Override
                    public void onLoading(long total, long current,
                                  boolean isDownloading) {
                        // Multiplies before dividing so whole percents survive; 3 MB of 12 MB
                        // gives 300 / 12 = 25.
                        int progress = (int) (current * 100 / total);
                        if (notificationBuilder != null && notificationManager != null) {
                            notificationBuilder.setProgress(100, progress, false);
                            notificationBuilder.setContentText(StringUtils.formatFileSize
                                    (current) + "/" + StringUtils.formatFileSize(total));
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                    }

                    // 下载成功
                    @Override
                    public void onSuccess(File result) {
                        DeviceUtils.showToast("下载成功");
                        if (notificationBuilder != null && notificationManager != null) {
                            notificationBuilder.setContentText("下载成功!");
                            // A 0 maximum removes the progress bar, leaving just the result text.
                            notificationBuilder.setProgress(0, 0, false);
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                        // Installation runs only for a saved file whose name ends in ".apk".
                        if (result.getName().endsWith(".apk")) {
                            DeviceUtils.showToast("开始安装apk...请稍等");
                            DeviceUtils.installApk(WebViewActivity.this, result.getAbsolutePath(), false);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    // 下载失败
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Both the toast and the notification report the failure; the partial file
                        // is left to xUtils.
                        DeviceUtils.showToast("下载失败 " + ex.getMessage());
                        if (notificationBuilder != null && notificationManager != null) {
                            notificationBuilder.setContentText("下载失败!");
                            notificationBuilder.setProgress(0, 0, false);
                            notificationManager.notify(1, notificationBuilder.build());
                        }
                    }

                    // 下载取消
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // Reached when onDestroy cancels the task; only logged.
                        Logger.logDebug(TAG, "主动取消.." + cex.getMessage());
                    }

                    @Override
                    public void onWaiting() {
                    }

                });

    }


    /**
     * Shows a toast for success, failure or cancel of shares made through the Umeng ShareAction.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.logInfo("plat", "platform" + platform);

            Toast.makeText(WebViewActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebViewActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WebViewActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs bridge share and open requests on the main thread: what 1 picks a share route from
     * config and the page's data, what 101 opens a URL in OpenWebActivity. It keeps the activity
     * and listeners it was built with.
     */
    static class ShareHandler extends Handler {

        private MyApplication app;
        private Activity activity;
        private UMShareListener umShareListener;
        private ShareBoardlistener shareBoardListener;

        public ShareHandler(MyApplication app, Activity activity, UMShareListener callBack,
                            ShareBoardlistener boardlistener) {
            this.app = app;
            this.activity = activity;
            this.umShareListener = callBack;
            this.shareBoardListener = boardlistener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:

                    // Map built by a JsBridge.share overload; "url" must be non-null because
                    // toString is called on it.
                    Map map = (Map) msg.obj;
                    String shareUrl = map.get("url").toString();
                    // Mode starts as the configured share type; article share mode "2" with
                    // article model "2" upgrades it to "3", and an empty share app id blanks it,
                    // which picks the board branch. Example: type "1", both "2", app id set gives
                    // "3"; app id empty gives "".
                    String sharemode = app.getConfig().getShareType();
                    String articleModel = (String) map.get("articlemodel");//文章model
                    String isOpenShareCVT = app.getConfig().getArticleShareMode();
                    if ("2".equals(isOpenShareCVT) && "2".equals(articleModel)) {
                        sharemode = "3";
                    }

                    String shareWechatHy = app.getShareConfig().getShareAppId();
                    if (StringUtils.isEmpty(shareWechatHy)) {
                        sharemode = "";
                    }

                    // Mode "3" hands every share field to ShareActivity; keys the calling overload
                    // did not put arrive as null extras.
                    if ("3".equals(sharemode)) {
                        Intent mIntent = new Intent(activity,
                                ShareActivity.class);
                        mIntent.putExtra("url", (String) map.get("url"));
                        mIntent.putExtra("image", (String) map.get("image"));
                        mIntent.putExtra("text", (String) map.get("text"));
                        mIntent.putExtra("title", (String) map.get("title"));
                        mIntent.putExtra("wxurl", (String) map.get("wxurl"));
                        mIntent.putExtra("sharewechat", (String) map.get("sharewechat"));

                        // If ShareActivity cannot start, each installed package in the
                        // ";"-separated assistant list is offered for uninstall; with no list, the
                        // user is told to install an assistant.
                        try {
                            activity.startActivity(mIntent);
                        } catch (Exception e) {
                            Logger.logDebug("WebViewActivity", "error = " + e.getMessage());
                            //无法打开分享页时，提示卸载已安装的分享助手
                            String sharehelperapps = app.getConfig().getShareAssistantPackages();
                            if (StringUtils.isNotEmpty(sharehelperapps)) {
                                int i = 0;
                                for (String shareApp : sharehelperapps.split(";")) {
                                    // Each package is tried on its own, so one failing uninstall
                                    // prompt does not stop the rest.
                                    try {
                                        if (DeviceUtils.isPackageInstalled(shareApp)) {
                                            Intent localIntent = new Intent();
                                            Uri packageUri = Uri.parse("package:" + shareApp);
                                            localIntent.setAction(Intent.ACTION_DELETE);
                                            localIntent.setData(packageUri);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast
                                                    .LENGTH_SHORT).show();
                                            activity.startActivity(localIntent);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    i++;
                                    if (i == sharehelperapps.split(";").length) {
                                    }
                                }
                            } else {
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast
                                        .LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1".equals(sharemode)) {
                        // Mode "1" opens the share URL in an outside viewer instead of sharing.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(shareUrl);
                        intent.setData(uri);
                        activity.startActivity(intent);

                    } else {
                        // "image" must be non-null here since toString is called on it.
                        UMImage image = new UMImage(activity, map.get("image").toString());
                        // Mode "2" opens a QQ and QZone board and shares straight through
                        // umShareListener.
                        if ("2".equals(sharemode)) {
                            shareAction = new ShareAction(activity);
                            shareAction.setDisplayList(SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE)
                                    .withText(map.get("text").toString())
                                    .withTitle(map.get("title").toString())
                                    .withMedia(image)
                                    .setCallback(umShareListener)
                                    .withTargetUrl(shareUrl)
                                    .open();
                        } else {
                            ///友盟分享面板
                            WebViewActivity.shareUrl = (String) map.get("url");
                            title = (String) map.get("title");
                            text = (String) map.get("text");
                            imageUrl = (String) map.get("image");
                            shareWxUrl = (String) map.get("wxurl");    //微信单独分享地址

                            shareAction = new ShareAction(activity);
                            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                    .setShareboardclickCallback(shareBoardListener)
                                    .withText(text)
                                    .withTitle(title)
                                    //text为分享的内容，title为分享的标题
                                    .withTargetUrl(WebViewActivity.shareUrl)    //单独url连接
                                    .open();
                        }
                    }

                    break;

                // Sent by JsBridge.open with type "1", including the shopping-link fallbacks in
                // toOpenTaoBaoApp.
                case 101:
                    Map mapInput = (Map) msg.obj;
                    String shareUrlInput = (String) mapInput.get("url");
                    Intent mIntentInput = new Intent(activity, OpenWebActivity.class);
                    mIntentInput.putExtra("url", shareUrlInput);
                    activity.startActivity(mIntentInput);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Gets messages from ImageDownloadTask whose map holds a "filepath"; what picks the target: 1
     * timeline image share, 2 chat text share, 3 chat image share.
     */
    private Handler fileShareHandler = new Handler() {
        public void handleMessage(Message msg) {
            Uri uri;
            String filepath = ((Map) msg.obj).get("filepath").toString();

            // From Android N, file URIs may not be passed to other apps, so a FileProvider content
            // URI is used; the authority string must match the provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApplication.getAppContext(),
                        "com.callarex.jrkd.fileprovider", new File(filepath));
            } else {
                uri = Uri.fromFile(new File(filepath));
            }

            switch (msg.what) {
                case 1:
                    //单独微信朋友圈
                    Intent localIntent = new Intent();
                    // Sends the downloaded image to the com.tencent.mm timeline screen with title
                    // + shareUrl as description; read permission is granted for the content URI.
                    localIntent.setComponent(
                            new ComponentName(
                                    "com.tencent.mm",
                                    "com.tencent.mm.ui.tools" +
                                            ".ShareToTimeLineUI"));
                    localIntent.setAction(Intent.ACTION_SEND);
                    localIntent.setType("image/*");
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    localIntent.putExtra("Kdescription", title + shareUrl);
                    localIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    WebViewActivity.this.startActivityForResult(localIntent, 1000);
                    break;
                case 2:
                    // Text-only chat share of title + shareUrl; the downloaded file is not
                    // attached.
                    Intent wintent = new Intent(Intent.ACTION_SEND);
                    wintent.setType("text/plain");
                    wintent.setComponent(new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI"));
                    wintent.setAction(Intent.ACTION_SEND);
                    wintent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                    WebViewActivity.this.startActivityForResult(wintent, 10001);
                    break;

                case 3:

                    // Image share of the downloaded file, started without waiting for a result.
                    Intent intent = new Intent();
                    intent.setType("image/*");//只能是图像
                    intent.setComponent(new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);

                default:
                    break;
            }

        }


    };


    /**
     * Click handler of the board opened by shareImageHandler: the timeline first downloads
     * imageUrl in the background and then continues in fileShareHandler with what 1; chat sends
     * text straight away; any other platform shares through Umeng with the static fields.
     */
    private ShareBoardlistener shareBoardClickListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                app.runOnOtherThread(new ImageDownloadTask(fileShareHandler, app,
                        imageUrl, 1));
            } else if (share_media == SHARE_MEDIA.WEIXIN) {

                //单独微信好友
                Intent wxIntent = new Intent(Intent.ACTION_SEND);
                wxIntent.setType("text/plain");
                wxIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui" +
                        ".tools.ShareImgUI"));
                wxIntent.setAction(Intent.ACTION_SEND);
                wxIntent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                WebViewActivity.this.startActivityForResult(wxIntent, 10001);
            } else {
                //其他调用友盟
                UMImage image = new UMImage(WebViewActivity.this, imageUrl);
                shareAction = new ShareAction(WebViewActivity.this);
                shareAction.setPlatform(share_media)
                        .withText(text)
                        .withTitle(title)
                        //text为分享的内容，title为分享的标题
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareUrl)    //单独url连接
                        .share();
            }

        }
    };


    /**
     * Click handler of the board opened by ShareHandler's default branch; unlike
     * shareBoardClickListener, the timeline case starts the intent at once without downloading or
     * attaching an image.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                // Chat share sends title + shareUrl as plain text to com.tencent.mm.
                Intent wintent = new Intent(Intent.ACTION_SEND);
                wintent.setType("text/plain");
                wintent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui" +
                        ".tools.ShareImgUI"));
                wintent.setAction(Intent.ACTION_SEND);
                wintent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                WebViewActivity.this.startActivityForResult(wintent, 10001);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {

                //单独微信朋友圈
                Intent localIntent = new Intent();
                localIntent.setComponent(
                        new ComponentName(
                                "com.tencent.mm",
                                "com.tencent.mm.ui.tools" +
                                        ".ShareToTimeLineUI"));
                localIntent.setAction(Intent.ACTION_SEND);
                localIntent.setType("image/*");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.putExtra("Kdescription", title + shareUrl);
                WebViewActivity.this.startActivityForResult(localIntent, 1000);
            } else {
                //其他调用友盟
                UMImage image = new UMImage(WebViewActivity.this, imageUrl);
                shareAction = new ShareAction(WebViewActivity.this);
                shareAction.setPlatform(share_media)
                        .withText(text)
                        .withTitle(title)
                        //text为分享的内容，title为分享的标题
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareUrl)    //单独url连接
                        .share();
            }

        }
    };


    @Override
    public void onBackPressed() {
        // Walks back through page history via AppUrl.goBack, and closes the activity only when
        // there is none.
        if (webView != null && webView.canGoBack()) {
            AppUrl.goBack(webView);
        } else {
            finish();
        }
    }

    /**
     * Methods page scripts can call once exposeBridge has added this object. Share and download
     * requests are posted to main-thread handlers; the shopping-app, tab and browser methods start
     * activities directly.
     */
    private final class JsBridge {

        /**
         * 打开淘宝app
         *
         * @param link     商品链接或淘口令
         * @param openType 淘宝app中要打开的Activity类名
         */
        @JavascriptInterface
        public void toOpenTaoBaoApp(String link, String openType) {
            // Default activity inside the com.taobao.taobao package; a non-empty openType replaces
            // it.
            String activityName = "com.taobao.browser.BrowserActivity";
            activityName = (openType == null || openType.equals("")) ? activityName : openType;
            // A non-http link is treated as a code: copied to the clipboard, then the app is
            // launched to read it. An http link is opened inside the app, falling back to
            // OpenWebActivity through open(link, "1"). A null or empty link does nothing.
            if (link != null && !"".equals(link) && !link.startsWith("http")) {
                //将淘口令复制到剪切板
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", link));
                if (DeviceUtils.isPackageInstalled
                        ("com.taobao.taobao")) {
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        Intent tbIntent = WebViewActivity.this.getPackageManager()
                                .getLaunchIntentForPackage("com.taobao.taobao");
                        WebViewActivity.this.startActivity(tbIntent);
                    } catch (Exception e) {
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                } else {
                    DeviceUtils.showToast("没有找到淘宝app");
                }
            } else if (link != null && !"".equals(link) && link.startsWith("http")) {
                if (DeviceUtils.isPackageInstalled
                        ("com.taobao.taobao")) {
                    try {
                        DeviceUtils.showToast("正在打开淘宝app...");
                        Intent taobaoIntent = new Intent();
                        taobaoIntent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(link);
                        taobaoIntent.setData(uri);
                        taobaoIntent.setClassName("com.taobao.taobao", activityName);
                        WebViewActivity.this.startActivity(taobaoIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 无跳转，网页打开
                        open(link, "1");
                    }
                } else {///没安装淘宝
                    open(link, "1");
                }
            }
        }

        @JavascriptInterface
        public void toSTFragment() {
            // Opens the main screen on the "st" tab; -1 is passed as the third argument.
            UIHelper.getInstance().openMainTab(WebViewActivity.this, "st", -1);
        }

        @JavascriptInterface
        public void toTXFragment() {
            UIHelper.getInstance().openMainTab(WebViewActivity.this, "tx", -1);
        }

        /**
         * The share overloads differ only in which map keys they fill; ShareHandler reads absent
         * keys as null. This four-argument form has no "articlemodel", so the mode "3" upgrade
         * cannot apply to it.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url) {
            Logger.logDebug(TAG, "1111144444444444444444");
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            Message msg = shareHandler.obtainMessage(1, map);
            shareHandler.sendMessage(msg);
        }


        @JavascriptInterface
        public void share(String title, String text, String image, String url, String
                articleModel) {
            Logger.logDebug(TAG, "2222244444444444444444");
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articleModel);
            Message msg = shareHandler.obtainMessage(1, map);
            shareHandler.sendMessage(msg);
        }

        /**
         * Fills "wxurl" and "sharewechat" but no "articlemodel"; the extra keys matter only when
         * the request goes to ShareActivity.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl,
                          String sharewechat) {
            Logger.logDebug(TAG, "6666666666666666 = sharewechat = " + sharewechat);
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("sharewechat", sharewechat);
            map.put("wxurl", wxurl);
            Message msg = shareHandler.obtainMessage(1, map);
            shareHandler.sendMessage(msg);
        }

        /**
         * The fullest form, filling every key ShareHandler reads.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl,
                          String articlemodel, String sharewechat) {
            Logger.logDebug(TAG, "image = " + image);
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);
            map.put("sharewechat", sharewechat);
            Message msg = shareHandler.obtainMessage(1, map);
            shareHandler.sendMessage(msg);
        }

        /**
         * Shows a waiting toast, then opens the share board through shareImageHandler, which reads
         * url, title, text, image and wxurl from this map.
         */
        @JavascriptInterface
        public void shareImage(String title, String text, String image, String url, String
                wxurl, String articlemodel) {
            Logger.logDebug(TAG, "shareImage--66666666666666666");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);
            Message msgToast = toastHandler.obtainMessage(1, new HashMap());
            toastHandler.sendMessage(msgToast);

            Message msg = shareImageHandler.obtainMessage(1, map);
            shareImageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void shareImageWx(String shareWxUrl) {
            Message msgToast = toastHandler.obtainMessage(1, new HashMap());
            toastHandler.sendMessage(msgToast);

            app.runOnOtherThread(new ImageDownloadTask(fileShareHandler, app, shareWxUrl, 3));
        }

        @JavascriptInterface
        public void toOpenBrowser(String toUrl) {
            // Opens the URL in whatever outside app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(toUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            WebViewActivity.this.startActivity(intent);
        }

        /**
         * 1: 用OpenWebActivity打开 2: 下载
         *
         * @param url 链接
         */
        @JavascriptInterface
        public void open(String url, String openType) {
            Map map = new HashMap();
            map.put("url", url);
            map.put("openType", openType);
            if (openType.equals("1")) {
                shareHandler.sendMessage(shareHandler.obtainMessage(101,
                        map));
            } else if (openType.equals("2")) {
                openHandler.sendMessage(openHandler.obtainMessage(102,
                        map));
            }
        }
    }


    /**
     * Runs downloads asked for by JsBridge.open with type "2" on the main thread.
     */
    private Handler openHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    Map map = (Map) msg.obj;
                    String url = (String) map.get("url");
                    downloadApk(url);
                    break;
            }
        }
    };

    /**
     * Shows the "loading data" toast on the main thread before the slower image share steps.
     */
    private Handler toastHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(WebViewActivity.this, "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Stores the bridge's share data in the static fields and opens a four-platform board whose
     * clicks go to shareBoardClickListener.
     */
    private Handler shareImageHandler = new Handler() {
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            switch (msg.what) {
                case 1:

                    shareUrl = map.get("url");
                    title = map.get("title");
                    text = map.get("text");
                    imageUrl = map.get("image");
                    shareWxUrl = map.get("wxurl");    //微信单独分享地址

                    shareAction = new ShareAction(WebViewActivity.this);
                    shareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(shareBoardClickListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)    //单独url连接
                            .open();

                    break;

            }

        }
    };

    /**
     * Clears the static share action, removes download notification id 1 and cancels the last
     * download so its callbacks stop touching this activity.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (shareAction != null) {
            shareAction = null;
        }
        if (notificationBuilder != null) {
            notificationBuilder = null;
            // The manager is still set here because initView assigns the manager and the builder
            // together.
            notificationManager.cancel(1);
            notificationManager = null;
        }

        if (downloadTask != null) {
            Logger.logDebug(TAG, "onDestroy -- " + downloadTask.isCancelled());
            downloadTask.cancel();
            downloadTask = null;
        }
    }
}
