/*
 * Starts the three web screens that take their URL as an extra: OpenWebActivity with "url",
 * WebViewActivity with "art_url" and UserTaskWebviewActivity with "adUrl". The first test covers
 * WebViewActivity alone: the load, the banner, a pull-to-refresh back to the article and a
 * download through the bridge. The other two loop over a table of screen class, extra key and web
 * view id. They check that the bridge exists only on own-server pages and that foreign or
 * non-package downloads start nothing. They also check that shareImage sends a friend no picture
 * and Moments the picture, with the board entry picked through ShareAction.boardChoice.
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
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.AppPaths;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The article web view: nothing starts it, so it is started with its extra "art_url". */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    static {
        TestSupport.server();
    }

    @Test
    public void loadsRefreshesShowsTheBannerAndDownloadsFromThePage() throws Exception {
        String url = WebScreens.url("page.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("art_url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = WebScreens.webView(activity, R.id.web_read_layout);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Once the screen is set up, the banner layout holds exactly one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.web_banner_layout)).getChildCount());

        // a refresh after a link to a foreign page loads the article with its bridge again
        TestSupport.follow(webView, "http://elsewhere.example/ad.html");
        // autoRefresh returns true when a refresh starts. The refresh must load the article URL
        // again, even though the last page shown was foreign.
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.srl_read_refresh_layout)).autoRefresh());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The bridge's "open" with the package URL and "2" downloads it, and success shows up as a
        // notification text.
        WebScreens.callBridge(webView, "open", WebScreens.url("tg.apk"), "2");
        long size = new File(StubServer.dataDir(), "files/tg.apk").length();
        TestSupport.waitFor(() -> WebScreens.notificationTexts().contains("下载成功!"));
        File[] saved = new File(AppPaths.ROOT_PATH + "TGApk").listFiles();
        // The last file listed under ROOT_PATH plus TGApk must have the same size as the server's
        // copy.
        assertEquals(size, saved[saved.length - 1].length());
    }

    @Test
    public void eachScreenGivesTheBridgeToOwnPagesOnlyAndInstallsOnlyAppPackages() throws Exception {
        // Each row holds the screen class, the name of the extra that carries the URL, and the id
        // of its web view.
        Object[][] screens = {{OpenWebActivity.class, "url", R.id.web_open},
                {WebViewActivity.class, "art_url", R.id.web_read_layout},
                {UserTaskWebviewActivity.class, "adUrl", R.id.web_user_task}};
        for (Object[] screen : screens) {
            Class<? extends Activity> type = ((Class<?>) screen[0]).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra((String) screen[1], "http://elsewhere.example/ad.html");
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            WebView webView = WebScreens.webView(activity, (Integer) screen[2]);
            shadowOf(webView).pushEntryToHistory("http://elsewhere.example/ad.html");
            assertNull(type.getSimpleName(), shadowOf(webView).getJavascriptInterface("mobile"));
            // The link to the own page must come back false from follow, and the bridge is present
            // once it has been followed.
            assertFalse(TestSupport.follow(webView, WebScreens.url("page.html")));
            assertNotNull(type.getSimpleName(), shadowOf(webView).getJavascriptInterface("mobile"));
            // OpenWebActivity passes downloads on as a view intent, so only the other two screens
            // are checked for installs here.
            boolean downloads = type != OpenWebActivity.class;
            if (downloads) {
                // a picture that a page downloads is no package to install
                shadowOf(webView).getDownloadListener().onDownloadStart(WebScreens.url("share.png"), "", "", "image/png", 0);
            }
            TestSupport.follow(webView, "http://elsewhere.example/next.html");
            assertNull(type.getSimpleName(), shadowOf(webView).getJavascriptInterface("mobile"));
            if (downloads) {
                // nor is a package that a foreign page starts installed
                shadowOf(webView).getDownloadListener().onDownloadStart(WebScreens.url("tg.apk"), "", "", "application/vnd.android.package-archive", 0);
                // Gives any install start time to happen before the check that no activity was
                // started.
                TestSupport.settle(1000);
                assertNull(type.getSimpleName(), shadowOf(activity).getNextStartedActivity());
            }
            // back to the own page gives the bridge again, back to the first page takes it
            activity.onBackPressed();
            assertNotNull(type.getSimpleName(), shadowOf(webView).getJavascriptInterface("mobile"));
            activity.onBackPressed();
            assertNull(type.getSimpleName(), shadowOf(webView).getJavascriptInterface("mobile"));
        }
    }

    @Test
    public void eachScreensPictureBoardSendsWeChatToAFriendAndMomentsToMoments() throws Exception {
        Object[][] screens = {{OpenWebActivity.class, "url", R.id.web_open},
                {WebViewActivity.class, "art_url", R.id.web_read_layout},
                {UserTaskWebviewActivity.class, "adUrl", R.id.web_user_task}};
        String page = WebScreens.url("page.html");
        try {
            for (Object[] screen : screens) {
                Class<? extends Activity> type = ((Class<?>) screen[0]).asSubclass(Activity.class);
                for (SHARE_MEDIA choice : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}) {
                    // boardChoice picks the share board entry for this round. The finally block
                    // resets it to null so later tests get no forced choice.
                    ShareAction.boardChoice = choice;
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra((String) screen[1], page);
                    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                    // The arguments are title, text, picture URL, the page URL twice, and "1".
                    WebScreens.callBridge(WebScreens.webView(activity, (Integer) screen[2]), "shareImage",
                            "标题", "内容", WebScreens.url("share.png"), page, page, "1");
                    // The share starts asynchronously, so the test polls with peek and only then
                    // takes the intent.
                    TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                    Intent wechat = shadowOf(activity).getNextStartedActivity();
                    boolean friend = choice == SHARE_MEDIA.WEIXIN;
                    // A friend share and a Moments share go to different WeChat activities, named
                    // by class.
                    assertEquals(type.getSimpleName(), friend ? "com.tencent.mm.ui.tools.ShareImgUI"
                            : "com.tencent.mm.ui.tools.ShareToTimeLineUI", wechat.getComponent().getClassName());
                    // the friend gets the text, Moments the downloaded picture
                    assertEquals(type.getSimpleName(), friend, wechat.getParcelableExtra(Intent.EXTRA_STREAM) == null);
                }
            }
        } finally {
            ShareAction.boardChoice = null;
        }
    }
}
