/*
 * Shows a quest-center web page inside a WebView and mirrors each page's title into the toolbar.
 * The page address and login token are read from preferences in onCreate, which runs before
 * onViewCreated, where they are used. onViewCreated configures the WebView, exposes a JsBridge to
 * page scripts, and installs a download handler and the two inner clients. If the address is
 * non-empty, it writes an auth cookie before loading the page. Client keeps links that match the
 * stored address inside this view and hands every other link to a separate web screen through the
 * hosting MainActivity.
 */
package com.callarex.jrkd.activity.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.callarex.jrkd.R
import com.callarex.jrkd.activity.main.MainActivity
import com.callarex.jrkd.base.BaseFragment
import com.callarex.jrkd.base.MyApplication
import com.callarex.jrkd.net.AppUrl
import com.callarex.jrkd.util.AppConfig
import com.callarex.jrkd.util.DeviceUtils
import com.callarex.jrkd.util.DownloadHelper
import com.callarex.jrkd.util.JsBridge
import com.callarex.jrkd.util.Logger
import com.callarex.jrkd.util.PreferencesUtil
import com.callarex.jrkd.util.UIHelper

/**
 * 任务中心
 */
class QuestCenterFragment : BaseFragment() {

	/**
	 * Set in onAttach; mActivity stays null when the host is not a MainActivity, and then Client
	 * keeps every link inside this WebView.
	 */
	private var mContext: Context? = null
    private var mActivity: MainActivity? = null

    private val TAG = "QuestCenterFragment"

	/**
	 * Both are filled in onCreate from preferences with an empty-string default; an empty url
	 * means onViewCreated sets no cookie and loads nothing.
	 */
	private var url: String = ""
	private var token: String = ""

	private lateinit var webView: WebView
	private lateinit var toolBarTitle : TextView

	override fun onAttach(context: Context?) {
		super.onAttach(context)

		mContext = context
        mActivity = (context as? MainActivity)
	}

	/**
	 * Must run after onCreate, because it reads url and token as they stand when the view is
	 * built.
	 */
	@SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		this.webView = view.findViewById(R.id.st_webview)
		this.toolBarTitle = view.findViewById(R.id.toolbar_title)
		val settings = webView.settings
		settings.javaScriptEnabled = true
		settings.defaultTextEncodingName = "utf-8"
		settings.useWideViewPort = true
		settings.loadWithOverviewMode = true
		settings.cacheMode = WebSettings.LOAD_DEFAULT
		settings.domStorageEnabled = true
		settings.javaScriptCanOpenWindowsAutomatically = true
		settings.allowFileAccessFromFileURLs = true
		webView.overScrollMode = WebView.OVER_SCROLL_NEVER
		// Page JavaScript reaches the bridge through a global object named "mobile".
		webView.addJavascriptInterface(JsBridge(mContext, mActivity, true), "mobile")
		webView.setDownloadListener(object : DownloadListener {
			override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String, contentLength: Long) {
				// Used whenever the MIME type is not an application type or no usable last path
				// segment is found.
				var name = "tg_download"
				Log.i(TAG, "下载监听mimetype = $mimetype , url = $url")
				// 下载应用类文件时以地址中 "/" 之后的部分作为文件名
				if (mimetype.contains("application")) {
					if (url != null) {
						val index = maxOf(url.lastIndexOf("/"), url.lastIndexOf("\\"))
						val candidate = url.substring(index + 1, url.length)
						// An address ending in '/' gives an empty candidate, so the default name
						// is kept; "." and ".." are rejected as names too.
						if (candidate.isNotBlank() && candidate != "." && candidate != "..") {
							name = candidate
						}
					}
				}
				DownloadHelper(mContext).download(url, name)
			}
		})
		webView.webViewClient = Client()
		webView.webChromeClient = Chrome()

		if (url != "") {
			val cookieManager = CookieManager.getInstance()
			// The cookie value joins the token, the literal "!android!" and the app version code,
			// e.g. name=abc!android!57, and is scoped to AppUrl.COMDOMAIN.
			val cookieValue = AppConfig.getCookieName() + "=" + token + "!android!" + DeviceUtils.getVersionCode()
			val cookieString = cookieValue + "; domain=" + AppUrl.COMDOMAIN
			Logger.logWarn(TAG, "cookie domain = " + AppUrl.COMDOMAIN)
			cookieManager.setCookie(url, cookieString)
			// Before Lollipop, cookies reach storage through CookieSyncManager; from Lollipop on,
			// flush() persists them, so the cookie is written before loadUrl requests the page.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.createInstance(mContext)
				CookieSyncManager.getInstance().sync()
			} else {
				CookieManager.getInstance().flush()
			}
			val testCookie = CookieManager.getInstance().getCookie(url)
			Logger.logWarn(TAG, "加载url 测试cookie 已设置 = " + (testCookie != null))
			webView.loadUrl(url)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		url = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.getQuestUrlKey(), "")
		token = PreferencesUtil.getString2(MyApplication.appContext, AppConfig.getTokenKey(), "")
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_quest_center, container, false)
	}

	override fun onDestroy() {
		super.onDestroy()
		// The cookie set above has no expiry, so it is a session cookie and is cleared here when
		// the fragment is destroyed.
		CookieManager.getInstance().removeSessionCookie()
	}

	/**
	 * WebViewClient对象，用于处理WebView的事件
	 */
	inner class Client : WebViewClient() {

		private val TAG = "STFragment\'\$\'Client"

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 默认处理会取消加载
            super.onReceivedSslError(view, handler, error)
        }

		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			Log.i(TAG, "onPageStarted url = $url")
		}

		/**
		 * Returning true means the link was handled elsewhere, and this WebView does not navigate.
		 */
		override fun shouldOverrideUrlLoading(webview: WebView?, url: String): Boolean {
			val returnVal: Boolean
			if (this@QuestCenterFragment.url.contains(url)) {
				returnVal = super.shouldOverrideUrlLoading(webview, url)
			} else {
                // 其他链接交由新的网页界面打开
                if (mActivity != null && url != null) {
                    UIHelper.getInstance().toWebView(mActivity!!, url)
                    returnVal = true
                } else {
					returnVal = super.shouldOverrideUrlLoading(webview, url)
				}
			}
			return returnVal
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
			Log.i(TAG, "onPageFinished url = $url")
		}
	}

	/**
	 * WebChromeClient对象，用于处理WebView的事件
	 */
	inner class Chrome : WebChromeClient() {
		override fun onReceivedTitle(view: WebView?, title: String?) {
			super.onReceivedTitle(view, title)
			// Each page title the WebView reports replaces the toolbar text, so the toolbar
			// follows navigation inside the page.
			toolBarTitle.text = title
		}
	}

}
