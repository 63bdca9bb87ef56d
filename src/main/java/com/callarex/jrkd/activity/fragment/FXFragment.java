/*
 * Hosts a web page whose address arrives in the fragment arguments, gives it an identifying
 * cookie, and reloads it on pull-to-refresh. Page script reaches native code through JsBridge,
 * whose calls post Maps to Handlers that open share boards, start activities or begin an APK
 * download. The share Handlers write the latest content into static fields, which the board
 * listeners and fileHandler read later when the user picks a target. Downloads report through
 * notification id 1 and the file is installed on success. onAttach sets mContext and mainActivity,
 * onCreate reads the arguments, initView builds the WebView, and initData creates shareHandler.
 */
package com.callarex.jrkd.activity.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.web.OpenWebActivity;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.share.ImageDownloadTask;
import com.callarex.jrkd.share.ShareActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment that shows the page, routes bridge calls to Handlers, and sends sharing out through the
 * Umeng share board or explicit intents.
 */
public class FXFragment extends BaseFragment {

    /**
     * Log tag used by most debug lines of this fragment and its callbacks.
     */
    private final String TAG = "STFragment";
    private Context mContext;

    /**
     * Page address from the "fx_url" argument; while it is null or empty, nothing is loaded and
     * pull-to-refresh does nothing.
     */
    private String fxUrl = "";
    /**
     * Value of the "fx_is_visible" argument; only "0" makes initWebView show a toast when no
     * address was given.
     */
    private String visibleFlag = "";

    private WebView webView;
    /**
     * Created with the fragment, so the same bridge instance is passed to exposeBridge for the
     * first load, each refresh and each navigation.
     */
    private final JsBridge jsBridge = new JsBridge();
    private TextView titleView;

    private SmartRefreshLayout refreshLayout;
    private MyApplication app = null;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Handle of the latest APK download, kept so onDestroyView can cancel it; starting a second
     * download replaces it, so only the newest one is cancelled.
     */
    private Callback.Cancelable downloadTask = null;
    private MainActivity mainActivity;

    /**
     * Built in initData rather than here because it needs app, which initView assigns, and the
     * host activity.
     */
    ShareHandler shareHandler;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host is not a MainActivity; the bridge launches its
        // intents through this reference.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();//从activity传过来的Bundle

