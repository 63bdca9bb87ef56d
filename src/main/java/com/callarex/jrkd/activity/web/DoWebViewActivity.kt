/*
 * Hosts a web page inside an activity: it reads the target URL and a push flag from the launching
 * intent, sets a sign cookie for that URL, configures the WebView and its JS bridge, then loads
 * the page. The inner WebViewClient records every started URL to decide whether the close button
 * shows, and the inner WebChromeClient copies the page title into the toolbar and sends
 * file-chooser requests to the system gallery. The download listener matches that toolbar title
 * against comma-separated keys from a database row to choose between a background download and a
 * toast followed by going back. The back key and the toolbar back button go back in web history
 * before finishing, except when the push flag is 2, where they open the main or login screen
 * depending on openId. A picked image comes back through onActivityResult under request code 1024
 * and goes to whichever stored upload callback is set.
 */
package com.callarex.jrkd.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.callarex.jrkd.R
import com.callarex.jrkd.base.BaseActivity
import com.callarex.jrkd.db.entity.TabAdTitleKey
import com.callarex.jrkd.db.manager.JkdDBManager
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.DownloadHelper
import com.callarex.jrkd.util.JsBridge
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.util.UIHelper

/**
 *  WebView加载页面
 */
class DoWebViewActivity : BaseActivity() {

