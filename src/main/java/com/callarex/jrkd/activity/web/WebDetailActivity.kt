/*
 * Shows an article or video page in a WebView and surrounds it with a native bottom bar for
 * writing comments, jumping to the comment section, collecting and sharing. The Intent extras read
 * in initViews drive the rest of the screen. The URL is loaded with a cookie built from openId,
 * loadType decides whether pages get an autoplay call and whether a banner may appear, and
 * articleId goes into every server request. Server calls (comment count, collect toggle, new
 * comments) are form posts whose JSON body sits in "jdata". Their replies update native views, and
 * for new comments they are pushed back into the page through its JavaScript functions. Link
 * clicks inside the page are routed to a new detail screen, a generic web view or in-place
 * loading.
 */
package com.callarex.jrkd.activity.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import com.callarex.jrkd.R
import com.callarex.jrkd.base.BaseActivity
import com.callarex.jrkd.base.BaseRequest
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.net.request.AddCommentRequest
import com.callarex.jrkd.net.request.ArticelCollectRequest
import com.callarex.jrkd.net.request.ArticleCommentNumRequest
import com.callarex.jrkd.net.response.ArticalDetailCommentNumResponse
import com.callarex.jrkd.net.response.ArticelCollectResponseEntity
import com.callarex.jrkd.net.response.CommentListOneResponse
import com.callarex.jrkd.net.response.CommentListTwoResponse
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.JsBridge
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.StringUtils
import com.callarex.jrkd.util.UIHelper
import com.callarex.jrkd.widget.CommentDialog
import com.callarex.jrkd.widget.ShareBottomDialog
import kotlinx.android.synthetic.main.activity_web_detail.*
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Implements the share board listener so the share dialog opened here reports the chosen target
 * back through onShareTargetClick.
 */
class WebDetailActivity : BaseActivity() , ShareBottomDialog.OnShareBoardClickListener {

    /**
     * Assigned in initViews. The click handlers, the JS calls and onDestroy all assume it is
     * already set.
     */
    private lateinit var webView: WebView
    // 是否收藏，0-没有收藏，1-收藏了
    private var collectState = 0
    /**
     * Stored here, but initWebView hands AppUrl.exposeBridge a separate JsBridge built with the
     * same arguments.
     */
    private lateinit var jsBridge: JsBridge
    /**
     * Stays null unless both loadType and loadVideoTopAd are 1, which is why every use goes
     * through ?.
     */
    private var bannerView: BannerView? = null
    private val TAG = "WebDetailActivity"
    /**
     * Filled from StringUtils in initViews. It is used both in the WebView cookie and as the
     * openid field of every request.
     */
    private var openId = ""
    /**
     * Defaults to 0 when the extra is missing. It is converted with toString() for each request
     * body.
     */
    private var articleId:Int? = 0
    private var loadType: Int? = 0      // 0 普通网页 1 视频
    /**
     * Besides being the first page loaded, this is the one URL that shouldOverrideUrlLoading
     * always lets load in place.
     */
    private var loadUrl: String? = ""
    private var loadDesc: String? = ""
    private var loadPrice: String? = ""
    private var loadUnit: String? = ""
    private var loadVideoTopAd: Int? = 0                 // 0-否 1-是

    /**
     * Stays empty until loadCommentCount gets a successful reply carrying sharetitle. A share
     * dialog opened before that receives an empty text.
     */
    private var shareText = ""

    /**
     * Both callbacks are empty, so when no ad arrives the banner container simply stays empty.
     */
    class BannerAdListener internal constructor() : AbstractBannerADListener() {

        override fun onNoAD(error: AdError?) {

        }

        override fun onADReceiv() {
            // 广告成功展示
        }

    }

