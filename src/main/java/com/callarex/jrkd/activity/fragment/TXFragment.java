/*
 * Shows a web page in a WebView and gives that page a JavaScript bridge for opening links,
 * downloading app packages and sharing links or images. The page URL comes from the "tx_url"
 * fragment argument. Bridge methods run on a WebView background thread, so each one packs its
 * arguments into a String map and posts it to a Handler. MessageHandler handles link shares and
 * in-app browsing, openHandler handles APK downloads, and the other handlers drive image shares
 * through the com.tencent.mm package or Umeng's ShareAction panel. Share data passes between
 * handlers and panel listeners through the static fields shareUrl, title, text, imageUrl and
 * wxUrl. onDestroyView clears the session cookie, the download notification and any running
 * download.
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

/**
 * 提现
 */
public class TXFragment extends BaseFragment {

    private final String TAG = "TXFragment";

    /**
     * Stays "" when the "tx_url" argument is absent. In that case initWebView only shows a toast,
     * and pull-to-refresh does not reload. The same value is also the URL the appkey cookie is set
     * for.
     */
    private String url = "";    //加载的提现页面
    public WebView webView;
    /**
     * One bridge instance serves every page. It is handed again to AppUrl.exposeBridge with each
     * navigation target, so how it is exposed can follow the URL being loaded.
     */
    private final JsBridge jsBridge = new JsBridge();

    /**
     * The manager and builder drive one notification with id 1 through every stage of an APK
     * download. onDestroyView nulls both, and every download callback checks for null before
     * touching them.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The cast in onAttach means this fragment can only attach to a MainActivity. Any other host
     * throws ClassCastException. The taoBao bridge method launches its intents through this
     * reference.
     */
    private MainActivity mainActivity;

    /**
     * Created in initData. Until then it is null, so the share and open("1") bridge calls depend
     * on initData having run.
     */
    MessageHandler shareHandler;

    static String emptyString = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("tx_url");
            if(!"".equals(url)){
                Logger.logDebug(TAG,"提现加载url = " + url);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_tx_layout;
    }

    private SmartRefreshLayout refreshLayout;
    private TextView titleView;

    @Override
    protected void initView(View rootView) {
        app = MyApplication.getSingleton();

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every download stage reuses this builder. Each stage changes only the text or progress
        // and calls notify again with id 1, so the one notification is updated in place.
        notificationBuilder = new NotificationCompat.Builder(mContext);
        notificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.logo);
        notificationBuilder.setAutoCancel(true);

        refreshLayout = rootView.findViewById(R.id.srl_tx_refresh_layout);
        webView = rootView.findViewById(R.id.web_tx_layout);
        titleView = rootView.findViewById(R.id.tv_tool_bar_title);
        initWebView();

