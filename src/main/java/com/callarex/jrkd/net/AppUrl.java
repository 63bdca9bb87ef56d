package com.callarex.jrkd.net;

import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Description: 将BASE地址统一管理
 */

public final class AppUrl {

    /**
     * The getters read the static fields at call time, so they return the values the static block
     * set.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getCOMDOMAIN() {
            return AppUrl.COMDOMAIN;
        }


        public final String getDOMAN() {
            return DOMAN;
        }

        public final String getAPP_BASE_URL() {
            return APP_BASE_URL;
        }

        public final String getAPP_REQUEST_URL() {
            return APP_REQUEST_URL;
        }

        public final String getAPP_SHAREINFO_URL() {
            return APP_SHAREINFO_URL;
        }


    }

    public static String APP_BASE_URL = "http://app.newsapp.example/api/";

    public static String APP_REQUEST_URL = "http://app.newsapp.example/api/minfo/call.action";

    public static String APP_SHAREINFO_URL = "http://app.newsapp.example/api/mobile/call.action";

    public static String COMDOMAIN = ".newsapp.example";

    public static String DOMAN = "app.newsapp.example";

    /**
     * This initializer copies the default URL. The static block assigns the field again after
     * changing APP_REQUEST_URL.
     */
    public static String APP_LOG_URL = APP_REQUEST_URL;

    public static final Companion Companion = new Companion();

    /** Whether url is a page of the app's own site: its host lies in COMDOMAIN. */
    public static boolean isOwnSite(String url) {
        // getHost drops the port. A null url, or one without a host, is never the own site.
        String host = url == null ? null : Uri.parse(url).getHost();
        String domain = COMDOMAIN.startsWith(".") ? COMDOMAIN : "." + COMDOMAIN;
        // The leading dot keeps matching to whole labels. With .newsapp.example,
        // app.newsapp.example and newsapp.example match, but othernewsapp.example does not.
        return host != null && ("." + host).endsWith(domain);
    }

    /** The bridge that exposeBridge was last given for each WebView, for the pages that goBack returns to. */
    private static final Map<WebView, Object> bridges = new WeakHashMap<>();

    /** Before webView loads url: a page of the own site gets the "mobile" bridge, any other web page none. */
    public static void exposeBridge(WebView webView, Object bridge, String url) {
        bridges.put(webView, bridge);
        // URLs that are not http(s), such as about:blank, leave the current bridge in place.
        if (isOwnSite(url)) {
            webView.addJavascriptInterface(bridge, "mobile");
        } else if (url != null && url.startsWith("http")) {
            webView.removeJavascriptInterface("mobile");
        }
    }

    /** Goes back in webView; the page that it returns to gets the bridge as exposeBridge gives it. */
    public static void goBack(WebView webView) {
        WebBackForwardList history = webView.copyBackForwardList();
        // At the first history entry the index is -1, which gives null. Then it just goes back
        // without touching the bridge.
        WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
        if (previous != null && bridges.containsKey(webView)) {
            exposeBridge(webView, bridges.get(webView), previous.getUrl());
        }
        // The bridge is set before navigating, so the returning page finds it already in place.
        webView.goBack();
    }

    static {
        COMDOMAIN = ".newsapp.example";
        DOMAN = "app.newsapp.example";
        // "jrkd.api.host" (host:port) points the app at another server, e.g. the stand-in of stubs/.
        String host = System.getProperty("jrkd.api.host");
        if (host != null) {
            DOMAN = host;
            COMDOMAIN = host.split(":")[0];
        }
        APP_BASE_URL = "http://" + DOMAN + "/api/";
        APP_REQUEST_URL = APP_BASE_URL + "minfo/call.action";
        APP_SHAREINFO_URL = APP_BASE_URL + "mobile/call.action";
        // Assigned last because it must copy the final APP_REQUEST_URL.
        APP_LOG_URL = APP_REQUEST_URL;
    }


}
