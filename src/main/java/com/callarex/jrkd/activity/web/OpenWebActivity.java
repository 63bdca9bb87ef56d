/*
 * Hosts a WebView that loads an article URL from the launching intent, exposes a JavaScript bridge
 * to it, and turns the page's calls into sharing, link opening, shopping-app launches and
 * background APK downloads. Bridge methods run on a WebView background thread, so most of them
 * pack their arguments into a Map and post it to one of the Handlers (ShareHandler,
 * shareDataHandler, openHandler, imageHandler, loadingHandler), which do the UI work on the main
 * thread. The share fields shareUrl, title, text, imageUrl and wxUrl are static; they are written
 * just before a share board is opened, and the board's click listener reads them later, so a board
 * must be opened through that path before its clicks are handled. The back key and the toolbar
 * menu button step back through the page history and, once it is used up, either finish or send
 * ad-launched sessions to the main or login screen, while onDestroy cancels any running download
 * and its notification.
 */
package com.callarex.jrkd.activity.web;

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
import com.callarex.jrkd.util.PreferencesUtil;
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

public class OpenWebActivity extends BaseActivity {

    private TextView titleView;
    private ImageView menuButton;
    private WebView webView;
    /**
     * Single bridge instance; it is handed to AppUrl.exposeBridge once during setup and again on
     * every navigation in shouldOverrideUrlLoading.
     */
    private final JsBridge jsBridge = new JsBridge();
    private MyApplication app;

    private final String TAG = "OpenWebActivity";

    private String url = "";//文章链接
    /**
     * Read from the "isADEnter" extra with default 0; only the value 1 changes the exit path,
     * sending the user to the main or login screen instead of finishing.
     */
    private int isAdEnter = 0;

    private ShareHandler shareHandler;

    private NotificationManager notificationManager;//下载通知 管理
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Handle returned by x.http().get so onDestroy can cancel it; starting another download
     * overwrites this reference, so only the latest one can be cancelled.
     */
    private Callback.Cancelable downloadTask = null;

    // 分享组建相关
    private static ShareAction shareAction = null;//自定义的友盟分享面板