        // Only pull-to-refresh is kept. A refresh re-exposes the bridge for url, reloads it and
        // clears history one second later. The spinner stops in onPageFinished.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                if (url != null && !"".equals(url)) {
                    AppUrl.exposeBridge(webView, jsBridge, url);
                    webView.loadUrl(url);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 清除所有的浏览记录,不能同步执行
                            webView.clearHistory();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // defaultShareListener and umShareListener are field initializers, so they already hold
        // their listener objects when this handler copies them. getActivity() is stored once, and
        // every intent MessageHandler starts uses that Activity.
        shareHandler = new MessageHandler(app, getActivity(), umShareListener, defaultShareListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        //监听webView下载文件
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // only an app package that a page of the own site starts is saved as an apk and installed
                if (AppUrl.isOwnSite(webView.getUrl()) && DeviceUtils.isApkDownload(url, mimetype)) {
                    downloadApk(url);
                }
            }
        });
        //WebChromeClient：内部类中存在大量关于网页内容的监听与设置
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

        //WebViewClient：用来处理可能影响 ContentView 状态变化的的各种通知或请求，提供的方法可以监听响应的事件。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        //打开其它app
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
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
                if (refreshLayout != null)
                    refreshLayout.finishRefresh();
                Logger.logDebug("TXFragment", "onPageFinished");
            }
        });
        //与js交互
        settings.setJavaScriptEnabled(true);
        //是否允许在js中再打开新窗体
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //关闭过度滚动效果
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        settings.setDefaultTextEncodingName("utf-8");
        // Used together with overview mode, the page's viewport width is honoured and the page is
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许在js中再打开新窗体
        settings.setSavePassword(false);    //不保存密码
        // LOAD_DEFAULT uses cached resources while they are fresh and fetches them from the
        // network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);    //开启DOM存储,供js在本地保存数据

        //将js接口与JsBridge类关联起来
        AppUrl.exposeBridge(webView, jsBridge, url);

        //-----------把cookie也记录下来,跟http请求一起提交,相当于登录----------
        String[] loginIdArray = StringUtils.getOpenIds(MyApplication.getAppContext());
        // Falls back to "" when StringUtils.getOpenIds returns null or an empty array. Only the
        // first id is used.
        String openid = "";
        if (loginIdArray != null && loginIdArray.length > 0) {
            Logger.logDebug(TAG, "获取openid = " + loginIdArray[0]);
            openid = loginIdArray[0];
        }
        // webView加载js脚本时需要设置Cookie
        //appKey格式: openid!设备类型!版本号
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // For example, openid "abc" and version code 12 give "xz_qwz_appkey=abc!android!12;
        // domain=" followed by AppUrl.DOMAN. The string has no expiry, so it is a session cookie,
        // and onDestroyView's removeSessionCookie deletes it.
        String cookie = "xz_qwz_appkey=" + openid + "!android!" + DeviceUtils.getVersionCode() +
                "; domain=" + AppUrl.DOMAN;
        cookieManager.setCookie(url, cookie);
        // Flushes the cookie through the legacy sync manager before loadUrl below, so the first
        // page request includes it.
        CookieSyncManager.getInstance().sync();

        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        } else {
            DeviceUtils.showToast("提现-获取url失败");
        }
        Logger.logDebug("TAG", "收徒初始化完成");
    }

    /**
     * Holds only the most recent download. A second downloadApk overwrites the handle, and
     * onDestroyView then cancels only the newer download.
     */
    private Callback.Cancelable downloadTask = null;

    /**
     * 下载apk
     */
    protected void downloadApk(String url) {
        // The save name carries a timestamp down to the second, so downloads started in different
        // seconds get separate files. Two downloads started within the same second share a path.
        RequestParams params = new RequestParams(url);
        //设置连接超时
        params.setConnectTimeout(10000);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        //下载文件的保存路径
        params.setSaveFilePath(AppPaths.ROOT_PATH + "TGApk/tuigung" + formatter.format(new Date()) + ".apk");
        // Uses a progress callback so onStarted and onLoading can move the notification bar, and
        // the handle is kept for cancelling.
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // setProgress(0, 0, false) removes the bar, so the notification shows only the
                // failure text.
                DeviceUtils.showToast("下载失败 " + ex.getMessage());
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
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                DeviceUtils.showToast("开始后台下载...");
                if (notificationBuilder != null && notificationManager != null) {
                    // A maximum of 100 matches the percentage that onLoading computes.
                    notificationBuilder.setProgress(100, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The product is computed in long before the cast. For example, current 5242880
                // and total 10485760 give 524288000 / 10485760 = 50. Multiplying first keeps
                // precision, and doing it in long avoids int overflow on large files.
                int progress = (int) (current * 100 / total);
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setProgress(100, progress, false);
                    //已下载/总大小
                    notificationBuilder.setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onSuccess(File apk) {
                handleDownloaded(apk);
            }

            // Shows the finished state on the notification, then installs only when the returned
            // file name ends in ".apk". The path set in downloadApk gives it that ending.
            public void handleDownloaded(File apk) {
                DeviceUtils.showToast("下载成功");
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载成功!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }

                if (apk.getName().endsWith(".apk")) {
                    DeviceUtils.showToast("开始安装apk...请稍等");
                    DeviceUtils.installApk(mContext, apk.getAbsolutePath(), false);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 分享图片
     * 先下载图片,再按shareType分享:1朋友圈,2微信好友
     */
    private void downloadAndShareImage(String imageUrl, int shareType) {
        Logger.logDebug(TAG, "imageUrl = " + imageUrl);
        //先加载图片
        RequestParams params = new RequestParams(imageUrl);
        //设置连接超时
        params.setConnectTimeout(10000);
        //下载文件的保存路径
        params.setSaveFilePath(AppPaths.ROOT_PATH + "ShareImage/abcd.jpg");
        x.http().get(params, new Callback.CommonCallback<File>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logDebug(TAG, "下载分享图片失败," + ex.getMessage());
                // This one toast covers every error, whatever the cause in ex.
                DeviceUtils.showToast("分享图片获取失败!请在设置中打开读写SD卡权限");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(File result) {
                handleImage(result);
            }

            public void handleImage(File imageFile) {
                Logger.logDebug(TAG, "下载分享图片成功," + imageFile.getAbsolutePath());
                Uri imageUri;
                // 7.0适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }

                if (shareType == 1) {
                    //分享到朋友圈
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    //新任务打开,并授予读取uri的权限
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // title and shareUrl are the static fields that shareImageHandler set just
                    // before starting this download. This text goes in the extra named
                    // "Kdescription".
                    String description = title + shareUrl;
                    intent.putExtra("Kdescription", description);
                    ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.add(imageUri.getPath());
                    //第二个参数是文件流数据
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // The result comes back with request code 1000. fileShareHandler's timeline
                    // case uses the same code.
                    startActivityForResult(intent, 1000);
                } else if (shareType == 2) {
                    //分享到微信好友
                    Intent intent = new Intent();
                    //分享的是图片
                    intent.setType("image/*");
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    //第二个参数是文件流数据
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(intent);
                }


            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CookieManager.getInstance().removeSessionCookie();
        //取消通知
        if (notificationBuilder != null) {
            notificationBuilder = null;
            notificationManager.cancel(1);
            notificationManager = null;
        }
        //取消下载
        if (downloadTask != null) {
            Logger.logDebug(TAG, "onDestroy -- " + downloadTask.isCancelled());
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.destroy();
    }

    /**
     * 供网页js调用的接口
     */
    private final class JsBridge {

        /**
         * 按openType打开链接:'1'内置网页打开,'2'下载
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

        /**
         * 分享链接
         *
         * @param shareTitle 分享标题
         * @param shareText  分享内容
         * @param imageUrl   分享图片url
         * @param shareUrl   分享链接地址
         */
        @JavascriptInterface
        public void share(String shareTitle, String shareText, String imageUrl, String shareUrl) {
            Map<String, String> map = new HashMap<>();
            map.put("title", shareTitle);
            map.put("text", shareText);
            map.put("image", imageUrl);
            map.put("url", shareUrl);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        /**
         * 分享链接
         *
         * @param shareTitle   分享标题
         * @param shareText    分享内容
         * @param imageUrl     分享图片url
         * @param shareUrl     分享链接地址
         * @param articlemodel 分享链接类型
         */
        @JavascriptInterface
        public void share(String shareTitle, String shareText, String imageUrl, String shareUrl, String articlemodel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", shareTitle);
            map.put("text", shareText);
            map.put("image", imageUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        /**
         * 分享链接
         *
         * @param shareTitle   分享标题
         * @param shareText    分享内容
         * @param imageUrl     分享图片url
         * @param shareUrl     分享链接地址
         * @param wxUrl        微信分享链接
         * @param articlemodel 分享链接类型
         */
        @JavascriptInterface
        public void share(String shareTitle, String shareText, String imageUrl, String shareUrl, String wxUrl, String articlemodel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", shareTitle);
            map.put("text", shareText);
            map.put("image", imageUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxUrl);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String shareTitle, String shareText, String imageUrl, String shareUrl, String wxUrl, String articlemodel, String sharewechat) {
            Logger.logDebug(TAG, "image = " + imageUrl);
            Map<String, String> map = new HashMap<>();
            map.put("title", shareTitle);
            map.put("text", shareText);
            map.put("image", imageUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxUrl);
            map.put("sharewechat", sharewechat);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, map));
        }

        /**
         * 分享链接图片
         *
         * @param shareTitle   分享标题
         * @param shareText    分享内容
         * @param imageUrl     分享图片url
         * @param shareUrl     分享链接地址
         * @param wxUrl        微信分享链接
         * @param articlemodel 分享链接类型
         */
        @JavascriptInterface
        public void shareImage(String shareTitle, String shareText, String imageUrl, String shareUrl,
                               String wxUrl, String articlemodel) {
            Map<String, String> map = new HashMap<>();
            map.put("title", shareTitle);
            map.put("text", shareText);
            map.put("image", imageUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxUrl);

            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            shareBoardHandler.sendMessage(shareBoardHandler.obtainMessage(1, map));
            return;
        }

        /**
         * 分享图片到微信好友或朋友圈
         *
         * @param shareTitle        分享标题
         * @param shareText         分享内容
         * @param imageUrl          分享图片url
         * @param shareUrl          分享链接地址
         * @param wxUrl             微信分享链接
         * @param articlemodel      分享链接类型
         * @param shareTarget       分享目标,"WX"微信好友,"CIRCLE"朋友圈
         */
        @JavascriptInterface
        public void shareImageWXOrWEIXIN_CIRCLE(String shareTitle, String shareText, String imageUrl, String shareUrl,
                                                String wxUrl, String articlemodel, String shareTarget) {
            Logger.logDebug(TAG, "shareImageWXOrWEIXIN_CIRCLE-------- " + imageUrl);
            Map<String, String> map = new HashMap<>();
            map.put("title", shareTitle);
            map.put("text", shareText);
            map.put("image", imageUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxUrl);
            map.put("shareTarget", shareTarget.toUpperCase());

            shareImageHandler.sendMessage(shareImageHandler.obtainMessage(1, map));
            return;
        }

        /**
         * 微信JS接口 分享图片到微信
         *
         * @param shareImageUrl 需分享到微信的图片
         */
        @JavascriptInterface
        public void shareImageWx(String shareImageUrl) {
            // The download runs off the main thread. The task is given fileShareHandler and the
            // value 3, and that handler's case 3 sends an image stream.
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            app.runOnOtherThread(new ImageDownloadTask(fileShareHandler, app, shareImageUrl, 3));

        }

        /**
         * 打开系统默认浏览器
         */
        @JavascriptInterface
        public void toOpenBrowser(String url) {
            // Starts ACTION_VIEW with the given URL directly, without going through a Handler.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toOpenTaoBaoApp(String taoBaoTkl, String activity) {
            // When the page gives no activity name, the default is used. For example,
            // toOpenTaoBaoApp(link, "") targets "com.taobao.browser.BrowserActivity".
            if (activity == null || activity.equals("")) {
                activity = "com.taobao.browser.BrowserActivity";
            }

            if (taoBaoTkl != null && !"".equals(taoBaoTkl) && !taoBaoTkl.startsWith("http")) {//淘口令
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", taoBaoTkl);
                // The clipboard is filled before the package check, so the text is copied even
                // when the package is not installed.
                cmb.setPrimaryClip(clipData);

                if (DeviceUtils.isPackageInstalled("com.taobao.taobao")) {
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                        mainActivity.startActivity(intent);
                    } catch (Exception e1) {
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                } else {
                    DeviceUtils.showToast("没有找到淘宝app");
                }
                return;
            } else if (taoBaoTkl != null && !"".equals(taoBaoTkl) && taoBaoTkl.startsWith("http")) {//链接地址
                if (DeviceUtils.isPackageInstalled("com.taobao.taobao")) {
                    try {
                        DeviceUtils.showToast("正在打开淘宝app...");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(taoBaoTkl);
                        intent.setData(content_url);
                        // Pinning the class name makes the link open in that package's activity
                        // instead of a chooser. A wrong name throws, and the catch then falls back
                        // to in-app browsing.
                        intent.setClassName("com.taobao.taobao", activity);//淘宝
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        //内置网页打开
                        open(taoBaoTkl, "1");
                    }
                } else {
                    //内置网页打开
                    open(taoBaoTkl, "1");
                }
                return;
            }
        }
    }

    /**
     * A static nested class, so it does not hold the fragment. It keeps its own references to the
     * Activity, the app and the listeners. In case 1 it also writes the fragment's static share
     * fields, which defaultShareListener reads later.
     */
    static class MessageHandler extends Handler {
        private Activity activity;
        private MyApplication app;
        private UMShareListener umShareListener;
        private ShareBoardlistener shareListener;

        public MessageHandler(MyApplication app, Activity activity, UMShareListener umShareListener, ShareBoardlistener shareListener) {
            this.app = app;
            this.activity = activity;
            this.umShareListener = umShareListener;
            this.shareListener = shareListener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String url = map.get("url").toString();

                    // Type selection: "3" opens ShareActivity, "1" opens the url in a browser, "2"
                    // shows a QQ/QZONE panel, and anything else, including "", shows the full
                    // panel handled by the stored shareListener.
                    String type = app.getConfig().getShareType();
                    String shareType = app.getConfig().getShareType();
                    String articleModel = map.get("articlemodel");
                    // For example, config share type "2" with articlemodel "2" gives "3". Config
                    // share type "2" with articlemodel "1" stays "2".
                    if ("2".equals(shareType) && "2".equals(articleModel)) {
                        type = "3";
                    }
                    //分享链接配置为空时清空分享方式
                    if (StringUtils.isEmpty(app.getShareConfig().getShareAppId())) {
                        type = "";
                    }

                    if ("3".equals(type)) {
                        //显示自定义面板
                        Intent intent = new Intent(activity, ShareActivity.class);
                        String shareUrl = map.get("url");
                        String shareImg = map.get("image");
                        String shareText = map.get("text");
                        String shareTitle = map.get("title");
                        String shareWxUrl = map.get("wxurl");
                        String sharewechat = map.get("sharewechat");

                        intent.putExtra("url", shareUrl);
                        intent.putExtra("image", shareImg);
                        intent.putExtra("text", shareText);
                        intent.putExtra("title", shareTitle);
                        intent.putExtra("wxurl", shareWxUrl);
                        intent.putExtra("sharewechat", sharewechat);
                        try {
                            // If ShareActivity cannot start, the code walks the
                            // semicolon-separated package list from config. For example, "a.b;c.d"
                            // is checked one entry at a time, and each installed entry gets a
                            // toast and an ACTION_DELETE prompt.
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            String packageNames = app.getConfig().getShareAssistantPackages();
                            if (StringUtils.isNotEmpty(packageNames)) {
                                String[] pkgArr = packageNames.split(";");
                                int count = 0;
                                for (String pkg : pkgArr) {
                                    try {
                                        //已安装
                                        if (DeviceUtils.isPackageInstalled(pkg)) {
                                            Intent uninstall = new Intent();
                                            Uri packageUri = Uri.parse("package:" + pkg);
                                            uninstall.setAction(Intent.ACTION_DELETE);
                                            uninstall.setData(packageUri);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();
                                            activity.startActivity(uninstall);
                                        }
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                    count = count + 1;
                                    if (count == packageNames.split(";").length) {
                                    }
                                }
                            } else {
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return;
                    } else if ("1".equals(type)) {
                        //app打开浏览器
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_urls = Uri.parse(url);
                        intent.setData(content_urls);
                        activity.startActivity(intent);
                    } else {
                        //根据map里的url分享
                        UMImage image = new UMImage(activity, map.get("image").toString());
                        if ("2".equals(type)) {
                            //只显示QQ和QQ空间分享
                            new ShareAction(activity).setDisplayList(
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE)
                                    .withText(map.get("text").toString())
                                    .withTitle(map.get("title").toString())
                                    .withMedia(image)
                                    //分享结果回调
                                    .setCallback(umShareListener)
                                    .withTargetUrl(url)
                                    .open();
                        } else {
                            //分享全部(默认)
                            shareUrl = map.get("url");
                            // In the full-panel branch these static fields are written because
                            // defaultShareListener reads them when a panel entry is tapped. Its
                            // WEIXIN text, for example, is title + shareUrl.
                            title = map.get("title");
                            text = map.get("text");
                            imageUrl = map.get("image");
                            wxUrl = map.get("wxurl");

                            //显示全部
                            new ShareAction(activity)
                                    .setDisplayList(
                                            SHARE_MEDIA.WEIXIN,
                                            SHARE_MEDIA.WEIXIN_CIRCLE,
                                            SHARE_MEDIA.QQ,
                                            SHARE_MEDIA.QZONE
                                    )
                                    //分享面板点击,回调 ShareboardListener
                                    .setShareboardclickCallback(shareListener)
                                    .withText(text)
                                    .withTitle(title)
                                    .withTargetUrl(shareUrl)
                                    .open();
                        }
                    }
                    break;
                }
                case 101:
                    // what 101 comes from JsBridge.open with openType "1" and from the taoBao
                    // fallback.
                    Map<String, String> outMap = (Map<String, String>) msg.obj;
                    String openUrl = outMap.get("url");
                    Intent intent = new Intent(activity, OpenWebActivity.class);
                    intent.putExtra("url", openUrl);
                    activity.startActivity(intent);
                    break;
            }
        }
    }

    private MyApplication app;
    /**
     * Set in onAttach. initView, the bridge and downloadApk's install step all depend on it.
     */
    private Context mContext;

    /**
     * Receives what 102 from JsBridge.open. It exists so that downloadApk, and the notification
     * updates it causes, start from a Handler instead of the bridge thread.
     */
    private Handler openHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    //下载apk
                    Map<String, String> openMap = (Map<String, String>) msg.obj;
                    String openUrl = openMap.get("url");
                    downloadApk(openUrl);
                    break;
            }
        }
    };

    /**
     * Stores the share fields first, because downloadAndShareImage's timeline branch reads title
     * and shareUrl from them after the download finishes.
     */
    private Handler shareImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    shareUrl = map.get("url");
                    title = map.get("title");
                    text = map.get("text");
                    imageUrl = map.get("image");
                    wxUrl = map.get("wxurl");

                    String shareTarget = map.get("shareTarget");
                    if (shareTarget.equals("WX")) {
                        downloadAndShareImage(imageUrl, 2);
                    } else if (shareTarget.equals("CIRCLE")) {
                        downloadAndShareImage(imageUrl, 1);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the same four-platform panel as MessageHandler's default branch, but taps go to
     * shareBoardCallback. The static fields written first hold what that callback sends.
     */
    private Handler shareBoardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    shareUrl = map.get("url");
                    title = map.get("title");
                    text = map.get("text");
                    imageUrl = map.get("image");
                    wxUrl = map.get("wxurl");

                    //显示全部
                    new ShareAction(getActivity())
                            .setDisplayList(
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE
                            )
                            //分享面板点击,回调 ShareboardListener
                            .setShareboardclickCallback(shareBoardCallback)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .open();
                    break;
            }
        }
    };

    /**
     * WEIXIN sends title + shareUrl as plain text with request code 10001. WEIXIN_CIRCLE downloads
     * imageUrl through ImageDownloadTask with value 1 for fileShareHandler. Every other platform
     * shares through Umeng. umShareListener is declared later but read only inside onclick, so it
     * is already set when a tap arrives.
     */
    private ShareBoardlistener defaultShareListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media == SHARE_MEDIA.WEIXIN) {
                //微信好友
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");//纯文本
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                startActivityForResult(intent, 10001);

            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //微信朋友圈: 下载图片后随图发送
                app.runOnOtherThread(new ImageDownloadTask(fileShareHandler, app, imageUrl, 1));
            } else {
                //其他平台
                UMImage image = new UMImage(getActivity(), imageUrl);
                new ShareAction(getActivity())
                        .setPlatform(share_media)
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
     * msg.obj must be a map holding "filepath". The Uri is built before the switch, so it is ready
     * for each case, though case 2 sends only text.
     */
    private Handler fileShareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //获取文件路径
            Map<String, String> pathMap = (Map<String, String>) msg.obj;
            String chosenPath = pathMap.get("filepath").toString();
            Uri imageUri;
            // 7.0适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                imageUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", new File(chosenPath));
            } else {
                imageUri = Uri.fromFile(new File(chosenPath));
            }

            switch (msg.what) {
                case 1:
                    //微信朋友圈
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    //新任务打开,并授予读取uri的权限
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Reads the static title and shareUrl, which the handler that opened the panel
                    // wrote before the image download began.
                    String description = title + shareUrl;
                    intent.putExtra("Kdescription", description);
                    ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.add(imageUri.getPath());
                    //第二个参数是文件流数据
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivityForResult(intent, 1000);
                    break;
                // Sends only title + shareUrl as plain text with request code 10001, the same as
                // the WEIXIN branch of the panel listeners.
                case 2:
                    //微信好友
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setType("text/plain");//纯文本
                    ComponentName comp2 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent2.setComponent(comp2);
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                    startActivityForResult(intent2, 10001);
                    break;
                // Sends the image stream to ShareImgUI with plain startActivity, so no result is
                // requested.
                case 3:
                    //分享图片到微信好友
                    Intent intent3 = new Intent();
                    //分享的是图片
                    intent3.setType("image/*");
                    intent3.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    intent3.setAction(Intent.ACTION_SEND);
                    //第二个参数是文件流数据
                    intent3.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(intent3);
                    break;
            }
        }
    };

    /**
     * Only what 1 is handled. It shows a short wait toast while an image download or panel is
     * being prepared.
     */
    private Handler loadingHandler = new Handler() {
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
     * Behaves like defaultShareListener with its WEIXIN and WEIXIN_CIRCLE checks in reverse order.
     * It is used only by the panel that shareBoardHandler opens.
     */
    private ShareBoardlistener shareBoardCallback = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                //微信朋友圈
                app.runOnOtherThread(new ImageDownloadTask(fileShareHandler, app, imageUrl, 1));

            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                //微信好友
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");//纯文本
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + shareUrl);
                startActivityForResult(intent, 10001);

            } else {
                //其他平台
                UMImage image = new UMImage(getActivity(), imageUrl);
                new ShareAction(getActivity())
                        .setPlatform(share_media)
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
     * These fields are static, so every instance of this fragment and the static MessageHandler
     * share them. The last handler to write them decides what a later panel tap or image download
     * sends.
     */
    static String shareUrl;
    static String title;
    static String text;
    static String imageUrl;
    static String wxUrl;

    /**
     * umeng常用第三方分享功能回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Logs the platform before the success toast.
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