        if (bundle != null) {
            fxUrl = bundle.getString("fx_url");
            visibleFlag = bundle.getString("fx_is_visible");

            // An empty or missing address only skips this log line; the load decision is made
            // again in initView and on refresh.
            if (fxUrl != null && !"".equals(fxUrl)) {
                Logger.logDebug(TAG, "收徒加载url = " + fxUrl);
            }
        }
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_fx_layout;
    }


    @Override
    protected void initView(View view) {

        app = MyApplication.getSingleton();

        // The builder's title and icon are set once here; the download callbacks change only its
        // progress and text and repost it under id 1.
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(mContext);
        notificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.logo);

        // Tapping the finished notification removes it.
        notificationBuilder.setAutoCancel(true);

        refreshLayout = view.findViewById(R.id.srl_fx_refresh_layout);

        webView = view.findViewById(R.id.web_fx_layout);
        titleView = view.findViewById(R.id.tv_tool_bar_title);

        // Must run after refreshLayout and titleView are found, because the WebView callbacks use
        // both and the first load starts inside initWebView.
        initWebView();

        // Only pull-down refresh is used; there is no load-more.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

                if (fxUrl != null && !"".equals(fxUrl)) {

                    // The bridge is exposed again before reloading, the same step the first load
                    // and each navigation take.
                    AppUrl.exposeBridge(webView, jsBridge, fxUrl);
                    webView.loadUrl(fxUrl);

                    // One second after the reload starts, the back/forward list is cleared, so
                    // back navigation cannot return to pages from before the refresh.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    }, 1000);

                }
            }
        });


    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        // Downloads that fail the check below are dropped without any message to the user.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // only an app package that a page of the own site starts is saved as an apk and installed
                if (AppUrl.isOwnSite(webView.getUrl()) && DeviceUtils.isApkDownload(url, mimetype)) {
                    downloadApk(url);
                }

            }
        });

        //处理JavaScript Alerts and Dialogs
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the toolbar text, so the toolbar follows
                // the current page.
                titleView.setText(title);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

                // Defers to the default handling, which returns false so the WebView shows its
                // standard alert dialog.
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The target URL is passed to exposeBridge before every navigation; returning
                // false lets the WebView load the URL itself.
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            // This overload is called on a WebView worker thread, not the main thread, for every
            // resource the page requests.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse shouldInterceptRequest = null;

                // Requests whose scheme does not start with http and that contain the fixed host
                // text are handed to the system as ACTION_VIEW; every other request gets the
                // default handling.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(it);
                    } else {
                        shouldInterceptRequest = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    shouldInterceptRequest = super.shouldInterceptRequest(view, url);
                }

                // Null, which both branches reach in the first case, tells the WebView to fetch
                // the resource normally; this method never supplies a response of its own.
                return shouldInterceptRequest;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Runs after each page load, including the first one and each refresh, so the refresh
            // spinner stops whether or not the user started a refresh.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                Logger.logDebug(TAG, "onPageFinished");
            }
        });


        webSettings.setJavaScriptEnabled(true); //support js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Together with overview mode, this makes wide pages fit the screen width at load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //禁用保存密码
        webSettings.setSavePassword(false);
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        //支持js交互
        AppUrl.exposeBridge(webView, jsBridge, fxUrl);


        // Only the first entry is used; with a null or empty array the cookie carries an empty id.
        String[] openIds = StringUtils.getOpenIds(MyApplication.getAppContext());

        String openId = "";

        if (openIds != null && openIds.length > 0) {
            Logger.logDebug(TAG, "获取openid = " + openIds[0]);
            openId = openIds[0];
        }

        //同步cookie
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // For example, an openId of "abc" and a version code of 12 give
        // "xz_qwz_appkey=abc!android!12; domain=" followed by AppUrl.DOMAN.
        String cookieStr = "xz_qwz_appkey=" + openId + "!android!" + DeviceUtils.getVersionCode() + "; domain=" + AppUrl.DOMAN;

        // The cookie is set against fxUrl and synced before the load below, so the first request
        // for the page already carries it.
        cookieManager.setCookie(fxUrl, cookieStr);
        CookieSyncManager.getInstance().sync();


        if (fxUrl != null && !"".equals(fxUrl)) {
            webView.loadUrl(fxUrl);
        } else {
            // A missing address is reported only when the flag is exactly "0"; any other flag
            // leaves the view blank with no message.
            if (visibleFlag != null && !"".equals(visibleFlag) && visibleFlag.equals("0")) {
                DeviceUtils.showToast("收徒-获取url失败");
            }
        }

        Logger.logDebug("TAG", "收徒初始化完成");
    }


    private final class JsBridge {

        @JavascriptInterface
        public void toOpenTaoBaoApp(String token, String action) {
            // With no activity class given, the link branch below falls back to this fixed class
            // name.
            if (action == null || action.equals("")) {
                action = "com.taobao.browser.BrowserActivity";
            }

            // A token that does not start with "http" is treated as text: it is copied to the
            // clipboard, then the app with the fixed package is started from its launch intent.
            if (token != null && !"".equals(token) && !token.startsWith("http")) {//打开淘口令

                //复制到剪切板
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", token));

                if (DeviceUtils.isPackageInstalled("com.taobao.taobao")) {
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                } else {
                    DeviceUtils.showToast("没有找到淘宝app");
                }
            } else if (token != null && !"".equals(token) && token.startsWith("http")) {//打开商品专链

                if (DeviceUtils.isPackageInstalled("com.taobao.taobao")) {
                    try {
                        DeviceUtils.showToast("正在打开淘宝app...");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(token));
                        intent.setClassName("com.taobao.taobao", action);
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        open(token, "1");
                    }

                } else {
                    open(token, "1");
                }
            }

        }

        /**
         * The share overloads differ only in how many keys they fill; ShareHandler reads the
         * missing keys as null, so "articlemodel", "wxurl" and "sharewechat" are absent for the
         * shorter calls.
         */
        @JavascriptInterface
        public void share(String title, String text, String icon, String link) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", icon);
            map.put("url", link);

            // Message what 1 selects the share branch in ShareHandler.handleMessage.
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String icon, String link, String articleModel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", icon);
            map.put("url", link);
            map.put("articlemodel", articleModel);

            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String icon, String link, String wxlink, String articleModel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", icon);
            map.put("url", link);
            map.put("articlemodel", articleModel);
            map.put("wxurl", wxlink);

            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String icon, String link, String wxlink, String articleModel, String sharewechat) {
            Logger.logDebug("STFragment", "image = " + icon);
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", icon);
            map.put("url", link);
            map.put("articlemodel", articleModel);
            map.put("wxurl", wxlink);
            map.put("sharewechat", sharewechat);

            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }


        /**
         * Shows the waiting toast, then opens the four-platform board through shareImageHandler,
         * whose clicks go to boardClickListener.
         */
        @JavascriptInterface
        public void shareImage(String title, String text, String icon, String link, String wxlink, String articleModel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", icon);
            map.put("url", link);
            map.put("articlemodel", articleModel);
            map.put("wxurl", wxlink);

            toastHandler.sendMessage(toastHandler.obtainMessage(1, new HashMap<String, String>()));

            shareImageHandler.sendMessage(shareImageHandler.obtainMessage(1, map));
        }

        /**
         * Downloads the image on another thread; ImageDownloadTask gets fileHandler and the code
         * 3, which is the image-send case there.
         */
        @JavascriptInterface
        public void shareImageWx(String icon) {

            toastHandler.sendMessage(toastHandler.obtainMessage(1, new HashMap<String, String>()));

            app.runOnOtherThread(new ImageDownloadTask(fileHandler, app, icon, 3));
        }


        /**
         * Starts the view intent straight from the bridge thread, without going through a Handler.
         */
        @JavascriptInterface
        public void toOpenBrowser(String link) {

            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        }

        /**
         * Type "1" opens the URL in OpenWebActivity through shareHandler (what 101); type "2"
         * downloads it as an APK through openHandler (what 102); any other type does nothing.
         */
        @JavascriptInterface
        public void open(String url, String openType) {
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("openType", openType);

            if (openType.equals("1")) {
                shareHandler.sendMessage(shareHandler.obtainMessage(101, map));
            } else if (openType.equals("2")) {
                openHandler.sendMessage(openHandler.obtainMessage(102, map));
            }

        }


    }

    /**
     * Saves under AppPaths.ROOT_PATH + "TGApk/" as "tuigung" followed by a fourteen-digit
     * timestamp and ".apk"; two downloads started in the same second get the same path.
     */
    protected void downloadApk(String url) {

        RequestParams requestParams = new RequestParams(url);
        // Connecting gives up after 10 seconds and reports through onError.
        requestParams.setConnectTimeout(10 * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(new Date());
        requestParams.setSaveFilePath(AppPaths.ROOT_PATH + "TGApk/tuigung" + fileName + ".apk");


        downloadTask = x.http().get(requestParams, new Callback.ProgressCallback<File>() {


            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onSuccess(File result) {

                // All work after a finished download happens in onDownloaded, defined below.
                onDownloaded(result);

            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {
                Logger.logDebug(TAG, "主动取消.." + cancelled.getMessage());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the error text, then clears the progress bar with setProgress(0, 0, false)
                // and marks the notification as failed.
                DeviceUtils.showToast("下载失败 " + ex.getMessage());

                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载失败!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }


            public void onDownloaded(File file) {

                DeviceUtils.showToast("下载成功");

                // The null checks matter because onDestroyView nulls both fields, and a callback
                // can still arrive after that.
                if (notificationBuilder != null && notificationManager != null) {

                    notificationBuilder.setContentText("下载成功!");
                    notificationBuilder.setProgress(0, 0, false);

                    notificationManager.notify(1, notificationBuilder.build());
                }


                // Only a file whose name ends in ".apk" is installed; the save path set above ends
                // that way.
                if (file.getName().endsWith(".apk")) {

                    DeviceUtils.showToast("开始安装apk...请稍等");
                    DeviceUtils.installApk(mContext, file.getAbsolutePath(), false);
                }

            }


            // 网络请求之前回调
            @Override
            public void onStarted() {

                DeviceUtils.showToast("开始后台下载...");

                if (notificationBuilder != null && notificationManager != null) {
                    // The bar starts at 0 of 100 and is moved by onLoading below.
                    notificationBuilder.setProgress(100, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            // 下载的时候不断回调的方法
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // current/total是下载的百分比情况
                int percent = (int) (current * 100 / total);

                if (notificationBuilder != null && notificationManager != null) {

                    notificationBuilder.setProgress(100, percent, false);
                    notificationBuilder.setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));

                    notificationManager.notify(1, notificationBuilder.build());
                }

            }
        });

    }

    @Override
    protected void initData() {
        // app must already hold the application singleton when this runs; it is assigned in
        // initView.
        shareHandler = new ShareHandler(app, getActivity(), umShareListener, boardListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the session cookies when the view is torn down.
        CookieManager.getInstance().removeSessionCookie();

        // Cancels notification id 1 and nulls both fields, so any later download callback skips
        // its notification updates.
        if (notificationBuilder != null) {
            notificationBuilder = null;
            notificationManager.cancel(1);
            notificationManager = null;
        }

        // Cancelling routes the download to onCancelled, which only logs.
        if (downloadTask != null) {
            Logger.logDebug(TAG, "onDestroy -- " + downloadTask.isCancelled());
            downloadTask.cancel();
            downloadTask = null;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed here in onDestroy, after onDestroyView has run.
            webView.destroy();
        }
    }

    /**
     * Created on the fragment's thread, so toasts posted from bridge threads are shown on that
     * thread's looper.
     */
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Static, so every instance shares them; they hold the latest share content, written by
     * shareImageHandler and ShareHandler and read later by both board listeners and by fileHandler
     * for the caption.
     */
    static String shareUrl;
    static String title;
    static String text;
    static String imageUrl;
    static String wxUrl;

    static String defaultText = "";

    /**
     * Stores the content in the static fields before opening the board, because boardClickListener
     * reads them only when a platform is chosen.
     */
    private Handler shareImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> maps = (Map<String, String>) msg.obj;

                    shareUrl = maps.get("url");
                    title = maps.get("title");
                    text = maps.get("text");
                    imageUrl = maps.get("image");
                    wxUrl = maps.get("wxurl");

                    new ShareAction(getActivity())
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)

                            .setShareboardclickCallback(boardClickListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)

                            .open();

                    break;
            }
        }
    };

    /**
     * Static nested Handler that gets its collaborators through the constructor instead of holding
     * the fragment; what 1 shares a Map of content and what 101 opens a URL in OpenWebActivity.
     */
    static class ShareHandler extends Handler {

        private MyApplication app;
        private Activity activity;
        private UMShareListener umShareListener;
        private ShareBoardlistener boardListener;

        public ShareHandler(MyApplication app, Activity activity, UMShareListener umShareListener, ShareBoardlistener boardListener) {
            this.app = app;
            this.activity = activity;
            this.umShareListener = umShareListener;
            this.boardListener = boardListener;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    Map<String, String> maps = (Map<String, String>) msg.obj;

                    String url = maps.get("url").toString();

                    // The share type starts from config, becomes "3" when both the article share
                    // mode and the page's articlemodel are "2", and is cleared when no share app
                    // id is set. For example, type "1" with both values "2" gives "3", and an
                    // empty app id then turns it into "".
                    String sharetype = app.getConfig().getShareType();

                    String articlemodel = maps.get("articlemodel");
                    if ("2".equals(app.getConfig().getArticleShareMode())) {
                        if ("2".equals(articlemodel)) {
                            sharetype = "3";
                        }
                    }

                    if (StringUtils.isEmpty(app.getShareConfig().getShareAppId())) {
                        sharetype = "";
                    }

                    // Type "3" hands every field to ShareActivity; if starting it throws, the user
                    // is offered removal of each installed share helper package.
                    if ("3".equals(sharetype)) {//分享助手
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("url", maps.get("url"));
                        intent.putExtra("image", maps.get("image"));
                        intent.putExtra("text", maps.get("text"));
                        intent.putExtra("title", maps.get("title"));
                        intent.putExtra("wxurl", maps.get("wxurl"));
                        intent.putExtra("sharewechat", maps.get("sharewechat"));

                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            //先获取分享助手包名
                            String assistantPackages = app.getConfig().getShareAssistantPackages();

                            if (StringUtils.isNotEmpty(assistantPackages)) {

                                String packageNames[] = null;
                                packageNames = assistantPackages.split(";");

                                int count = 0;
                                for (String packageName : packageNames) {
                                    try {
                                        boolean isOK = DeviceUtils.isPackageInstalled(packageName);
                                        if (isOK) {//软件已安装
                                            Intent shareAssistant = new Intent();
                                            Uri packageUri = Uri.parse("package:" + packageName);//需要卸载的APP的包名
                                            shareAssistant.setAction(Intent.ACTION_DELETE);
                                            shareAssistant.setData(packageUri);

                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();

                                            activity.startActivity(shareAssistant);
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    count++;
                                    if (count == assistantPackages.split(";").length) {
                                        break;
                                    }
                                }

                            } else {
                                // With no helper packages configured, the user is only told to
                                // install one.
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                            }

                        }


                        break;
                    }

                    // Type "1" opens the link in an external viewer and shares nothing.
                    if ("1".equals(sharetype)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                        break;
                    }

                    // The image is built before the type "2" check, and only the type "2" board
                    // below uses it.
                    UMImage image = new UMImage(activity, maps.get("image").toString());

                    // Type "2" offers QQ and QZONE only, with the image attached and
                    // umShareListener reporting the result.
                    if ("2".equals(sharetype)) {
                        new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .withText(maps.get("text").toString())
                                .withTitle(maps.get("title").toString())
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .withTargetUrl(url)
                                .open();

                        break;
                    }

                    // Any other type, including "", stores the content in the static fields and
                    // opens the four-platform board, whose clicks go to boardListener.
                    shareUrl = maps.get("url");
                    title = maps.get("title");
                    text = maps.get("text");
                    imageUrl = maps.get("image");
                    wxUrl = maps.get("wxurl");


                    new ShareAction(activity).setDisplayList(
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(boardListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .open();

                    break;
                }
                // Reached from open(url, "1") and from the link fallback in toOpenTaoBaoApp.
                case 101: {
                    Map<String, String> maps = (Map<String, String>) msg.obj;
                    String url = maps.get("url");

                    Intent intent = new Intent(activity, OpenWebActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    break;
                }


            }

        }
    }


    /**
     * Starts the download for a URL the page passed to open with type "2".
     */
    private Handler openHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String urls = map.get("url");

                    downloadApk(urls);
                    break;
            }
        }
    };

    /**
     * Expects a Map with a "filepath" entry; msg.what picks the target: 1 sends the image with a
     * caption, 2 sends text only, 3 sends the image alone.
     */
    private Handler fileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Map<String, String> shareMaps = (Map<String, String>) msg.obj;
            String filePath = shareMaps.get("filepath").toString();

            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", new File(filePath));
            } else {
                fileUri = Uri.fromFile(new File(filePath));
            }

            switch (msg.what) {
                case 1://微信朋友圈
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // The read grant lets the receiving app open the content Uri it is given.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The caption is title followed directly by shareUrl with no separator, for
                    // example "News" and "u" give "Newsu".
                    intent.putExtra("Kdescription", title + shareUrl);

                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.add(fileUri.getPath());

                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    // Request code 1000 marks the image-with-caption send; the text sends use
                    // 10001.
                    startActivityForResult(intent, 1000);

                    break;

                case 2://微信文字分享

                    Intent wxintent = new Intent(Intent.ACTION_SEND);
                    wxintent.setType("text/plain");

                    wxintent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));

                    wxintent.setAction("android.intent.action.SEND");
                    wxintent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);

                    startActivityForResult(wxintent, 10001);
                    break;

                case 3://微信图片分享
                    Intent img_intent = new Intent();
                    img_intent.setType("image/*");
                    img_intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));

                    img_intent.setAction("android.intent.action.SEND");
                    img_intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(img_intent);

                    break;
            }
        }
    };

    /**
     * Board listener for ShareHandler's general share: WEIXIN sends text by explicit intent,
     * WEIXIN_CIRCLE downloads imageUrl and hands it to fileHandler case 1, and any other platform
     * shares through Umeng with the image.
     */
    private ShareBoardlistener boardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {//发送文字分享微信

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));

                intent.setAction("android.intent.action.SEND");
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);

                startActivityForResult(intent, 10001);

            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//朋友圈分享: 下载图片后随图发送
                // The image is fetched off the main thread; fileHandler then sends it with the
                // title plus shareUrl as its caption.
                app.runOnOtherThread(new ImageDownloadTask(fileHandler, app, imageUrl, 1));

            } else {
                UMImage imageurl = new UMImage(getActivity(), imageUrl);

                new ShareAction(getActivity()).setPlatform(share_media).withText(text)
                        .withTitle(title).setCallback(umShareListener).withMedia(imageurl)
                        .withTargetUrl(shareUrl).share();
            }
        }
    };


    /**
     * Board listener for shareImageHandler's board; it routes platforms the same way as
     * boardListener and reads the same static fields.
     */
    private ShareBoardlistener boardClickListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//发送图片到朋友圈
                app.runOnOtherThread(new ImageDownloadTask(fileHandler, app, imageUrl, 1));
            } else if (share_media == SHARE_MEDIA.WEIXIN) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));

                intent.setAction("android.intent.action.SEND");
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);

                startActivityForResult(intent, 10001);
            } else {

                UMImage imageurl = new UMImage(getActivity(), imageUrl);

                new ShareAction(getActivity()).setPlatform(share_media).withText(text)
                        .withTitle(title).setCallback(umShareListener).withMedia(imageurl)
                        .withTargetUrl(shareUrl).share();
            }
        }
    };

    /**
     * Shows a toast for each outcome of the shares that get this callback: the type "2" board and
     * the platforms sent through Umeng by either board listener.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.logInfo("plat", "platform" + platform);

            Toast.makeText(getActivity(), "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