    /**
     * The layout must be set before initViews, because the synthetic view properties and
     * findViewById resolve against it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_detail)
        initViews()
    }

    /**
     * Reads the extras first, because the banner setup, the price text and initWebView all depend
     * on loadType, loadUrl and openId.
     */
    fun initViews() {
        // Loads the share icon as a bitmap through Glide.
        Glide.with(this).asBitmap().load(R.drawable.ico_web_share_bottom).into(web_art_detail_share_img)
        webView = findViewById(R.id.web_detail_layout)
        jsBridge = JsBridge(this, this, false)

        openId = StringUtils.getOpenId()
        loadUrl = intent?.getStringExtra("loadUrl")
        // getIntExtra returns the given default 0 when the extra is absent, so plain pages arrive
        // with loadType 0 and no banner.
        articleId = intent?.getIntExtra("loadArticleId", 0)
        loadType = intent?.getIntExtra("loadType", 0)
        loadDesc = intent?.getStringExtra("loadDesc")
        loadPrice = intent?.getStringExtra("loadPrice")
        loadUnit = intent?.getStringExtra("loadUnit")
        loadVideoTopAd = intent?.getIntExtra("loadVideoTopAd", 0)

        // The banner is built and loaded only for a video page that also asks for a top ad. For
        // example, loadType 1 with loadVideoTopAd 0 shows no banner.
        if (loadType == 1) {
            if (loadVideoTopAd == 1) {
                initBannerAd()
                bannerView?.loadAD()
            }
        }

        // Clicks on this layout, like those registered below, come back to this activity and are
        // dispatched by id in onClickView.
        findViewById<LinearLayout>(R.id.tool_bar_back_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.tool_bar_back_layout).setOnClickListener(this)

        // For example, loadDesc "每阅读", loadPrice "5" and loadUnit "分" give
        // "每阅读<font><big>5</big></font>分", so Html.fromHtml renders the price larger than the text
        // around it.
        val price = "$loadDesc<font><big>$loadPrice</big></font>$loadUnit"
        web_art_detail_share_share_price.text = Html.fromHtml(price)

        // The share layout is hidden whenever StringUtils.isReviewPassed() returns true and shown
        // otherwise.
        if (StringUtils.isReviewPassed()) {
            web_art_detail_share_layout.visibility = View.GONE
        } else {
            web_art_detail_share_layout.visibility = View.VISIBLE
        }
        web_art_detail_write.setOnClickListener(this)
        web_art_detail_comment.setOnClickListener(this)
        web_art_detail_collect.setOnClickListener(this)
        web_art_detail_share_layout.setOnClickListener(this)

        // Runs last, after openId and loadUrl are set, because the cookie and the first load use
        // them.
        initWebView()
    }

