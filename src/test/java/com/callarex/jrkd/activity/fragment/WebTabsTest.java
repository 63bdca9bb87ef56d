/*
 * Drives the main screen's four web tabs under Robolectric against the test server: the page and
 * cookie each tab loads, when the "mobile" JavaScript bridge is attached or taken away, which
 * downloads lead to a package install, and what each bridge method starts. Every test goes through
 * open(), which stores a user and waits until the tab's fragment is visible. Helpers then find the
 * tab's WebView by an id name built from the key and call bridge methods by reflection with string
 * arguments. next() waits for and consumes the next started intent. Tests that loop over keys
 * destroy each screen before opening the next.
 */
package com.callarex.jrkd.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.web.OpenWebActivity;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.PreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The web tabs FX, ST, TX and WD of the main screen and what their pages ask of "mobile". */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    static {
        // The static initializer runs once when the class loads, so the server is up before any
        // test builds an activity that loads pages from it.
        TestSupport.server();
    }

    /**
     * Only the screen opened last is kept here, which is why looping tests tear it down at the end
     * of each pass before open() replaces it.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen of a signed-in user, showing the tab of the key, once its page is in. */
    private MainActivity open(String key) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This username comes back in the appkey cookie: "openid-7" yields
        // "xz_qwz_appkey=openid-7!android!" followed by the version code.
        PreferencesUtil.putString2(app, "username", "openid-7");
        // The "tabKey" extra chooses the tab shown, and setup() takes the activity through create,
        // start and resume before the wait below.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tabKey", key)).setup();
        MainActivity activity = controller.get();
        // The tab is null until the fragment manager has added it, so the null check comes before
        // isVisible(); the wait ends only once the fragment is both added and visible.
        TestSupport.waitFor(() -> tab(activity, key) != null && tab(activity, key).isVisible());
        return activity;
    }

    private static Fragment tab(MainActivity activity, String key) {
        // Tabs are tagged with their key, so "fx" finds the fx tab; the result is null before that
        // tab is added.
        return activity.getSupportFragmentManager().findFragmentByTag(key);
    }

    private static WebView webView(MainActivity activity, String key) {
        // The id is resolved by name in the app's package: key "tx" looks up the id named
        // "web_tx_layout".
        int id = activity.getResources().getIdentifier("web_" + key + "_layout", "id", activity.getPackageName());
        return tab(activity, key).getView().findViewById(id);
    }

    /** Calls the page's bridge "mobile" as the page's script would. */
    private static void mobile(MainActivity activity, String key, String name, String... args) throws Exception {
        // The shadow keeps the objects registered with addJavascriptInterface; when the bridge has
        // been removed this returns null and the getClass() call below throws.
        Object bridge = shadowOf(webView(activity, key)).getJavascriptInterface("mobile");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge method called here takes only String parameters, so the signature is
        // args.length Strings: "open" with two arguments looks up open(String, String).
        Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // getMethod finds only public methods, but their declaring class may not be public, and
        // invoke would then be refused without this.
        method.setAccessible(true);
        // The cast passes args as the varargs array itself rather than as one argument wrapped in
        // a new array.
        method.invoke(bridge, (Object[]) args);
    }

    private static String file(String name) {
        // Pages and files are served under /files/ on the test server: file("fx.html") is the
        // server's base followed by "/files/fx.html".
        return TestSupport.server().base() + "/files/" + name;
    }

    private static Intent next(MainActivity activity) throws Exception {
        // peek waits without consuming; getNextStartedActivity then consumes the intent, so a
        // later next() sees only the intent that follows it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTabLoadsItsPageWithTheAppKeyCookie() throws Exception {
        for (String key : new String[]{"fx", "st", "tx", "wd"}) {
            MainActivity activity = open(key);
            String url = shadowOf(webView(activity, key)).getLastLoadedUrl();
            assertEquals(file(key + ".html"), url);
            // The cookie joins the stored username, the platform and the version code with "!".
            assertTrue(CookieManager.getInstance().getCookie(url).contains("xz_qwz_appkey=openid-7!android!" + DeviceUtils.getVersionCode()));
            // Destroying this key's screen before the next pass keeps the next open() from finding
            // a previous screen's fragments.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void eachTabGivesTheBridgeToOwnPagesOnlyAndInstallsOnlyAppPackages() throws Exception {
        for (String key : new String[]{"fx", "st", "tx", "wd"}) {
            MainActivity activity = open(key);
            WebView webView = webView(activity, key);
            // The tab's own page is pushed into history so the back presses below have an entry to
            // return to.
            shadowOf(webView).pushEntryToHistory(file(key + ".html"));
            assertFalse(TestSupport.follow(webView, "http://elsewhere.example/ad.html"));
            // After following a page on another host, the bridge must be gone.
            assertNull(key, shadowOf(webView).getJavascriptInterface("mobile"));
            // a package that a foreign page starts is not installed
            shadowOf(webView).getDownloadListener().onDownloadStart(file("tg.apk"), "", "", "application/vnd.android.package-archive", 0);
            // Coming back to the tab's own page must attach the bridge again.
            TestSupport.follow(webView, file(key + ".html"));
            assertNotNull(key, shadowOf(webView).getJavascriptInterface("mobile"));
            // back to the foreign page takes the bridge, back to the tab's page gives it again, as a refresh does
            activity.onBackPressed();
            assertNull(key, shadowOf(webView).getJavascriptInterface("mobile"));
            activity.onBackPressed();
            assertNotNull(key, shadowOf(webView).getJavascriptInterface("mobile"));
            // The user leaves for the foreign page again so that the refresh below is the only
            // thing that can restore the bridge.
            TestSupport.follow(webView, "http://elsewhere.example/ad.html");
            int refresh = activity.getResources().getIdentifier("srl_" + key + "_refresh_layout", "id", activity.getPackageName());
            // autoRefresh() reports whether a refresh started; the refresh reloads the tab's page,
            // and the bridge must come back with it.
            assertTrue(((SmartRefreshLayout) tab(activity, key).getView().findViewById(refresh)).autoRefresh());
            assertNotNull(key, shadowOf(webView).getJavascriptInterface("mobile"));
            // a picture that a page downloads is no package to install
            shadowOf(webView).getDownloadListener().onDownloadStart(file("share.png"), "", "", "image/png", 0);
            // Gives any download of the picture time to finish, so that the assertion below would
            // catch an install it started.
            TestSupport.settle(1000);
            assertNull(key, shadowOf(activity).getNextStartedActivity());
            // The same listener with the package MIME type must end in an install intent of that
            // type, even though this URL was refused above while a foreign page was shown.
            shadowOf(webView).getDownloadListener().onDownloadStart(file("tg.apk"), "", "", "application/vnd.android.package-archive", 0);
            assertEquals(key, "application/vnd.android.package-archive", next(activity).getType());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void openTypeOneOpensTheWebScreen() throws Exception {
        MainActivity activity = open("tx");
        // Type "1" must open the URL in OpenWebActivity, with the URL passed in the "url" extra.
        mobile(activity, "tx", "open", file("tx.html"), "1");
        Intent intent = next(activity);
        assertEquals(OpenWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file("tx.html"), intent.getStringExtra("url"));
    }

    @Test
    public void openTypeTwoDownloadsWithNotificationAndInstalls() throws Exception {
        MainActivity activity = open("st");
        // Type "2" downloads the file; next() waits until the download has finished and the
        // install intent has been started.
        mobile(activity, "st", "open", file("tg.apk"), "2");
        Intent install = next(activity);
        assertEquals("application/vnd.android.package-archive", install.getType());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification is posted under id 1, and its text is the success message.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("下载成功!", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void wdShareGoesThroughTheShareBoardToWeChatFriends() throws Exception {
        MainActivity activity = open("wd");
        // The shared text must be the first argument joined with the last, e.g. "我的" followed by
        // the wd page URL.
        mobile(activity, "wd", "share", "我的", "分享内容", file("share.png"), file("wd.html"));
        Intent wechat = next(activity);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        assertEquals("我的" + file("wd.html"), wechat.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImageBoardSendsWeChatFriendsTheText() throws Exception {
        for (String key : new String[]{"fx", "tx"}) {
            MainActivity activity = open(key);
            // shareImage takes six strings; the text that is sent is again the first argument
            // followed by the page URL, and the toast shown while the data loads is checked
            // afterwards.
            mobile(activity, key, "shareImage", "收徒", "分享内容", file("share.png"), file(key + ".html"), file(key + ".html"), "1");
            Intent wechat = next(activity);
            assertEquals(key, "com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
            assertEquals("收徒" + file(key + ".html"), wechat.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("数据获取中，请稍后...", ShadowToast.getTextOfLatestToast());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void shareBoardSendsMomentsTheDownloadedPicture() throws Exception {
        // This static on ShareAction lasts across tests in the same JVM, hence the finally that
        // clears it; set here, the share board's pick ends at the moments screen asserted below.
        ShareAction.boardChoice = SHARE_MEDIA.WEIXIN_CIRCLE;
        try {
            for (String key : new String[]{"fx", "st", "tx", "wd"}) {
                MainActivity activity = open(key);
                mobile(activity, key, "share", "收徒", "分享内容", file("share.png"), file(key + ".html"));
                Intent moments = next(activity);
                assertEquals(key, "com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
                // The picture must have been downloaded and attached as the stream extra.
                assertNotNull(key, moments.getParcelableExtra(Intent.EXTRA_STREAM));
                assertEquals(key, "收徒" + file(key + ".html"), moments.getStringExtra("Kdescription"));
                controller.pause().stop().destroy();
            }
        } finally {
            ShareAction.boardChoice = null;
        }
    }

    @Test
    public void shareImageToMomentsDownloadsThePicture() throws Exception {
        MainActivity activity = open("tx");
        // The last argument "circle" is what sends this call to the moments screen rather than the
        // friends screen.
        mobile(activity, "tx", "shareImageWXOrWEIXIN_CIRCLE", "提现", "分享内容", file("share.png"), file("tx.html"), file("tx.html"), "1", "circle");
        Intent moments = next(activity);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        Uri image = moments.getParcelableExtra(Intent.EXTRA_STREAM);
        // The downloaded picture is handed over as a content Uri under the app's FileProvider
        // authority.
        assertEquals("com.callarex.jrkd.fileprovider", image.getAuthority());
        assertEquals("提现" + file("tx.html"), moments.getStringExtra("Kdescription"));
    }

    @Test
    public void shareImageWxHandsTheDownloadedPictureToWeChat() throws Exception {
        MainActivity activity = open("wd");
        // shareImageWx takes only the picture's URL.
        mobile(activity, "wd", "shareImageWx", file("share.png"));
        Intent wechat = next(activity);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        Uri image = wechat.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.callarex.jrkd.fileprovider", image.getAuthority());
    }

    @Test
    public void toTxFragmentShowsTheTxTab() throws Exception {
        MainActivity activity = open("wd");
        mobile(activity, "wd", "toTXFragment");
        // Robolectric only records the intent that toTXFragment starts, so it is handed to the
        // running screen through newIntent, and that switches the tab.
        controller.newIntent(next(activity));
        TestSupport.waitFor(() -> tab(activity, "tx") != null && tab(activity, "tx").isVisible());
        assertTrue(!tab(activity, "wd").isVisible());
    }

    @Test
    public void cancelLogsOutToTheLoginScreen() throws Exception {
        MainActivity activity = open("wd");
        mobile(activity, "wd", "cancel");
        Intent login = next(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A default of "x" shows the key was written as an empty string: a removed key would read
        // back as "x".
        assertEquals("", PreferencesUtil.getString2(activity, "username", "x"));
        assertEquals("", PreferencesUtil.getString2(activity, "bottomMenuData", "x"));
        assertTrue(activity.isFinishing());
    }
}