    /**
     * Handler objects created without a Looper bind to the thread that constructs the activity,
     * which is the main thread, so handleMessage here may touch views and start activities. This
     * one only acts on what=102, posted by JsBridge.open for type "2", and passes the map's "url"
     * to startDownload.
     */
    private Handler openHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    // The map is built as Map<String,String> in open; the unchecked cast is
                    // harmless because only the String under "url" is read.
                    Map<String,Object> map = (Map<String, Object>) msg.obj;
                    String path = (String) map.get("url");
                    startDownload(path);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows a short "please wait" toast for what=1; shareImage and shareImageWx post it before
     * their slower work, and the empty HashMap payload is never read.
     */
    private Handler loadingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(OpenWebActivity.this, "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles what=1 from shareImage: copies that map into the static share fields, then opens a
     * four-target share board whose clicks go to wxShareBoardListener. The fields are filled first
     * because the listener reads them only when a target is tapped.
     */
    private Handler shareDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String,Object> m = (Map<String, Object>) msg.obj;
                    shareUrl = (String) m.get("url");
                    title = (String) m.get("title");
                    text = (String) m.get("text");
                    imageUrl = (String) m.get("image");
                    wxUrl = (String) m.get("wxurl");
                    // Each call replaces the static shareAction, so only the most recently opened
                    // board is still referenced.
                    shareAction = new ShareAction(OpenWebActivity.this);
                    shareAction.setDisplayList(
                            SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ,
                            SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(wxShareBoardListener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(shareUrl)
                            .open();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Click listener for the board opened by shareDataHandler. The timeline target first downloads
     * the image, handing ImageDownloadTask imageHandler and code 1, which matches imageHandler's
     * timeline case; the friend target sends title plus URL as plain text at once; every other
     * target goes through ShareAction with the network image.
     */
    private ShareBoardlistener wxShareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                // 微信朋友圈分享图片
                app.runOnOtherThread(new ImageDownloadTask(imageHandler,app,imageUrl,1));
            }else if (share_media == SHARE_MEDIA.WEIXIN){
                // 微信好友分享文字
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // An explicit ComponentName makes the intent go straight to this activity of the
                // external package instead of showing a chooser.
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,title+shareUrl);
                startActivityForResult(intent, 10001);
            }else{
                // 友盟其他分享渠道
                UMImage image = new UMImage(OpenWebActivity.this, imageUrl);//网络图片
                shareAction = new ShareAction(OpenWebActivity.this);
                shareAction.setPlatform(share_media)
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
     * Receives the downloaded image as a map whose "filepath" entry names a local file, turns it
     * into a Uri, then what picks the target: 1 posts the image with a caption to the timeline
     * screen, 2 sends only text, 3 sends the image alone.
     */
    private Handler imageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Map<String,Object> m = (Map<String, Object>) msg.obj;
            // The lookup runs before the switch, so every message must carry a "filepath" entry,
            // even what=2, which never uses the Uri.
            String filepath = m.get("filepath").toString();
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(MyApplication.getAppContext(), "com.callarex.jrkd.fileprovider", new File(filepath)):
                    Uri.fromFile(new File(filepath));
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // The read grant lets the receiving app open the content Uri; NEW_TASK starts
                    // it in its own task.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION  | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The "Kdescription" extra carries the caption text, built as title followed
                    // directly by shareUrl.
                    intent.putExtra("Kdescription", title + shareUrl);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivityForResult(intent, 1000);
                    break;
                case 2:
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    textIntent.setAction(Intent.ACTION_SEND);
                    textIntent.putExtra(Intent.EXTRA_TEXT,title+shareUrl);
                    startActivityForResult(textIntent, 10001);
                    break;
                case 3:
                    Intent imageIntent = new Intent();
                    imageIntent.setType("image/*");
                    imageIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    imageIntent.setAction(Intent.ACTION_SEND);
                    imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Unlike cases 1 and 2, this sends with startActivity and asks for no result.
                    startActivity(imageIntent);
                    break;
            }
        }
    };

    /** 网页分享链接 **/
    static String shareUrl;
    /** 网页分享标题 **/
    static String title;
    /** 网页分享描述 **/
    static String text;
    /** 网页分享图片 **/
    static String imageUrl;
    /** 网页分享微信链接 **/
    static String wxUrl;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_web_open;
    }

    @Override
    protected void initView() {
        // The application singleton must be set before initWebView, which passes it to
        // ShareHandler and later uses it to run image download tasks.
        app = MyApplication.getSingleton();

        Intent intent = getIntent();
        // May be null when the extra is missing; initWebView then shows a toast and loads nothing.
        url = intent.getStringExtra("url");//文章url
        isAdEnter = intent.getIntExtra("isADEnter",0);

        //获取系统通知管理服务
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder serves every download notification; the title and icon set here stay fixed
        // while the download callbacks change only progress and content text.
        this.notificationBuilder = new NotificationCompat.Builder(this);
        this.notificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.logo);
        // Auto-cancel removes the notification when the user taps it.
        this.notificationBuilder.setAutoCancel(true);

        this.titleView = findViewById(R.id.tv_tool_bar_title);
        this.menuButton = findViewById(R.id.image_tool_bar_menu1);
        this.webView = findViewById(R.id.web_open);

        this.menuButton.setVisibility(View.VISIBLE);
        this.menuButton.setOnClickListener(this);
        // Runs last because it needs app, url, titleView and webView, all assigned above.
        initWebView();
    }

    /**
     * Left empty; all setup happens in initView and initWebView.
     */
    @Override
    protected void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){

        // ShareHandler is a static nested class, so it receives the application, activity and both
        // listeners explicitly instead of reaching into the outer instance.
        shareHandler = new ShareHandler(app,this,umShareListener,shareBoardListener);
        WebSettings wSet = webView.getSettings();
        // Nothing is saved here: a download request from the page is handed as an ACTION_VIEW
        // intent to another app, and user agent, MIME type and length are ignored.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null) {
                    //调用系统自带的浏览器
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Every title the page reports replaces the toolbar title, so the bar follows
                // navigation inside the WebView.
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
                // Passes each new URL and the bridge to AppUrl.exposeBridge before navigation;
                // returning false lets the WebView load the URL itself rather than cancelling it.
                AppUrl.exposeBridge(view, jsBridge, url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                // Any "https" URL also starts with "http", so this branch is taken exactly for
                // non-http schemes; among those, URLs containing ".qq.com" are handed to an
                // external app with ACTION_VIEW and response stays null.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    // 加载的url是http/https协议地址
                    response = super.shouldInterceptRequest(view, url);
                }
                // A null response tells the WebView to fetch the resource itself; super's
                // implementation also returns null, so no request is replaced here.
                return response;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.logDebug(TAG, "onPageFinished");
            }
        });
        // JavaScript must be on for the page to call the JsBridge methods.
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);//支持新开窗口
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);//禁止越界滚动
        wSet.setDefaultTextEncodingName("utf-8");//设置网页编码

        //适应手机屏幕
        wSet.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        wSet.setLoadWithOverviewMode(true);

        wSet.setJavaScriptCanOpenWindowsAutomatically(true);//支持新开窗口
        wSet.setSavePassword(false);//如果你的浏览器支持保存密码，但是你不想保存用户的密码，只需要关闭它
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置网页缓存模式

        //启用DOM存储
        wSet.setDomStorageEnabled(true);

        // First exposure of the bridge, made with the article URL before the page loads.
        AppUrl.exposeBridge(webView, jsBridge, url);

        // Only the first openid is used; a null or empty array leaves openid as "", and the cookie
        // is still set with an empty id.
        String[] openIds = StringUtils.getOpenIds(MyApplication.getAppContext());

        String openid = "";
        if (openIds == null || openIds.length <= 0) {
        } else {
            openid = openIds[0];
            Logger.logDebug(TAG, "获取openid = " + openid);
        }
        //Cookie自动同步
        CookieSyncManager.createInstance(MyApplication.getAppContext());

        CookieManager cookieManager = CookieManager.getInstance();
        // With openid "abc" and version code 12 this yields "xz_qwz_appkey=abc!android!12;
        // domain=" followed by AppUrl.DOMAN.
        String cookieString = "xz_qwz_appkey="+ openid + "!android!" + DeviceUtils.getVersionCode() + "; domain=" + AppUrl.DOMAN;
        // The cookie is stored before loadUrl so the very first request for the article already
        // carries it.
        cookieManager.setCookie(url, cookieString);
        // CookieSyncManager.getInstance requires createInstance to have run first, which is why
        // createInstance is called above before the sync.
        CookieSyncManager.getInstance().sync();

        // A null or empty URL leaves the WebView blank and only shows a toast.
        if (url == null || ("").equals(url)) {
            DeviceUtils.showToast("获取文章url失败");
        } else {
            webView.loadUrl(url);
        }

        Logger.logDebug("TAG", "新闻阅读加载完成");
    }

    /**
     * History comes first: while the WebView can go back, AppUrl.goBack handles the key. After
     * that, ad-launched sessions go to the main screen when a username is stored, otherwise to
     * login; this branch does not call finish itself.
     */
    @Override
    public void onBackPressed() {
        // Defaults to "" so equals below cannot fail even when no username was ever saved.
        String userName = PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "");
        if (webView != null && webView.canGoBack()) {
            AppUrl.goBack(webView);
        } else {
            if (isAdEnter == 1) {
                if (!userName.equals("")){
                    UIHelper.getInstance().toMain(this);
                }else{
                    UIHelper.getInstance().toLogin(this);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * The toolbar menu button repeats onBackPressed step for step, so any change to one exit path
     * must be copied to the other.
     */
    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.image_tool_bar_menu1:
                String userName = PreferencesUtil.getString2(MyApplication.getAppContext(), "username", "");
                if (webView != null && webView.canGoBack()) {
                    AppUrl.goBack(webView);
                } else {
                    if (isAdEnter == 1) {
                        if (!userName.equals("")){
                            UIHelper.getInstance().toMain(this);
                        }else{
                            UIHelper.getInstance().toLogin(this);
                        }
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    private final class JsBridge {
        @JavascriptInterface
        public void toSTFragment() {
            // Passes the key "st" and -1 unchanged to UIHelper.openMainTab, directly from the
            // bridge thread.
            UIHelper.getInstance().openMainTab(OpenWebActivity.this, "st", -1);
        }

        @JavascriptInterface
        public void toTXFragment() {
            UIHelper.getInstance().openMainTab(OpenWebActivity.this, "tx", -1);
        }

        @JavascriptInterface
        public void toOpenBrowser(String url) {
            // Opens the given link with ACTION_VIEW in whatever app handles it, without going
            // through a Handler.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url){
            Logger.logDebug(TAG, "1111144444444444444444");
            Map<String,String> m = new HashMap<String,String>();
            m.put("title",title);
            m.put("text", text);
            m.put("image", image);
            m.put("url", url);
            // what=1 selects ShareHandler's share case, which decides between ShareActivity, the
            // browser and a share board.
            shareHandler.sendMessage(shareHandler.obtainMessage(1,m));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url, String articleModel){
            Logger.logDebug(TAG, "2222244444444444444444");
            Map<String,String> m = new HashMap<String,String>();
            m.put("title",title);
            m.put("text", text);
            m.put("image", image);
            m.put("url", url);
            m.put("articlemodel", articleModel);
            shareHandler.sendMessage(shareHandler.obtainMessage(1,m));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl, String sharewechat) {
            Logger.logDebug(TAG, "6666666666666666 = " + "sharewechat = " + sharewechat);
            Map<String,String> m = new HashMap<String,String>();
            m.put("title",title);
            m.put("text", text);
            m.put("image", image);
            m.put("url", url);
            m.put("sharewechat", sharewechat);
            m.put("wxurl", wxurl);
            shareHandler.sendMessage(shareHandler.obtainMessage(1,m));
        }

        @JavascriptInterface
        public void shareImage(String title, String text, String image, String url, String wxurl, String articleModel){
            Logger.logDebug(TAG, "shareImage--66666666666666666");
            Map<String,String> m = new HashMap<String,String>();
            m.put("title",title);
            m.put("text", text);
            m.put("image", image);
            m.put("url", url);
            m.put("articlemodel", articleModel);
            m.put("wxurl", wxurl);
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1,new HashMap<String,Object>()));
            shareDataHandler.sendMessage(shareDataHandler.obtainMessage(1,m));
        }

        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl, String articleModel, String sharewechat) {
            Logger.logDebug(TAG, "image = " + image);
            Map<String,String> m = new HashMap<String,String>();
            m.put("title",title);
            m.put("text", text);
            m.put("image", image);
            m.put("url", url);
            m.put("articlemodel", articleModel);
            m.put("wxurl", wxurl);
            m.put("sharewechat", sharewechat);
            shareHandler.sendMessage(shareHandler.obtainMessage(1, m));
        }

        @JavascriptInterface
        public void shareImageWx(String imagePath){
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1,new HashMap<String,Object>()));
            app.runOnOtherThread(new ImageDownloadTask(imageHandler,app,imagePath,3));
        }

        /**
         * @param type 1 用系统浏览器打开链接
         *             2 后台下载文件
         * */
        @JavascriptInterface
        public void open(String url,String type){
            Map<String,String> map = new HashMap<String,String>();
            map.put("url", url);
            map.put("openType", type);
            if (type.equals("1")){
                shareHandler.sendMessage(shareHandler.obtainMessage(101, map));
            }else if (type.equals("2")){
                openHandler.sendMessage(openHandler.obtainMessage(102, map));
            }
        }

        @JavascriptInterface
        public void toOpenTaoBaoApp(String url,String activityName) {

            if (activityName == null || activityName.equals("")) {
                // The default class name is used only by the http branch below.
                activityName = "com.taobao.browser.BrowserActivity";
            }

            if (url != null && !"".equals(url) && !url.startsWith("http")) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text",url);
                clipboard.setPrimaryClip(clip);

                if (DeviceUtils.isPackageInstalled("com.taobao.taobao")) {
                    DeviceUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    Intent taobaoIntent;
                    try {
                        // A missing launch intent or a failed start falls into the catch, which
                        // shows the same not-found toast as the uninstalled case.
                        taobaoIntent = getPackageManager().getLaunchIntentForPackage(
                                "com.taobao.taobao");
                        startActivity(taobaoIntent);
                    } catch (Exception e) {
                        DeviceUtils.showToast("没有找到淘宝app");
                    }
                }else{
                    DeviceUtils.showToast("没有找到淘宝app");
                }

            }else if (url != null && !"".equals(url) && url.startsWith("http")){
                if (DeviceUtils.isPackageInstalled("com.taobao.taobao")) {
                    try {
                        DeviceUtils.showToast("正在打开淘宝app...");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent.setData(contentUrl);
                        intent.setClassName("com.taobao.taobao", activityName);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Calls the bridge's own open with type "1", so a failed launch falls back
                        // to viewing the link in a browser through ShareHandler.
                        open(url,"1");//如果淘宝app都没有 就直接打开物理浏览器
                    }
                }else{
                    open(url,"1");//如果没有安装淘宝app 就直接打开物理浏览器
                }
            }

        }

    }

    /**
     * 开启后台下载
     * @param path
     */
    protected void startDownload(String path){
        // Runs on the main thread through openHandler. The file lands at AppPaths.ROOT_PATH plus
        // "TGApk/tuigung", a 14-digit year-to-second timestamp and ".apk", so two downloads
        // started within the same second get the same name.
        final RequestParams params = new RequestParams(path);
        // 设置请求超时时间
        params.setConnectTimeout(10*1000);
        // 自定义保存路径
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        params.setSaveFilePath(AppPaths.ROOT_PATH + "TGApk/tuigung"+ format.format(new Date()) + ".apk");
        // The callback drives notification id 1 through start, progress, failure and success; the
        // returned handle is kept so onDestroy can cancel the request.
        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                onDownloadFinished(result);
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
                    notificationBuilder.setProgress(100, 0, false);
                    // Every download state reuses notification id 1, so each notify replaces the
                    // previous one instead of stacking.
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The multiply is done in long before dividing, so large files do not overflow:
                // 3,000,000 of 12,000,000 bytes gives 25.
                int progress = (int) ((current * 100) / total);

                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DeviceUtils.showToast("下载失败 " + ex.getMessage());
                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载失败!");
                    // A max of 0 removes the progress bar and leaves only the failure text.
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Reached when onDestroy cancels a running download.
                Logger.logDebug(TAG, "主动取消.." + cex.getMessage());
            }

            /**
             * 下载成功
             */
            public void onDownloadFinished(File result) {
                DeviceUtils.showToast("下载成功");

                if (notificationBuilder != null && notificationManager != null) {
                    notificationBuilder.setContentText("下载成功!");
                    notificationBuilder.setProgress(0, 0, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }

                // 文件下载成功
                if (result.getName().endsWith(".apk")) {
                    DeviceUtils.showToast("开始安装apk...请稍等");
                    DeviceUtils.installApk(OpenWebActivity.this, result.getAbsolutePath(), false);
                }
            }
        });
    }

    /**
     * Passed to ShareHandler and to the ShareAction calls; it only reports success, failure or
     * cancellation with a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.logInfo("plat", "platform"+platform);
            Toast.makeText(OpenWebActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(OpenWebActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(OpenWebActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Click listener for the board opened by ShareHandler's default branch. Unlike
     * wxShareBoardListener, its timeline target downloads no image and sets no EXTRA_STREAM,
     * sending only the caption; other targets share through ShareAction with imageUrl.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                // 微信好友分享
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,title+shareUrl);
                startActivityForResult(intent, 10001);
            }else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION  | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Kdescription", title + shareUrl);
                startActivityForResult(intent, 1000);
            }else{
                UMImage image = new UMImage(OpenWebActivity.this, imageUrl);//网络图片
                shareAction = new ShareAction(OpenWebActivity.this);
                shareAction.setPlatform(share_media)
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
     * Processes what=101 (view a link) and what=1 (share) for the bridge. Being static, it writes
     * the outer class's static share fields and shareAction directly and uses the activity it was
     * given for every intent.
     */
    static class ShareHandler extends Handler {

        private Activity activity;
        private MyApplication app;

        private UMShareListener umShareListener;//友盟分享回调
        private ShareBoardlistener shareBoardListener;//自定义分享面板监听

        public ShareHandler(MyApplication app,Activity activity,UMShareListener umShareListener,ShareBoardlistener shareBoardListener) {
            this.app = app;
            this.activity = activity;
            this.umShareListener = umShareListener;
            this.shareBoardListener = shareBoardListener;
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // Posted by JsBridge.open for type "1".
                    Map<String,Object> dataMap = (Map<String, Object>) msg.obj;
                    String url = (String) dataMap.get("url");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    break;

                case 1:
                    Map<String,Object> shareMap = (Map<String, Object>) msg.obj;
                    String pageUrl = shareMap.get("url").toString();
                    // shareCode starts from the configured share type. Article share mode "2" with
                    // articlemodel "2" forces "3", and an empty share app id then forces "" no
                    // matter what: type "1", mode "2" and model "2" give "3", but with no app id
                    // the result is "" and the four-target board opens.
                    String shareCode = app.getConfig().getShareType();
                    String articleModel = (String) shareMap.get("articlemodel");

                    if ("2".equals(app.getConfig().getArticleShareMode())){
                        if ("2".equals(articleModel)){
                            shareCode = "3";
                        }
                    }

                    if (StringUtils.isEmpty(app.getShareConfig().getShareAppId())){
                        shareCode = "";
                    }

                    // "3" hands every share field to ShareActivity as string extras; keys the
                    // calling overload did not set arrive as null.
                    if ("3".equals(shareCode)) {
                        Intent shareIntent = new Intent(activity,ShareActivity.class);
                        shareIntent.putExtra("url", (String) shareMap.get("url"));
                        shareIntent.putExtra("image", (String) shareMap.get("image"));
                        shareIntent.putExtra("text", (String) shareMap.get("text"));
                        shareIntent.putExtra("title", (String) shareMap.get("title"));
                        shareIntent.putExtra("wxurl", (String) shareMap.get("wxurl"));
                        shareIntent.putExtra("sharewechat", (String) shareMap.get("sharewechat"));
                        try {
                            activity.startActivity(shareIntent);
                        } catch (Exception e) {
                            Logger.logDebug("OpenWebActivity", "error = " + e.getMessage());
                            String helperPackages = app.getConfig().getShareAssistantPackages();
                            if (StringUtils.isNotEmpty(helperPackages)) {
                                int i = 0;
                                for (String helperPackage : helperPackages.split(";")) {
                                    try {
                                        if (DeviceUtils.isPackageInstalled(helperPackage)) {
                                            Uri packageURI = Uri.parse("package:" + helperPackage);
                                            Intent uninstallIntent = new Intent();
                                            uninstallIntent.setAction(Intent.ACTION_DELETE);
                                            uninstallIntent.setData(packageURI);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();
                                            activity.startActivity(uninstallIntent);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    i++;
                                    if (i == helperPackages.split(";").length) {

                                    }
                                }
                            } else {
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else if ("1".equals(shareCode)){
                        Intent browserIntent = new Intent();
                        browserIntent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(pageUrl);
                        browserIntent.setData(content_url);
                        activity.startActivity(browserIntent);
                    }else{

                        // 使用友盟自带的分享流程
                        UMImage image = new UMImage(activity, shareMap.get("image").toString());
                        if ("2".equals(shareCode)){
                            shareAction = new ShareAction(activity);
                            shareAction.setDisplayList(
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE)
                                    .withText(shareMap.get("text").toString())
                                    .withTitle(shareMap.get("title").toString())
                                    .withMedia(image)
                                    .setCallback(umShareListener)
                                    .withTargetUrl(pageUrl)
                                    .open();
                        }else{
                            // The static fields must be written before open(), because
                            // shareBoardListener reads them only when a target is tapped.
                            shareUrl = (String) shareMap.get("url");
                            title = (String) shareMap.get("title");
                            text = (String) shareMap.get("text");
                            imageUrl = (String) shareMap.get("image");
                            wxUrl = (String) shareMap.get("wxurl");
                            shareAction = new ShareAction(activity);
                            shareAction.setDisplayList(
                                    SHARE_MEDIA.WEIXIN,
                                    SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE)
                                    .setShareboardclickCallback(shareBoardListener)
                                    .withText(text)
                                    .withTitle(title)
                                    .withTargetUrl(shareUrl)
                                    .open();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Drops the static share board, removes notification id 1 and cancels any running download so
     * no callback touches this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareAction != null) {
            shareAction = null;
        }

        if (notificationBuilder != null) {
            notificationBuilder = null;
            // notificationManager is not null-checked here; initView always assigns it together
            // with notificationBuilder, and both are cleared together.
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