    /**在展示广告的界面添加 BannerView*/
    private fun initBannerAd() {
        // 创建 BannerView 实例
        bannerView = BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID")
        // 每隔 30 秒刷新广告
        bannerView?.setRefresh(30)
        // 设置广告的各种状态回调
        bannerView?.setADListener(BannerAdListener())
        // The banner only shows if this container is part of the layout. It refreshes every 30
        // seconds, as set above.
        web_bannerContainer.addView(bannerView)
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView(){
        // JavaScript must be on for the bridge and for every "javascript:" call this activity
        // makes. Wide viewport plus overview mode fit the page to the screen width.
        val webSettings = webView.settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAllowFileAccessFromFileURLs(true)
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // The bridge is attached before any loadUrl, so it is in place when the first page's
        // scripts run.
        AppUrl.exposeBridge(webView, JsBridge(this, this, false), loadUrl)
        // Both clients are installed before loading, so even the first navigation passes through
        // PageViewClient and its title reaches the toolbar.
        webView.webViewClient = PageViewClient()
        webView.webChromeClient = TitleChromeClient()
        // With a null or empty loadUrl nothing is loaded and the WebView stays blank.
        if (loadUrl != null && loadUrl != "") {
            val cookieManager = CookieManager.getInstance()
            // The cookie value has the form name=openId!android!versionCode. For example, openId
            // "abc" and version 12 give "<name>=abc!android!12", scoped to AppUrl.COMDOMAIN. It is
            // set before loadUrl so the first request already carries it.
            val cookieString = AppConfig.getCookieName() + "=" + openId + "!android!" + DeviceUtils.getVersionCode() + "; domain=" + AppUrl.COMDOMAIN
            Logger.logWarn(TAG, "cookieString = $cookieString")
            cookieManager.setCookie(loadUrl, cookieString)
            // Android 5.0 以下用 CookieSyncManager 同步 cookie，以上直接 flush
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            // The cookie is read back only for the log line below.
            val testCookie = CookieManager.getInstance().getCookie(loadUrl)
            Logger.logWarn(TAG, "加载url 测试cookie = $testCookie")
            webView.loadUrl(loadUrl)
        }
    }

    inner class TitleChromeClient: WebChromeClient() {
        // 页面加载完毕后，获取标题作为界面标题
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Runs for every title the WebView reports, including later pages loaded in place, so
            // the toolbar always shows the current page's title.
            val titleView = findViewById<TextView>(R.id.tool_bar_title)
            titleView.text = title
        }

        /**
         * Only delegates, so alerts get the default WebChromeClient handling.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return super.onJsAlert(view, url, message, result)
        }
    }

    inner class PageViewClient(): WebViewClient() {
        private val TAG = "WebDetail'\$'Client"

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i(TAG, "onPageStarted url = $url")

        }

        /**
         * On video screens, every page that finishes loading in this WebView gets an
         * autoPlayVideo() call, not just the first.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.i(TAG, "onPageFinished url = $url")
            if (loadType == 1) {
                webView.loadUrl("javascript:autoPlayVideo()")
            }
        }

        /**
         * 拦截加载的H5页面 url
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Routing order: the original URL and own-site URLs without a query load in place, and
            // foreign URLs open a separate web view. Own-site URLs with an articleid open a new
            // screen, and everything else, including exceptions, falls back to the default
            // handling.
            try {
                if (url == null) {

                } else {
                    // Returning the default for the starting URL keeps reloads and redirects of it
                    // inside this WebView.
                    if (url == loadUrl) return super.shouldOverrideUrlLoading(view, url)

                    // Returning true stops this WebView from navigating, so the external page
                    // shows only on the screen UIHelper opens.
                    if (!AppUrl.isOwnSite(url)) {
                        // 不是本站，外链
                        Logger.logDebug(TAG, "不是自己的url = $url")
                        UIHelper.getInstance().toWebView(this@WebDetailActivity, "" + url)
                        return true
                    }

                    // indexOf > 0 requires a '?' after at least one character. A URL with no query
                    // loads in place without any parsing.
                    if (url.indexOf("?") > 0) {

                    } else {
                        Log.i(TAG, "url 没有参数")
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    // 本站
                    val query = url.substring(url.indexOf("?") + 1, url.length)
                    // For example, "…?articleid=12&allowcomment=0&read_price=5" yields artid "12"
                    // and read_price "5", while the other variables keep their defaults below.
                    val map = StringUtils.parseQuery(query)
                    if (map == null || map.size <= 0) {
                        Log.i(TAG, "拆分map失败")
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    // Each key appears at most once in a map, so each variable is set at most once
                    // by this loop.
                    val items = map.entries.iterator()

                    // Defaults used when a key is absent: no article id, comment flag "0", price
                    // "0", unit "分", not a video, no top ad.
                    var artid = ""
                    var allowcomment = "0"
                    var read_price = "0"
                    var read_unit = "分"
                    var articlevideo = "0"
                    var video_top_ad = "0"
                    while (items.hasNext()) {
                        val entry = items.next()
                        val key = entry.key
                        val value = entry.value
                        if (key == "articleid") {
                            artid = value
                        }
                        if (key == "allowcomment") {
                            allowcomment = value
                        }
                        if (key == "read_price") {
                            read_price = value
                        }
                        if (key == "read_unit") {
                            // Only read_unit is URL-decoded, since it may carry encoded non-ASCII
                            // text.
                            read_unit = StringUtils.urlDecode(value)
                        }

                        if (key == "articlevideo") {
                            articlevideo = value
                        }

                        if (key == "video_top_ad") {
                            video_top_ad = value
                        }
                    }

                    // Only a URL carrying an articleid is routed to one of the two screens below.
                    // Without one, control falls through to the default handling at the end.
                    if (artid != "") {
                        if (allowcomment == "0") {
                            Logger.logDebug(TAG, "允许评论")
                            // The detail screen is reopened with this URL and "每阅读" as its
                            // description, and this one finishes, so detail screens replace each
                            // other instead of stacking. A non-numeric artid, articlevideo or
                            // video_top_ad makes toInt() throw, which the catch below turns into
                            // default loading.
                            UIHelper.getInstance().toWebDetail(this@WebDetailActivity, url, artid.toInt(), articlevideo.toInt(), "每阅读", read_price + "", read_unit + "", video_top_ad.toInt())
                            this@WebDetailActivity.finish()
                            return true
                        } else {
                            Logger.logDebug(TAG, "不允许评论")
                            // For any allowcomment value other than "0", the URL opens in the
                            // generic web view and this screen stays open underneath.
                            UIHelper.getInstance().toWebView(this@WebDetailActivity, url)
                            return true
                        }
                    } else {
                        Log.i(TAG, "artid == null")
                    }

                }
            } catch (e: Exception) {
                // Any exception during routing is logged and the URL then loads in place.
                e.printStackTrace()
                return super.shouldOverrideUrlLoading(view, url)
            }
            // Reached when url is null or no articleid was found.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            // Cancelling the handler means a page with a certificate error does not load.
            handler?.cancel()
        }
    }

    /**
     * Runs on every return to the foreground, so the comment count, collect state and share text
     * are refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        loadCommentCount()
    }

    /**加载评论总数*/
    private fun loadCommentCount(){
        // Every request here has the same shape: the payload is wrapped in BaseRequest, serialized
        // into "jdata" and posted to APP_REQUEST_URL, with a header and a method parameter from
        // AppConfig choosing the server action.
        val params = ArticleCommentNumRequest(articleId.toString(), openId)
        val request = BaseRequest(params)
        val json = Gson().toJson(request)

        val entity = RequestParams(AppUrl.APP_REQUEST_URL)
        entity.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
        entity.addBodyParameter(AppConfig.getMethodKey(), AppConfig.getCommentNumMethod())
        entity.addBodyParameter("jdata", json)

        x.http().post(entity, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "获取文章评论 result = " + result)
                // Views change only when ret is "ok" and datas is present. Any other reply leaves
                // the badge, the icon and shareText as they were.
                val response = Gson().fromJson(result, ArticalDetailCommentNumResponse::class.java)
                if (response != null && response?.ret == "ok" && response.datas != null) {
                    shareText = response.datas.sharetitle ?: ""
                    // A count of "0" hides the badge. Any other string, for example "7", is shown
                    // as it is.
                    if (response.datas.coments != "0") {
                        if (web_art_detail_comment_num.visibility == View.GONE) web_art_detail_comment_num.visibility = View.VISIBLE
                        web_art_detail_comment_num.text = response.datas.coments
                    } else {
                        web_art_detail_comment_num.visibility = View.GONE
                    }
                    // 1-已经收藏过 0-未收藏
                    if (response.datas.collection == "1") {
                        // collectState and the icon follow the server's value. Any value other
                        // than "1" counts as not collected.
                        collectState = 1
                        web_art_detail_img.setImageResource(R.drawable.ico_shoucang_o)
                    } else {
                        collectState = 0
                        web_art_detail_img.setImageResource(R.drawable.ico_shoucang)
                    }
                }
            }


            override fun onCancelled(cancelledCause: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.logDebug(TAG, "获取文章评论失败 ex = " + ex?.message)
            }

            override fun onFinished() {}
        })
    }

    /**收藏/取消收藏*/
    private fun toggleCollect() {
        // The same request is sent whether or not the article is collected. The server decides
        // between adding and removing, and its reply text sets the new state.
        val request = ArticelCollectRequest(openId, articleId.toString())
        val requestEntity = BaseRequest(request)
        val json = Gson().toJson(requestEntity)

        val entity = RequestParams(AppUrl.APP_REQUEST_URL)
        entity.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
        entity.addBodyParameter(AppConfig.getMethodKey(), AppConfig.getCollectMethod())
        entity.addBodyParameter("jdata", json)
        // Logs the request as a GET-style URL for debugging only. The actual call below is a POST.
        Logger.logDebug(TAG, "收藏文章 = " + AppUrl.APP_REQUEST_URL + "?opttype=zqArticleStore&jdata=" + json)

        x.http().post(entity, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "添加收藏 result = " + result)
                val response = Gson().fromJson(result, ArticelCollectResponseEntity::class.java)
                if (response != null && response?.ret == "ok") {
                    // Only these two exact messages change the state. Any other reply, even with
                    // ret "ok", leaves the icon and collectState untouched.
                    if (response.return_msg == "收藏成功") {
                        collectState = 1
                        web_art_detail_img.setImageResource(R.drawable.ico_shoucang_o)
                        DeviceUtils.showToast("收藏成功")
                    } else if (response.return_msg == "取消收藏") {
                        collectState = 0
                        web_art_detail_img.setImageResource(R.drawable.ico_shoucang)
                        DeviceUtils.showToast("取消收藏成功")
                    }
                }
            }

            override fun onCancelled(cancelledCause: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.logDebug(TAG, "添加收藏失败 ex = " + ex?.message)
            }

            override fun onFinished() {}
        })
    }

    /**分享*/
    private fun showShareDialog() {
        // The dialog reads shareText from its arguments. The chosen target comes back through
        // onShareTargetClick.
        val dialog = ShareBottomDialog()
        val args = Bundle()
        args.putString("shareText", shareText)
        dialog.arguments = args
        dialog.setOnShareBoardClickListener(this)
        // The dialog is skipped while finishing. commitAllowingStateLoss avoids an exception if
        // the commit happens after the state has been saved.
        if (!isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, "shareBottomDialog")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * A null target from the dialog is ignored.
     */
    override fun onShareTargetClick(view: View?, share_media: String?) {
        if (share_media != null) {
            callShareJs(share_media)
        }
    }

    private fun callShareJs(target: String) {
        // The share itself runs in the page: it receives the target and loadType as quoted
        // strings, for example ('wechat','1').
        webView.loadUrl("javascript:initAndroidShareParmFunc('$target','$loadType')")
    }

    /**
     * Receives the clicks from every listener registered in initViews.
     */
    override fun onClickView(v: View?) {
        when (v?.id) {
            R.id.web_art_detail_write -> {
                // Type 1 with topId "-1" marks a top-level comment on the article.
                showCommentDialog(1, "-1", "")
                MobclickAgent.onEvent(MyApplication.appContext, AppConfig.getUmengEventWrite())
            }
            R.id.web_art_detail_collect -> {
                // 收藏/取消收藏
                toggleCollect()
            }
            R.id.web_art_detail_share_layout -> {
                // 分享
                showShareDialog()
                MobclickAgent.onEvent(MyApplication.appContext, AppConfig.getUmengEventShare())
            }
            R.id.tool_bar_back_layout -> {
                finish()
            }
            R.id.web_art_detail_comment -> {
                // Scrolling to the comments is done by the page's own function. Nothing changes
                // natively.
                webView.loadUrl("javascript:srcollTocom()")
                MobclickAgent.onEvent(MyApplication.appContext, AppConfig.getUmengEventScroll())
            }
        }
    }

    /**
     * Type 2 shows a reply hint with the name, and any other type gets the same hint as type 1.
     * The id is captured here and sent as topId when the user submits.
     */
    private fun showCommentDialog(type: Int, id: String, name: String?) {
        val hint = if (type == 1) {
            "优质的评论将会优先被展示"
        } else if (type == 2) {
            "回复: $name"
        } else {
            "优质的评论将会优先被展示"
        }
        val dialog = CommentDialog(type, hint, object : CommentDialog.SendListener {
            // The server method is chosen by the inputType the dialog reports, not by the type
            // passed in.
            override fun sendComment(inputType: Int, content: String?) {
                Logger.logDebug(TAG, "添加" + inputType + " 级评论，内容为: " + content)
                postComment(inputType, content, id)
            }
        })
        if (!isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(dialog, "commentDialog")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * 发布评论
     * @param type 1-提交文章评论   2-提交评论的评论
     */
    private fun postComment(type: Int, content: String?, topId: String?) {
        // articleId, openId and topId together identify the article, the author and the parent
        // comment, which is "-1" for top-level comments.
        val request = AddCommentRequest()
        request.setArticleid(articleId.toString())
        request.setContent(content)
        request.setOpenid(openId)
        request.setTopid(topId)
        val requestEntity = BaseRequest(request)
        val json = Gson().toJson(requestEntity)

        val entity = RequestParams(AppUrl.APP_REQUEST_URL)
        entity.setHeader(AppConfig.getHeaderName(), AppConfig.getHeaderValue())
        // A type other than 1 or 2 sends no method parameter at all.
        if (type == 1) {
            entity.addBodyParameter(AppConfig.getMethodKey(), AppConfig.getAddCommentMethod())
        } else if (type == 2) {
            entity.addBodyParameter(AppConfig.getMethodKey(), AppConfig.getAddReplyMethod())
        }
        entity.addBodyParameter("jdata", json)

        x.http().post(entity, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.logDebug(TAG, "添加 " + type + " 级评论 result = " + result)
                // The reply is parsed by type: a top-level comment or a reply. Other types are
                // ignored.
                if (type == 1) {
                    renderComments(result ?: "")
                } else if (type == 2) {
                    renderReplies(result ?: "", topId)
                }
            }

            override fun onCancelled(cancelledCause: Callback.CancelledException?) {}
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.logDebug(TAG, "添加 " + type + " 级评论失败 ex = " + ex?.message)
            }

            override fun onFinished() {}
        })
    }

    /**
     * Builds an object with the fixed keys the page's refreshCommentList reads. Missing fields
     * become empty strings.
     */
    private fun renderComments(json: String) {
        val response = Gson().fromJson(json, CommentListOneResponse::class.java)
        if (response != null && response?.ret == "ok" && response.datas != null) {
            // 评论数量加1
            incrementCommentCount()
            val item = JsonObject()
            item.addProperty("uname", (response.datas.commentOne?.uname ?: "").toString())
            item.addProperty("upic", (response.datas.commentOne?.upic ?: "").toString())
            item.addProperty("content", (response.datas.commentOne?.content ?: "").toString())
            item.addProperty("intime", (response.datas.commentOne?.intime ?: "").toString())
            item.addProperty("isCommentUp", (response.datas.commentOne?.isCommentUp ?: "").toString())
            item.addProperty("allcomment", (response.datas.commentOne?.allcomment ?: "").toString())
            item.addProperty("allup", (response.datas.commentOne?.allup ?: "").toString())
            item.addProperty("cid", (response.datas.commentOne?.cid ?: "").toString())
            // The object's JSON is passed as a JS string literal, so the page function receives a
            // string rather than an object.
            webView.loadUrl("javascript:refreshCommentList(" + toJsStringLiteral(item.toString()) + ")")
        }
    }

    /**
     * Works like renderComments, but uses reply keys and sets commentid to the parent's topId, or
     * "0" when it is null.
     */
    private fun renderReplies(json: String, topId: String?) {
        val response = Gson().fromJson(json, CommentListTwoResponse::class.java)
        if (response != null && response?.ret == "ok" && response.datas != null) {
            incrementCommentCount()
            // 发送评论成功，刷新界面
            val item = JsonObject()
            item.addProperty("reply_name", (response.datas.commentTwo?.uname ?: "").toString())
            item.addProperty("reply_comtent", (response.datas.commentTwo?.content ?: "").toString())
            item.addProperty("reply_time", (response.datas.commentTwo?.intime ?: "").toString())
            item.addProperty("commentid", topId ?: "0")
            item.addProperty("reply_pic", (response.datas.commentTwo?.upic ?: "").toString())
            webView.loadUrl("javascript:replyBack(" + toJsStringLiteral(item.toString()) + ")")
        }
    }

    // 将文本编码为 JS 字符串字面量（含 % 转义，避免 javascript: URL 解码）
    private fun toJsStringLiteral(value: String): String {
        return Gson().toJson(value).replace("%", "\\u0025")
    }

    // 增加1条评论
    private fun incrementCommentCount() {
        // The count is kept only in the badge text. Empty or non-numeric text parses as 0, so the
        // badge then shows 1. For example, "7" becomes "8".
        if (web_art_detail_comment_num.visibility == View.GONE) web_art_detail_comment_num.visibility = View.VISIBLE
        val oldText = web_art_detail_comment_num.text.toString()
        var oldCommentCount = 0
        try {
            oldCommentCount = oldText.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            oldCommentCount = 0
        }
        var indexComment = oldCommentCount + 1
        web_art_detail_comment_num.text = indexComment.toString()
    }

    /**
     * Public entry point that opens the reply dialog for a given parent comment, with a "回复: name"
     * hint.
     */
    fun replyToComment(commentOneId: String, replyName: String) {
        showCommentDialog(2, commentOneId, replyName)
    }

    /**
     * Skipped while the activity is finishing. BaseActivity's showRewardDialog is called with mode
     * 1.
     */
    fun showReward(rewardText: String) {
        if (!isFinishing) {
            showRewardDialog(rewardText, 1)
        }
    }

    /**
     * The WebView is detached before it is destroyed. Note that removeAllViews() on the parent
     * also removes any siblings of the WebView.
     */
    override fun onDestroy() {
        super.onDestroy()
        val parentView = webView.parent
        if (parentView is ViewGroup) {
            parentView.removeAllViews()
        }
        webView.removeAllViews()
        webView.destroy()
    }
}