    private val TAG = DoWebViewActivity::class.java.simpleName
    /**
     * Read from the "loadUrl" extra; when it is null or empty, no cookie is set and nothing is
     * loaded.
     */
    private var loadUrl: String? = ""
    private lateinit var webView: WebView
    private lateinit var jsBridge: JsBridge
    private lateinit var openId: String
    /**
     * Only the value 2 changes behaviour; a missing extra gives 0.
     */
    private var pushFlag: Int = 0               //从推送进入的Flag
    /**
     * Gains one entry per onPageStarted and is not cleared in this class, so its size counts page
     * starts since creation.
     */
    private lateinit var cacheUrlList: MutableList<String>
    /**
     * Loaded once in initWebView, so database changes made later are not seen by the download
     * listener.
     */
    private var dbBean: TabAdTitleKey? = null
    //文件选择
    private var uploadCallback: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and set back to null after a value is sent, so the same callback is
     * not answered twice.
     */
    private var uploadCallbackArray: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_web)

        // Must run after setContentView because it looks up views from the layout.
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        // Created before the clients are attached, because onPageStarted appends to it.
        cacheUrlList = mutableListOf()
        openId = StringUtils.getOpenId()
        loadUrl = intent.getStringExtra("loadUrl")
        pushFlag = intent.getIntExtra("pushFlag", 0)
        webView = findViewById<WebView>(R.id.do_web_view)
        dbBean = JkdDBManager.getInstance().queryTitleKey()

            //标题栏
            findViewById<LinearLayout>(R.id.tool_bar_back_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.tool_bar_back_layout).setOnClickListener(this)
            findViewById<TextView>(R.id.tool_bar_close).setOnClickListener(this)

            //设置WebView属性，能够执行Javascript脚本
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "utf-8";
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true                        //自适应屏幕
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.domStorageEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowFileAccessFromFileURLs = true
            webView.overScrollMode = WebView.OVER_SCROLL_NEVER          //没有过度拖动

            //设置Web视图
            jsBridge = JsBridge(this, this, false)
            // Receives the first URL here and is called again with each new URL in
            // shouldOverrideUrlLoading.
            AppUrl.exposeBridge(webView, jsBridge, loadUrl)

            //监听下载
            webView.setDownloadListener { url, _, contentDisposition, mimetype, _ ->
                Log.i(TAG, "下载监听mimetype = $mimetype , url = $url")
                // With no stored key list, the download starts at once; otherwise the title check
                // below decides after a delay.
                if (dbBean?.titleKey == null) {
                    DeviceUtils.showToast("开始后台下载")
                    // Only "application" mimetypes take the name after the last slash; for example
                    // ".../files/app.apk" gives "app.apk". A URL without a slash gives -1 + 1 = 0
                    // and keeps the whole URL. Other types use "tg_download".
                    val filename = if (mimetype.contains("application")){
                        val index = url?.lastIndexOf("/")
                        if (url != null && index != null){
                            url.substring(index + 1, url.length)
                        } else {
                            "tg_download"
                        }
                    } else {
                        "tg_download"
                    }
                    DownloadHelper(this).download(url, filename)
                } else {
                    val titleKeyList: MutableList<String> = mutableListOf()

                    // If the view or its text is null, toString yields the string "null", which
                    // the check below filters out.
                    val title = findViewById<TextView>(R.id.tool_bar_title)?.text.toString()
                    val keyStr = dbBean?.titleKey.toString()

                    if (title != "null" && keyStr != "null" && keyStr.isNotEmpty()){
                        // Each comma-separated key found inside the title is collected; for
                        // example, keys "A,B" and title "xBx" collect ["B"]. An empty segment such
                        // as the one in "A,,B" matches any title, because every string contains
                        // "".
                        for ((index, value) in keyStr.split(",").withIndex()) {
                            if (title.contains(value)){
                                titleKeyList.add(value)
                            }
                        }
                    }

                    // The choice is deferred by 3000 ms. Handler() takes the calling thread's
                    // looper, so run() executes on that thread.
                    Handler().postDelayed(object : Runnable{
                        override fun run() {
                            // Any matching key shows the toast and goes back one page instead of
                            // downloading.
                            if (titleKeyList.size > 0){
                                DeviceUtils.showToast("红包已被抢光！")
                                if (webView.canGoBack()) {
                                    AppUrl.goBack(webView)
                                }
                            } else {
                                DeviceUtils.showToast("开始后台下载")
                                val filename = if (mimetype.contains("application")){
                                    val index = url?.lastIndexOf("/")
                                    if (url != null && index != null){
                                        url.substring(index + 1, url.length)
                                    } else {
                                        "tg_download"
                                    }
                                } else {
                                    "tg_download"
                                }
                                // The qualified this is required because a bare this inside the
                                // anonymous Runnable refers to the Runnable.
                                DownloadHelper(this@DoWebViewActivity).download(url, filename)
                            }
                        }
                    }, 3000)
                }
            }

            //加载内容
            webView.webViewClient = CustomWebViewClient()
            webView.webChromeClient = CustomWebChromeClient()
            if (loadUrl != null && loadUrl != "") {
                //设置Cookie
                val cookieManager = CookieManager.getInstance()
                // With openId "u1" and version code 12, the value is "<signKey>=u1!android!12",
                // scoped to AppUrl.COMDOMAIN. It has no expiry, so it is a session cookie.
                val cookieString = "${AppConfig.signKey}=$openId!android!${DeviceUtils.getVersionCode()}; domain=${AppUrl.COMDOMAIN}"
                Logger.logWarn(TAG, "cookieString = $cookieString")
                cookieManager.setCookie(loadUrl, cookieString)
                // Before Lollipop, cookies are synced through CookieSyncManager; later versions
                // persist them with flush().
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(this)
                    CookieSyncManager.getInstance().sync()
                } else {
                    CookieManager.getInstance().flush()
                }
                //测试Cookie
                val cookieStr = CookieManager.getInstance().getCookie(loadUrl)
                Logger.logWarn(TAG, "加载url 测试cookie = $cookieStr")
                // Loaded after the cookie is set, so the first request already carries it.
                webView.loadUrl(loadUrl)
            }
    }

    override fun onBackPressed() {
        // Unlike onKeyDown and the toolbar button, this does not look at pushFlag.
        if (webView.canGoBack()) {
            AppUrl.goBack(webView)
        } else {
            finish()
        }
    }

    override fun onClickView(v: View?) {
        when(v?.id) {
            R.id.tool_bar_back_layout -> {
                // A push entry with flag 2 routes by login state: a non-empty openId opens the
                // main screen, an empty one opens login. This activity is not finished here.
                if (pushFlag == 2){
                    if (openId != ""){
                        UIHelper.instance.toMain(this)
                    } else {
                        UIHelper.instance.toLogin(this)
                    }
                } else {
                    if (webView.canGoBack()) {
                        AppUrl.goBack(webView)
                    } else {
                        finish()
                    }
                }
            }
            R.id.tool_bar_close -> {
                finish()
            }
        }
    }

    /**
     * Returns true for the back key, so the default back handling is skipped; the logic matches
     * the toolbar back button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Check if the key event was the Back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pushFlag == 2){
                if (openId != ""){
                    UIHelper.instance.toMain(this)
                } else {
                    UIHelper.instance.toLogin(this)
                }
            } else {
                if (webView.canGoBack()) {
                    AppUrl.goBack(webView)
                } else {
                    finish()
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 显示打赏窗口
     */
    fun showReward(rewardText: String) {
        showRewardDialog(rewardText, 0)
    }

    //打开系统相册选择图片
    private fun openImagePicker() {
        try {
            val contentSelectionIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            contentSelectionIntent.type = "image/*"

            // Request code 1024 is the one onActivityResult checks for.
            startActivityForResult(contentSelectionIntent, 1024)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed launch answers null so the page's pending chooser request is released.
            if (uploadCallbackArray != null) {
                uploadCallbackArray?.onReceiveValue(null)
                uploadCallbackArray = null
            }
            if (uploadCallback != null) {
                uploadCallback?.onReceiveValue(null)
                uploadCallback = null
            }
        }
    }

    //处理选择结果的回调
    private fun handlePickedUri(intent: Intent?) {
        // A single picked Uri is wrapped in a one-element array for the array callback. If the
        // result carries no data, neither callback is answered.
        if (uploadCallbackArray != null && intent != null && intent.data != null) {
            val selectedImageUri = intent.data as Uri
            val selectedImageUriArray = arrayOf(selectedImageUri)
            uploadCallbackArray?.onReceiveValue(selectedImageUriArray)
            uploadCallbackArray = null
        }
        if (uploadCallback != null && intent != null && intent.data != null) {
            val selectedImageUri = intent.data as Uri
            uploadCallback?.onReceiveValue(selectedImageUri)
            uploadCallback = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes other than OK and CANCELED leave both callbacks untouched.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            handlePickedUri(data)
        } else if (requestCode == 1024 && resultCode == Activity.RESULT_CANCELED) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray?.onReceiveValue(null)
                uploadCallbackArray = null
            }
            if (uploadCallback != null) {
                uploadCallback?.onReceiveValue(null)
                uploadCallback = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also removes the sign cookie set in initWebView, because it has no expiry.
        CookieManager.getInstance().removeSessionCookie()
    }

    /**
     * 自定义的WebViewClient
     */
    inner class CustomWebViewClient : WebViewClient() {

        private val TAG = "STFragment'$'Client"

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i(TAG, "onPageStarted url = $url")
            // Appending "" turns a null URL into the text "null", so every start is counted.
            cacheUrlList.add(url + "")
            // The first page gives size 1 and hides close; a second start, such as a redirect or
            // link, gives 2 and shows it. It stays visible because the list never shrinks.
            if (cacheUrlList.size >= 2){
                findViewById<TextView>(R.id.tool_bar_close).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tool_bar_close).visibility = View.GONE
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.i(TAG, "onPageFinished url = $url")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.logDebug(TAG, "url = $url")
            Logger.logDebug(TAG, "mLoadUrl = $loadUrl")
            // The bridge is updated with the new URL before the default handling, which returns
            // false so the WebView loads the URL itself.
            AppUrl.exposeBridge(webView, jsBridge, url)
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            //证书错误时取消加载
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * 自定义的WebChromeClient
     */
    inner class CustomWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // This title is the text the download listener matches against the stored keys.
            findViewById<TextView>(R.id.tool_bar_title)?.text = title
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean { //window.alert
            return super.onJsAlert(view, url, message, result)
        }

        /**
         * android >= 5.0
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                       fileChooserParams: FileChooserParams?): Boolean {
            Log.i(TAG, "选择文件--" + " 5.0")
            // Only the newest callback is kept. Returning true commits to answering it later
            // through onActivityResult or the failure path in openImagePicker. fileChooserParams
            // is ignored, so the image gallery always opens.
            uploadCallbackArray = filePathCallback
            openImagePicker()
            return true
        }
    }
}
