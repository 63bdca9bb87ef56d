/*
 * Hosts a web page in a fragment and lets that page drive native actions through a JavaScript
 * bridge: copying a code and opening another app, sharing text or images, downloading and
 * installing an apk, and logging out. Setup writes an app-key cookie, configures the WebView and
 * loads the url from the "wd_url" argument, and pull-to-refresh reloads it. Bridge calls arrive
 * off the main thread and are forwarded as Messages to Handlers created with the fragment, so UI
 * work runs on the main looper. Share data sits in static fields that one step writes and a later
 * step reads. Downloads report progress in notification 1, which onDestroyView cancels along with
 * the running task.
 */
package com.callarex.jrkd.activity.fragment;

import android.annotation.SuppressLint;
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
import android.webkit.JsResult;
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
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.base.BaseFragment;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;
import com.callarex.jrkd.util.UIHelper;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.StringUtils;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.share.ImageDownloadTask;
import com.callarex.jrkd.share.WebDataCleaner;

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
 * 现 收徒  frgment 页面
 */
public class WDFragment extends BaseFragment {
    private final String TAG = "WDFragment";
    private String wdUrl = "";//收徒 url
    /**
     * Host activity, used by the bridge to start activities of other apps.
     */
    private MainActivity mainActivity;
    private Context mContext;

    /**
     * Shows the title that WebChromeClient.onReceivedTitle reports for each page.
     */
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set in initView; it runs image downloads on another thread and is handed to the message
     * handler built in initData.
     */
    private MyApplication app = null;

    // 更新应用 任务
    private Callback.Cancelable downloadTask = null;
    /**
     * Both notification fields are built in initView and nulled in onDestroyView; every download
     * callback tests them for null, so a callback arriving after the view is gone skips the
     * notification.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder downloadNotification;
    public WebView webView;
    /**
     * The same bridge instance is passed to every AppUrl.exposeBridge call: at setup, on refresh
     * and on each navigation.
     */
    private final JsBridge jsBridge = new JsBridge();
    private String sourceUrl = "";

    /**
     * Built in initData; every share overload and open with type "1" post to it, so it must exist
     * before the page calls those bridge methods.
     */
    TXFragment.MessageHandler txHandler;

