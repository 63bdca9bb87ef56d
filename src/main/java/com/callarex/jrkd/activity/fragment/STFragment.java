/*
 * Shows a web page whose url comes from the fragment arguments, and lets that page's JavaScript
 * open the Taobao app, open links, share content and start apk downloads. JsBridge methods turn
 * most page calls into Messages on several Handlers, which then launch activities and share panels
 * on the thread that created the fragment. Share title, text, urls and image are kept in static
 * fields. ShareHandler and shareImageHandler write them, and the share-board listeners read them,
 * so the panel opened last decides what a later platform click sends. Apk downloads go through
 * xUtils with progress shown in notification id 1, and onDestroyView cancels that notification and
 * the running download.
 */
package com.callarex.jrkd.activity.fragment;

import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class STFragment extends BaseFragment {

    private final String TAG = "STFragment";

    /**
     * Set in onAttach and null before it; used for system services, the clipboard and apk
     * installation.
     */
    private Context mContext;
    private SmartRefreshLayout refreshLayout;// 下拉刷新
    public WebView webView;// WebView组建
    /**
     * One bridge instance is handed to AppUrl.exposeBridge on the first load, on every
     * pull-refresh and before each navigation.
     */
    private final JsBridge jsBridge = new JsBridge();
    private TextView titleView;// 标题栏标题
    /**
     * Empty until onCreate reads the "st_url" argument, and null if that argument is absent; both
     * null and empty mean there is no page, so initWebView only shows a toast and refresh does
     * nothing.
     */
    private String stUrl = "";//收徒加载url
    /**
     * Cast from the attach context, so this fragment can only live in a MainActivity; used to
     * start the Taobao app and to build share images.
     */
    private MainActivity mainActivity;
    //获取单例
    private MyApplication app = null;

    /**
     * Created in initView and set to null in onDestroyView together with the builder; every
     * download callback checks both before touching the notification.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Handle of the latest download, kept so onDestroyView can cancel it; starting another
     * download replaces it, so only the newest one can be cancelled.
     */
    private Callback.Cancelable downloadTask = null;

    /**
     * Static so the static ShareHandler can write them; they hold the content of the last opened
     * share panel and are shared by every instance of this fragment.
     */
    static String shareUrl, title, imageUrl, text, wxUrl;
    static String shareExtra = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Any other host activity makes this cast throw ClassCastException during attach.
        mainActivity = (MainActivity) context;
    }

    /**
     * 获取bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the key is missing, which the checks against
            // stUrl then treat as no url.
            stUrl = bundle.getString("st_url");
            if (stUrl != null && !"".equals(stUrl)) {
                Logger.logDebug(TAG, "收徒加载url = " + stUrl);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_st_layout;
    }

    @Override
    protected void initView(View view) {
        app = MyApplication.getSingleton();
        //通知栏管理器
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused for the start, progress, success and failure states, all posted
        // under notification id 1.
        notificationBuilder = new NotificationCompat.Builder(mContext);
        notificationBuilder.setContentTitle("正在下载...")
                .setSmallIcon(R.mipmap.logo);
        notificationBuilder.setAutoCancel(true);

        //初始化控件
        refreshLayout = view.findViewById(R.id.srl_st_refresh_layout);
        webView = view.findViewById(R.id.web_st_layout);
        titleView = view.findViewById(R.id.tv_tool_bar_title);

        //初始化WebView
        initWebView();

        //初始化下拉刷新事件 只有下拉事件
        refreshLayout.setEnableLoadmore(false);
        // Refresh reloads stUrl rather than calling reload(), so the start page comes back even
        // after the user has navigated elsewhere inside the WebView.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (stUrl != null && !"".equals(stUrl)) {
                    AppUrl.exposeBridge(webView, jsBridge, stUrl);
                    webView.loadUrl(stUrl);
                    // Wiping the back/forward list one second after the load starts leaves the
                    // reloaded start page without earlier pages to go back to.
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

    /**
     * 初始化 WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        // Downloads the page starts that fail the check below are ignored.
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
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // The toolbar title follows the page title, so it changes with every navigation.
                titleView.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the url itself; the call before it only
                // passes the view, bridge and new target url to AppUrl.exposeBridge.
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // Null tells the WebView to fetch the resource normally, and that is also what the
                // super calls return here, so only the side effect below changes anything.
                WebResourceResponse webResourceResponse = null;
                // The "http" prefix also covers "https", so only other schemes reach the ".qq.com"
                // check.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    // Example: a custom-scheme url that contains ".qq.com" is handed via
                    // ACTION_VIEW to whichever app handles it, and null is still returned.
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-refresh indicator that the refresh listener started once the
                // reloaded page has finished.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                Logger.logDebug(TAG, "onPageFinished");
            }
        });


        // JavaScript has to be on for page scripts to reach the JsBridge methods at all.
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许使用js打开新的窗口
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消WebView中滚动或拖动到顶部、底部时的阴影
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); //页面自适应屏幕

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);//不保存密码
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能

        // Registers the bridge for the start url before the first loadUrl below.
        AppUrl.exposeBridge(webView, jsBridge, stUrl);


        //同步cookies
        String[] userInfo = StringUtils.getOpenIds(MyApplication.getAppContext());
        String key = "";
        if (userInfo != null && userInfo.length > 0) {
            Logger.logDebug(TAG, "获取openid = " + userInfo[0]);
            key = userInfo[0];
        }
        // The sync manager instance must exist before getInstance is called; sync() stores the
        // cookie before loadUrl below, so the first page request already carries it.
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Example: openid "abc" and version code 12 give "xz_qwz_appkey=abc!android!12; domain="
        // followed by AppUrl.DOMAN; it has no expiry, so it is a session cookie.
        String cookie = "xz_qwz_appkey=" + key + "!android!" + DeviceUtils.getVersionCode() + "; domain=" + AppUrl.DOMAN;
        // The cookie is set against stUrl, and its domain attribute widens it to AppUrl.DOMAN.
        cookieManager.setCookie(stUrl, cookie);
        CookieSyncManager.getInstance().sync();

        if (stUrl != null && !"".equals(stUrl)) {
            webView.loadUrl(stUrl);
        } else {
            DeviceUtils.showToast("收徒-获取url失败");
        }
        Logger.logDebug("TAG", "收徒初始化完成");

    }

    @Override
    protected void initData() {
        // The share and open bridge methods send through this handler, so it must exist before the
        // page calls them; getActivity() is captured now and used for every later share.
        shareHandler = new ShareHandler(app, getActivity(), umShareListener, shareBoardListener);
    }

    /**
     * JS 交互类
     */
    private final class JsBridge {
        @JavascriptInterface
        public void toOpenTaoBaoApp(String appText, String className) {
            //淘口令先复制到剪切板再打开淘宝，链接则直接用淘宝打开

            String appName = "com.taobao.taobao";
            String activityName = className;
            if (activityName == null || activityName.equals("")) {
                activityName = "com.taobao.browser.BrowserActivity";
            }

            // A null or empty appText does nothing; an http link falls back to open(appText, "1"),
            // the in-app web page, when Taobao is missing or the launch throws.
            if (appText == null || "".equals(appText) || appText.startsWith("http")) {
                if (appText != null && !"".equals(appText) && appText.startsWith("http")) {
                    if (DeviceUtils.isPackageInstalled(appName)) {
                        try {
                            DeviceUtils.showToast("正在打开淘宝app...");
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(appText));
                            intent.setClassName(appName, activityName);
                            mainActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            open(appText, "1");
                        }
                    } else {
                        open(appText, "1");
                    }
                }
            } else {
                // The token is copied as plain text so Taobao can pick it up from the clipboard,
                // and then Taobao's launcher intent is started.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", appText));
                //复制完成之后打开淘宝
                if (DeviceUtils.isPackageInstalled(appName)) {
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        // Any failure to launch shows the same not-found toast as when the package
                        // is missing.
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(appName);
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                } else {
                    DeviceUtils.showToast("没有找到淘宝app");
                }

            }
        }

        /**
         * The share overloads differ only in which extra keys they put; ShareHandler reads a key
         * that was never put as null, and what 1 selects its share branch.
         */
        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String linkUrl) {

            //声明消息
            Message message;
            //声明obj
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", linkUrl);

            //获取消息
            message = shareHandler.obtainMessage(1, map);
            //Handler发送消息
            shareHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String linkUrl, String articleModel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", linkUrl);
            // An "articlemodel" of "2" sends the share to ShareActivity when the config's article
            // share mode is also "2".
            map.put("articlemodel", articleModel);

            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String linkUrl, String wxlinkUrl, String articleModel) {

            //声明消息
            Message message;
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", linkUrl);
            map.put("articlemodel", articleModel);
            map.put("wxurl", wxlinkUrl);


            message = shareHandler.obtainMessage(1, map);
            shareHandler.sendMessage(message);
        }

        /**
         * Image shares go through shareImageHandler rather than ShareHandler, so the configured
         * share type never affects them; the wait toast is queued first.
         */
        @JavascriptInterface
        public void shareImage(String title, String text, String imgUrl, String linkUrl, String wxlinkUrl, String articleModel) {
            Logger.logDebug(TAG, "shareImage------------------");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", linkUrl);
            map.put("articlemodel", articleModel);
            map.put("wxurl", wxlinkUrl);
            // loadingHandler only reads the what code, so the map sent with it is empty.
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            shareImageHandler.sendMessage(shareImageHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String linkUrl, String wxlinkUrl, String articleModel, String shareWechat) {
            Logger.logDebug(TAG, "image = " + imgUrl);
            //声明消息
            Message message;

            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", linkUrl);
            map.put("articlemodel", articleModel);
            map.put("wxurl", wxlinkUrl);
            // "sharewechat" and "wxurl" are only passed on as extras when ShareHandler opens
            // ShareActivity.
            map.put("sharewechat", shareWechat);

            message = shareHandler.obtainMessage(1, map);
            shareHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void shareImageWx(String imgUrl) {
            Logger.logDebug(TAG, "shareImageWx--------");
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            // Mode 3 matches the imageShareHandler case that sends the saved image to WeChat's
            // friend-share screen; the download runs through app.runOnOtherThread.
            ImageDownloadTask task = new ImageDownloadTask(imageShareHandler, app, imgUrl, 3);
            app.runOnOtherThread(task);
        }

        @JavascriptInterface
        public void toOpenBrowser(String link) {
            // Opens the link in whatever app handles ACTION_VIEW for it, not inside this WebView.
            Uri uri = Uri.parse(link);
            //通过Intent为我们开启一个新的活动，指定action为ACTION_VIEW
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //启动活动
            startActivity(intent);
        }

        /**
         * openType "1" opens the url in OpenWebActivity via ShareHandler code 101, and "2"
         * downloads it as an apk via downloadHandler code 102; any other type is ignored, and
         * openType must not be null.
         */
        @JavascriptInterface
        public void open(String openUrl, String openType) {
            Map<String, String> map = new HashMap<>();
            map.put("url", openUrl);
            map.put("openType", openType);

            if (openType.equals("1")) {
                shareHandler.sendMessage(shareHandler.obtainMessage(101, map));
            } else if (openType.equals("2")) {
                downloadHandler.sendMessage(downloadHandler.obtainMessage(102, map));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This also removes the appkey cookie, since it has no expiry; initWebView sets it again
        // when the view is created again.
        CookieManager.getInstance().removeSessionCookie();
        // With the builder and manager null, download callbacks that arrive later skip
        // notification updates; id 1 is the id every download update uses.
        if (notificationBuilder != null) {
            notificationBuilder = null;
            notificationManager.cancel(1);
            notificationManager = null;
        }
        if (downloadTask != null) {
            Logger.logDebug(TAG, "onDestroy -- " + downloadTask.isCancelled());
            // Cancelling stops the transfer, and the callback's onCancelled only logs it.
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed in onDestroy, after the view teardown above has already
            // run.
            webView.destroy();
        }
    }

    //**************************分享******************************/

    ShareHandler shareHandler;

    /**
     * Only what 1 is handled; it shows the wait toast while share data or images are prepared.
     */
    private Handler loadingHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();

                    break;
            }
        }

    };

    /**
     * 打开类型为 2 时下载 apk
     */
    @SuppressLint("HandlerLeak")
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    String apkUrl = ((Map<String, String>) msg.obj).get("url");
                    downloadApk(apkUrl);
                    break;
            }
        }
    };

    /**
     * 分享面板获取图片
     */
    @SuppressLint("HandlerLeak")
    private Handler shareImageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, Object> urlMap = (Map<String, Object>) msg.obj;
                    shareUrl = (String) urlMap.get("url");
                    title = (String) urlMap.get("title");
                    text = (String) urlMap.get("text");
                    imageUrl = (String) urlMap.get("image");
                    wxUrl = (String) urlMap.get("wxurl");
                    UMImage image = new UMImage(mainActivity, imageUrl);
                    new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(imageBoardListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .open();
                    break;
            }

        }
    };

    /**
     * 图片 分享面板
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.WEIXIN) {//微信好友
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                // Title and url are joined with no separator; for example, title "A" and url "U"
                // give "AU".
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                startActivityForResult(intent, 10001);
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信朋友圈: 下载图片后随图发送
                app.runOnOtherThread(new ImageDownloadTask(imageShareHandler, app, imageUrl, 1));
            } else {
                UMImage image = new UMImage(getActivity(), imageUrl);
                new ShareAction(getActivity()).setPlatform(platform)
                        .withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();

            }
        }
    };

    /**
     * 保存图片进行分享
     */
    private Handler imageShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String filepath = ((Map<String, String>) msg.obj).get("filepath").toString();
            Uri urlimg;
            //Android 7.0 及以上使用 FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //包名.provider 需要与AndroidMainfest文件里面的provider标签里面的authorities一致
                urlimg = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", new File(filepath));
                Logger.logDebug("-----------", "urlimg = " + urlimg.toString());
            } else {
                urlimg = Uri.fromFile(new File(filepath));
                Logger.logDebug("-----------", "urlimg = " + urlimg.toString());
            }
            switch (msg.what) {
                case 1://分享到朋友圈
                    Intent inten = new Intent();
                    ComponentName comp1 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    inten.setComponent(comp1);
                    inten.setAction(Intent.ACTION_SEND);
                    inten.setType("image/*");
                    // The read grant lets WeChat open the content uri; "Kdescription" carries the
                    // caption, built as title plus shareUrl.
                    inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    inten.putExtra("Kdescription", title + shareUrl);


                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(urlimg.getPath());
                    inten.putExtra(Intent.EXTRA_STREAM, urlimg);
                    startActivityForResult(inten, 1000);

                    break;
                case 2://分享到微信
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.setType("text/plain");
                    ComponentName comp2 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent1.setComponent(comp2);
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                    startActivityForResult(intent1, 10001);
                    break;
                case 3://分享到微信
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, urlimg);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * 图片 分享监听
     */
    private ShareBoardlistener imageBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信分享图片到朋友圈
                ImageDownloadTask task = new ImageDownloadTask(imageShareHandler, app, imageUrl, 1);
                app.runOnOtherThread(task);

            } else if (share_media == SHARE_MEDIA.WEIXIN) {//微信分享图片到微信
                ImageDownloadTask task = new ImageDownloadTask(imageShareHandler, app, imageUrl, 3);
                app.runOnOtherThread(task);

            } else {
                new ShareAction(getActivity()).setPlatform(share_media)
                        .withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener)
                        .withTargetUrl(shareUrl)
                        .share();
            }
        }
    };
    /**
     * Reports the share SDK's outcome as a toast; ShareHandler and shareBoardListener attach it to
     * their share actions.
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


    /**
     * Static nested class, so it holds no hidden reference to the fragment; the application,
     * activity and listeners it needs are passed in. Code 1 picks a share route, and code 101
     * opens a url in OpenWebActivity.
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

        //重写handleMessage方法 msg消息
        @Override
        public void handleMessage(Message msg) {
            //取出msg中的what
            switch (msg.what) {
                case 1:
                    Map<String, String> urlmap = (Map<String, String>) msg.obj;
                    String url = urlmap.get("url").toString();
                    // Routes: "3" opens ShareActivity, "1" opens the url in a viewer, "2" shows a
                    // QQ/Qzone panel, and anything else shows the full four-platform panel.
                    String shareType = this.app.getConfig().getShareType();

                    String articleModel = urlmap.get("articlemodel");

                    // Example: share type "1", article mode "2" and articlemodel "2" give "3"; the
                    // check below then resets it to "" when no share app id is set, so the full
                    // panel opens.
                    if ("2".equals(this.app.getConfig().getArticleShareMode()) && "2".equals(articleModel)) {
                        shareType = "3";
                    }

                    if (StringUtils.isEmpty(app.getShareConfig().getShareAppId())) {
                        shareType = "";
                    }

                    if ("3".equals(shareType)) {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("url", urlmap.get("url"));
                        intent.putExtra("image", urlmap.get("image"));
                        intent.putExtra("text", urlmap.get("text"));
                        intent.putExtra("title", urlmap.get("title"));
                        intent.putExtra("wxurl", urlmap.get("wxurl"));
                        intent.putExtra("sharewechat", urlmap.get("sharewechat"));
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // Each installed package in the semicolon-separated list gets an
                            // uninstall prompt; "a;b" with both installed starts two ACTION_DELETE
                            // screens.
                            String assitantList = this.app.getConfig().getShareAssistantPackages();
                            if (StringUtils.isNotEmpty(assitantList)) {
                                for (int i = 0; i < assitantList.split(";").length; i++) {
                                    String assistantPackage = assitantList.split(";")[i];
                                    try {
                                        if (DeviceUtils.isPackageInstalled(assistantPackage)) {
                                            Intent mIntent = new Intent();
                                            Uri packageURI = Uri.parse("package:" + assistantPackage);
                                            mIntent.setAction(Intent.ACTION_DELETE);
                                            mIntent.setData(packageURI);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();
                                            activity.startActivity(mIntent);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    if (i == assitantList.split(";").length - 1) {

                                    }

                                }
                            } else {
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }

                    if ("1".equals(shareType)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        break;
                    }
                    // The image is only used by the "2" panel just below.
                    UMImage image = new UMImage(activity, urlmap.get("image").toString());

                    if ("2".equals(shareType)) {
                        new ShareAction(activity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .withText(urlmap.get("text").toString())
                                .withTitle(urlmap.get("title").toString())
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .withTargetUrl(url)
                                .open();
                        break;
                    }

                    // The statics are written here so that shareBoardListener, a fragment member,
                    // sees this content when the user picks a platform.
                    shareUrl = urlmap.get("url");
                    title = urlmap.get("title");
                    text = urlmap.get("text");
                    imageUrl = urlmap.get("image");
                    wxUrl = urlmap.get("wxurl");
                    new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(boardListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .open();
                    break;
                case 101:
                    // Code 101 comes from open(url, "1"), including the Taobao fallback in
                    // toOpenTaoBaoApp.
                    String openUrl = ((Map<String, String>) msg.obj).get("url");
                    Intent webIntent = new Intent(activity, OpenWebActivity.class);
                    webIntent.putExtra("url", openUrl);
                    activity.startActivity(webIntent);
                    break;
            }
        }
    }

    /**
     * 下载apk
     */
    protected void downloadApk(String url) {

        RequestParams params = new RequestParams(url);

        // Applies only to connecting; a slow transfer is not cut off by this value.
        params.setConnectTimeout(10 * 1000);// 超时时间

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file is named "tuigung" plus a yyyyMMddHHmmss stamp, so downloads in different
        // seconds get different files; two started in the same second share one path.
        params.setSaveFilePath(AppPaths.ROOT_PATH + "TGApk/" + "tuigung" + format.format(new Date()) + ".apk");
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                onDownloaded(result);
            }

            // Reports success, marks the notification done with progress removed, then hands the
            // saved path to DeviceUtils.installApk.
            public void onDownloaded(File result) {
                DeviceUtils.showToast("下载成功");
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载成功!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
                String name = result.getName();
                if (name.endsWith(".apk")) {
                    DeviceUtils.showToast("开始安装apk...请稍等");
                    DeviceUtils.installApk(mContext, result.getAbsolutePath(), false);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // The failure toast includes the throwable's message, and the notification shows
                // the failure with its progress bar removed.
                DeviceUtils.showToast("下载失败 " + throwable.getMessage());
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载失败!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Logger.logDebug(TAG, "主动取消.." + cex.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                DeviceUtils.showToast("开始后台下载...");
                if (notificationBuilder != null && notificationManager != null) {
                    // The maximum is 100, so the values later set in onLoading are percentages.
                    notificationBuilder.setProgress(100, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Multiplying before dividing keeps precision: 2,500,000 of 10,000,000 bytes gives
                // 250,000,000 / 10,000,000 = 25, while dividing first would give 0.
                int percent = (int) ((100 * current) / total);
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setProgress(100, percent, false);
                    notificationBuilder.setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }
        });

    }
}
