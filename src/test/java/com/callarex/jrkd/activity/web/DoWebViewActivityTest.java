/*
 * Opens DoWebViewActivity from a plain activity through UIHelper.toWebView or toWebViewWithPush
 * and checks what the in-app browser does. It loads the given URL with a sign-in cookie and
 * exposes the "mobile" JavaScript bridge only on pages of the own server. It accepts or refuses a
 * download by matching the page title against keywords saved in JkdDBManager. After a push open
 * with no user name stored, back leads to LoginActivity. Titles and downloads are fed in by
 * calling the web view's chrome client and download listener directly, as the page would.
 */
package com.callarex.jrkd.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.db.manager.JkdDBManager;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The in-app browser, started through UIHelper as the other screens start it. */
@RunWith(RobolectricTestRunner.class)
public class DoWebViewActivityTest {

    static {
        TestSupport.server();
    }

    /**
     * A pushFlag of 0 means an ordinary open through toWebView, and any other value opens the
     * screen through toWebViewWithPush with that flag.
     */
    private static DoWebViewActivity open(String url, int pushFlag) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (pushFlag == 0) {
            UIHelper.getInstance().toWebView(caller, url);
        } else {
            UIHelper.getInstance().toWebViewWithPush(caller, url, pushFlag);
        }
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(DoWebViewActivity.class, intent).setup().get();
    }

    /** The page's title arrives, then the page starts a download of tg.apk. */
    private static void download(DoWebViewActivity activity, String title) {
        WebView webView = WebScreens.webView(activity, R.id.do_web_view);
        // The title is delivered first so the screen already has it when the download starts, and
        // the keyword tests depend on that order.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        // Only the URL and MIME type are filled in: user agent and content disposition are empty
        // and the length is 0.
        shadowOf(webView).getDownloadListener().onDownloadStart(WebScreens.url("tg.apk"), "",
                "", "application/vnd.android.package-archive", 0);
    }

    @Test
    public void loadsThePageWithTheSignInCookie() {
        String url = WebScreens.url("page.html");
        DoWebViewActivity activity = open(url, 0);
        // The page URL is loaded unchanged, and the cookie stored for it must carry the pair
        // xz_qwz_appkey=!android!.
        assertEquals(url, shadowOf(WebScreens.webView(activity, R.id.do_web_view)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("xz_qwz_appkey=!android!"));
    }

    @Test
    public void onlyPagesOfTheOwnSiteGetTheBridge() {
        DoWebViewActivity activity = open("http://elsewhere.example/ad.html", 0);
        WebView webView = WebScreens.webView(activity, R.id.do_web_view);
        // The foreign first page is pushed onto the web view's history so the back presses later
        // have an entry to return to.
        shadowOf(webView).pushEntryToHistory("http://elsewhere.example/ad.html");
        assertNull(shadowOf(webView).getJavascriptInterface("mobile"));
        // Following a link to the own server adds the bridge and a link away removes it again, so
        // the bridge tracks the page shown now.
        TestSupport.follow(webView, WebScreens.url("page.html"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("mobile"));
        TestSupport.follow(webView, "http://elsewhere.example/next.html");
        assertNull(shadowOf(webView).getJavascriptInterface("mobile"));
        // back to the own page gives the bridge again, back to the first page takes it
        activity.onBackPressed();
        assertNotNull(shadowOf(webView).getJavascriptInterface("mobile"));
        activity.onBackPressed();
        assertNull(shadowOf(webView).getJavascriptInterface("mobile"));
    }

    @Test
    public void downloadRunsWithNotificationWhenTheTitleMatchesNoKeyword() throws Exception {
        // Two comma-separated keywords are saved. The title used below holds neither, so the
        // download goes ahead.
        JkdDBManager.getInstance().saveOrUpdateTitleKey("抽奖,红包");
        DoWebViewActivity activity = open(WebScreens.url("page.html"), 0);
        download(activity, "Task page");
        // Advances the main looper by three seconds so that delayed work and posted toasts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("开始后台下载", ShadowToast.getTextOfLatestToast());
        File file = new File(com.callarex.jrkd.util.AppPaths.DOWNLOAD_DIR, "tg.apk");
        // The download counts as done once the saved file is as long as the server's copy and a
        // completion notification text is posted.
        TestSupport.waitFor(() -> file.length() == new File(StubServer.dataDir(), "files/tg.apk").length()
                && WebScreens.notificationTexts().contains("下载完成"));
    }

    @Test
    public void downloadIsRefusedWhenTheTitleHoldsTheOneKeyword() {
        // A single keyword with no comma must still match. The title holds it, so the download is
        // refused, no notification is posted, and the toolbar still shows the received title.
        JkdDBManager.getInstance().saveOrUpdateTitleKey("红包");
        DoWebViewActivity activity = open(WebScreens.url("page.html"), 0);
        download(activity, "抢红包");
        assertEquals("抢红包", ((TextView) activity.findViewById(R.id.tool_bar_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("红包已被抢光！", ShadowToast.getTextOfLatestToast());
        assertTrue(WebScreens.notificationTexts().isEmpty());
    }

    @Test
    public void backFromAPushLeadsToLoginWithoutUser() {
        // Flag 2 makes this a push open, and this test stores no user name.
        DoWebViewActivity activity = open(WebScreens.url("page.html"), 2);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Back on this path must not step back in the page history, so no goBack call is recorded.
        assertFalse(shadowOf(WebScreens.webView(activity, R.id.do_web_view)).getGoBackInvocations() > 0);
    }
}