    /**
     * 打开url handler
     */
    private Handler openUrlHandler = new Handler() {
        // A Handler made with no Looper binds to the thread that creates the fragment, the main
        // thread, which is how bridge calls reach UI work.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by JsBridge.open with openType "2"; the map's "url" is downloaded and
                // handed to the installer on success.
                case 102:
                    //打开url
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String url = map.get("url");
                    downloadApk(url);
                    break;
            }
        }
    };

    /**
     * Only what 1 is handled, a waiting toast, and the message object is ignored; image shares
     * post it first so the toast shows while the image is fetched.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler shareImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map;
            switch (msg.what) {
                case 1:
                    // The map values go into the static share fields before the board opens,
                    // because platformShareListener reads those fields when the user picks a
                    // platform.
                    map = (Map<String, String>) msg.obj;
                    shareTargetUrl = map.get("url");
                    title = map.get("title");
                    text = map.get("text");
                    imageUrl = map.get("image");
                    wxShareUrl = map.get("wxurl");
                    // The board lists four platforms and routes the user's choice to
                    // platformShareListener.
                    new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(platformShareListener)
                            .withText(text).withTitle(title).withTargetUrl(shareTargetUrl).open();
                    break;
            }
        }
    };

    /**
     * Logout, posted by JsBridge.cancel: blanks the page, resets the float flag, wipes the stored
     * login, token and bottom-menu preferences and the web database directory, then swaps this
     * activity for LoginActivity.
     */
    private Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Loading about:blank first stops the current page before its stored data is
                    // cleared.
                    webView.loadUrl("about:blank");
                    MyApplication.setIsShowFloatX(0);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    PreferencesUtil.putString2(MyApplication.getAppContext(), "review", "0");
                    PreferencesUtil.putString2(MyApplication.getAppContext(), "username", "");
                    PreferencesUtil.putString2(MyApplication.getAppContext(), "password", "");
                    PreferencesUtil.putString2(MyApplication.getAppContext(), "phone_token", "");
                    PreferencesUtil.putString2(MyApplication.getAppContext(), "bottomMenuData", "");
                    PreferencesUtil.putString2(MyApplication.getAppContext(), "bottomVersion", "");
                    // getDir creates the app-private "database" directory if it is absent and
                    // returns it; WebDataCleaner gets that path along with the context.
                    String databasePath = webView.getContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
                    WebDataCleaner.clear(getContext(), databasePath);
                    // The login screen is started before finish, so pressing back on the login
                    // screen does not return to this activity.
                    getActivity().startActivity(intent);
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * These fields are static and so shared by every instance; shareImageHandler and
     * textShareListener write them, and platformShareListener and imageShareHandler read them
     * later, so a newer share overwrites one still in progress.
     */
    static String shareTargetUrl;
    static String title;
    static String text;
    static String emptyString = "";
    static String imageUrl;
    static String wxShareUrl;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException if the host is not a MainActivity, so this fragment
        // must only be added to that activity.
        this.mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // getString returns null when the key is absent; the log is skipped only for an empty
            // string, and the load paths test wdUrl for both null and empty.
            this.wdUrl = bundle.getString("wd_url");
            if (!"".equals(wdUrl)) {
                Logger.logDebug(TAG, "我的加载url = " + this.wdUrl);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_wd_layout;
    }

    @Override
    protected void initView(View view) {

        app = MyApplication.getSingleton();

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused for every update; start, progress, success and failure all post it
        // under id 1, so each replaces the same notification.
        downloadNotification = new NotificationCompat.Builder(mContext);
        downloadNotification.setContentTitle("正在下载...").setSmallIcon(R.mipmap.logo);
        downloadNotification.setAutoCancel(true);
        refreshLayout = view.findViewById(R.id.srl_wd_refresh_layout);
        webView = view.findViewById(R.id.web_wd_layout);

        titleView = view.findViewById(R.id.tv_tool_bar_title);

        // Runs after the views are found, because the WebView clients write to titleView and
        // refreshLayout.
        setupWebView();
        // Only pull-down refresh is used; load-more is switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                if (wdUrl != null && !"".equals(wdUrl)) {
                    // The bridge is exposed again before the reload, in the same order as in
                    // setupWebView.
                    AppUrl.exposeBridge(webView, jsBridge, wdUrl);
                    webView.loadUrl(wdUrl);
                    // Clearing history straight after loadUrl would run before the new page is in
                    // the back stack; the one-second delay lets the reload land first, so back
                    // navigation does not return to older pages.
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

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        //WebView加载web资源

        WebSettings settings = webView.getSettings();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // only an app package that a page of the own site starts is saved as an apk and installed
                if (AppUrl.isOwnSite(webView.getUrl()) && DeviceUtils.isApkDownload(url, mimetype)) {
                    // Files of other types, or started from pages on other sites, are ignored,
                    // since nothing else handles downloads here.
                    downloadApk(url);
                }
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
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
                // Returning false lets the WebView load the url itself; the bridge call is
                // repeated with each target url before that load.
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                // Plain http(s) requests get the default handling, where a null result from this
                // method lets the WebView fetch the resource itself.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                } else {
                    // A non-http url containing the tested substring is handed through ACTION_VIEW
                    // to whatever app handles it, and the WebView gets null for it; any other
                    // non-http url gets the default handling.
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(view, url);
                    }
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Ends the pull-to-refresh spinner when any page load finishes, including the
                // first one.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                Logger.logDebug(TAG, "onPageFinished");

            }
        });
        // JavaScript must be on for the bridge and the page's scripts, and DOM storage below lets
        // the page keep local storage data.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        // Exposes the bridge before the first load, so the initial page can call it.
        AppUrl.exposeBridge(webView, jsBridge, wdUrl);

        // 把openid 写入cookie
        String[] appKey = StringUtils.getOpenIds(MyApplication.getAppContext());
        // Stays empty when no open id is found, so the cookie then carries an empty key part.
        String openKey = "";
        if (appKey != null && appKey.length > 0) {
            Logger.logDebug(TAG, "获取openid = " + appKey[0]);
            openKey = appKey[0];
        }
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // With open id "abc" and version code 12, the value is "xz_qwz_appkey=abc!android!12;
        // domain=" followed by AppUrl.DOMAN, so the cookie applies across that domain and not only
        // to wdUrl's host.
        String cookies = "xz_qwz_appkey=" + openKey + "!android!" + DeviceUtils.getVersionCode() + "; domain=" + AppUrl.DOMAN;
        cookieManager.setCookie(wdUrl, cookies);
        // The cookie is written and synced before loadUrl, so the first request already carries
        // it.
        CookieSyncManager.getInstance().sync();

        if (wdUrl != null && !"".equals(wdUrl)) {
            webView.loadUrl(wdUrl);
        } else {
            DeviceUtils.showToast("我的-获取url失败");
        }


        Logger.logDebug("TAG", "收徒初始化完成");
    }

    @Override
    protected void initData() {
        // Hands the message handler the application, the host activity and both share listeners;
        // the bridge's share calls and open type "1" depend on this object.
        txHandler = new TXFragment.MessageHandler(app, getActivity(), umShareListener, textShareListener);
    }


    /**
     * Fetches url through xUtils into a timestamped file, tracks progress in notification 1 and
     * installs the file on success; downloadTask keeps only the latest task, for cancelling in
     * onDestroyView.
     */
    protected void downloadApk(String url) {
        RequestParams params = new RequestParams(url);
        //设置连接超时时间...
        params.setConnectTimeout(10 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        //保存到TGApk目录
        params.setSaveFilePath(AppPaths.ROOT_PATH + "TGApk/tuigung" + sdf.format(new Date()) + ".apk");
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onDownloadSuccess(result);
            }

            public void onDownloadSuccess(File result) {
                DeviceUtils.showToast("下载成功");
                if (downloadNotification != null && notificationManager != null) {
                    downloadNotification.setContentText("下载成功!");
                    // Progress (0, 0, false) removes the bar, so only the result text shows.
                    downloadNotification.setProgress(0, 0, false);
                    notificationManager.notify(1, downloadNotification.build());
                }
                // The save path is always built with ".apk", so this test passes for every
                // download started here.
                if (result.getName().endsWith(".apk")) {
                    DeviceUtils.showToast("开始安装apk...请稍等");
                    DeviceUtils.installApk(mContext, result.getAbsolutePath(), false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                DeviceUtils.showToast("下载失败 " + ex.getMessage());
                if (downloadNotification != null && notificationManager != null) {
                    downloadNotification.setContentText("下载失败!");
                    downloadNotification.setProgress(0, 0, false);
                    notificationManager.notify(1, downloadNotification.build());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Logger.logDebug(TAG, "主动取消.." + cex.getMessage());
            }

            @Override
            public void onStarted() {
                DeviceUtils.showToast("开始后台下载...");
                if (downloadNotification != null && notificationManager != null) {
                    // Shows an empty bar with max 100, so onLoading can fill in a percentage.
                    downloadNotification.setProgress(100, 0, false);
                    notificationManager.notify(1, downloadNotification.build());
                }


            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent done, computed in long before the cast: 2,500,000 bytes of 10,000,000
                // gives 2,500,000*100/10,000,000 = 25.
                int progress = (int) (current * 100 / total);
                if (downloadNotification != null && notificationManager != null) {
                    downloadNotification.setProgress(100, progress, false);
                    downloadNotification.setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                    notificationManager.notify(1, downloadNotification.build());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CookieManager is a single shared instance, so this removes session cookies for every
        // WebView in the app, not only this one.
        CookieManager.getInstance().removeSessionCookie();
        // notificationManager is nulled only in this branch; since the callbacks test both fields,
        // a download still finishing afterwards posts no notification.
        if (downloadNotification != null) {
            downloadNotification = null;
            notificationManager.cancel(1);
            notificationManager = null;
        }
        if (downloadTask != null) {
            //中断下载...
            Logger.logDebug(TAG, "onDestroy -- " + downloadTask.isCancelled());
            // Cancelling keeps a download the page started from outliving the view.
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after its view is gone and must not be used after this.
        if (webView != null) webView.destroy();
    }

    private final class JsBridge {
        @JavascriptInterface
        public void toOpenTaoBaoApp(String url, String activityName) {
            // A null or empty activity name falls back to the default browser activity class named
            // here.
            if (activityName == null || activityName.equals("")) {
                activityName = "com.taobao.browser.BrowserActivity";
            }
            // A non-http string is treated as a code to paste: it goes to the clipboard and the
            // checked package is opened at its launch screen.
            if (url != null && !"".equals(url) && !url.startsWith("http")) {
                //把淘口令复制到剪贴板
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", url);
                cmb.setPrimaryClip(clip);
                //判断手机是否安装淘宝
                boolean installed = DeviceUtils.isPackageInstalled("com.taobao.taobao");
                if (installed) {
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        Intent openTaoBao = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                        mainActivity.startActivity(openTaoBao);
                    } catch (Exception e) {
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                } else {
                    DeviceUtils.showToast("没有找到淘宝app");
                }
            } else if (url != null && !"".equals(url) && url.startsWith("http")) {
                //判断手机是否安装淘宝
                String taoBaoPackageName = "com.taobao.taobao";
                boolean installed = DeviceUtils.isPackageInstalled(taoBaoPackageName);
                if (installed) {
                    //调起客户端...
                    try {
                        DeviceUtils.showToast("正在打开淘宝app...");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setClassName(taoBaoPackageName, activityName);
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        open(url, "1");
                    }

                } else {
                    open(url, "1");
                }

            }
        }

        @JavascriptInterface
        public void toTXFragment() {
            UIHelper.getInstance().openMainTab(getActivity(), "tx", 0);
        }

        @JavascriptInterface
        public void cancel() {
            Logger.logDebug(TAG, "退出------------------------");
            // Logout is posted to logoutHandler, so the preference and view changes run on the
            // main thread; the empty map is never read.
            logoutHandler.sendMessage(logoutHandler.obtainMessage(1, new HashMap<String, String>()));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            txHandler.sendMessage(txHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url, String articlemodel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);

            txHandler.sendMessage(txHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl, String articlemodel) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);
            txHandler.sendMessage(txHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl, String articlemodel, String sharewechat) {
            Logger.logDebug("WDFragment", "image = " + image);
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);
            map.put("sharewechat", sharewechat);
            txHandler.sendMessage(txHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void shareImage(String title, String text, String image, String url, String wxurl, String articlemodel) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            shareImageHandler.sendMessage(shareImageHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void shareImageWx(String imageUrl) {
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            // Fetches the image on another thread; the 3 passed here is the same value as
            // imageShareHandler's image-only case, which needs a "filepath" entry in the reply.
            app.runOnOtherThread(new ImageDownloadTask(imageShareHandler, app, imageUrl, 3));
        }

        @JavascriptInterface
        public void toOpenBrowser(String url) {
            // Opens the url in whatever app handles ACTION_VIEW; startActivity throws
            // ActivityNotFoundException if no app does.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }

        @JavascriptInterface
        public void open(String url, String openType) {
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("openType", openType);
            // openType must not be null. "1" goes to txHandler as what 101, "2" downloads the url
            // through openUrlHandler, and any other value does nothing.
            if (openType.equals("1")) {
                txHandler.sendMessage(txHandler.obtainMessage(101, map));
            } else if (openType.equals("2")) {
                openUrlHandler.sendMessage(openUrlHandler.obtainMessage(102, map));
            }
        }

    }

    // Share...
    private ShareBoardlistener textShareListener = new ShareBoardlistener() {
        // Board callback handed to txHandler; unlike platformShareListener, it reads title, url,
        // image and text from TXFragment's static fields.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                //微信好友(只支持分享文本,不支持图文分享功能)...
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");// 分享发送的数据类型
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, TXFragment.title + TXFragment.shareUrl);// 分享的内容
                startActivityForResult(intent, 10001);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //微信朋友圈: 下载图片后随图发送
                title = TXFragment.title;
                shareTargetUrl = TXFragment.shareUrl;
                app.runOnOtherThread(new ImageDownloadTask(imageShareHandler, app, TXFragment.imageUrl, 1));
            } else {
                UMImage image = new UMImage(getActivity(), TXFragment.imageUrl);
                new ShareAction(getActivity()).setPlatform(share_media)
                        .withText(TXFragment.text)
                        .withTitle(TXFragment.title)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(TXFragment.shareUrl)
                        .share();
            }
        }
    };

    /**
     * Takes the downloaded image path from the "filepath" entry, which must be present, and sends
     * it to an external app's share screen: case 1 sends it to the timeline screen with a caption,
     * case 2 sends text only, and case 3 sends the image alone.
     */
    private Handler imageShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            String filepath = map.get("filepath").toString();
            Uri fileUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(MyApplication.getAppContext(),
                        "com.callarex.jrkd.fileprovider",
                        new File(filepath));
            } else {
                fileUri = Uri.fromFile(new File(filepath));
            }

            switch (msg.what) {
                case 1://微信朋友圈分享
                    Intent intent = new Intent();// 设置分享的事件对象、载体
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");// 选择分享到微信 的 朋友圈
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);// 设置分享动作
                    intent.setType("image/*");// 设置分享的数据类型
                    // The read grant lets the receiving app open the content Uri; NEW_TASK starts
                    // it in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The caption is title directly followed by shareTargetUrl, with no separator.
                    intent.putExtra("Kdescription", title + shareTargetUrl);//分享的内容
                    ArrayList<String> imageUris = new ArrayList<>();
                    imageUris.add(fileUri.getPath());
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);// 设置分享的内容-- 单个文件
                    startActivityForResult(intent, 1000);
                    break;
                case 2://微信好友分享
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    // Case 2 shares text only; the file Uri computed above is not attached.
                    intent1.setType("text/plain");// 分享发送的数据类型
                    intent1.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.putExtra("android.intent.extra.TEXT", title + shareTargetUrl);// 分享的内容
                    startActivityForResult(intent1, 10001);
                    break;
                case 3:
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);//设置分享内容的uri
                    startActivity(shareIntent);//启动分享intent
                    break;
            }
        }
    };

    private ShareBoardlistener platformShareListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The image is fetched first with code 1, which lands in imageShareHandler's timeline
            // case, using the statics set in shareImageHandler.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //先下载图片, 再分享到朋友圈...
                app.runOnOtherThread(new ImageDownloadTask(imageShareHandler, app, imageUrl, 1));


            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                //分享文本给微信好友...
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");// 分享发送的数据类型
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + shareTargetUrl);// 分享的内容
                startActivityForResult(intent, 10001);


            } else {
                // Other platforms share through the library with the static text, title, image and
                // target url, and report to umShareListener.
                UMImage image = new UMImage(getActivity(), imageUrl);
                new ShareAction(getActivity()).setPlatform(share_media)
                        .withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareTargetUrl)
                        .share();
            }
        }


    };

    /**
     * Result callback for library shares started by either board listener; it only toasts the
     * outcome.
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
