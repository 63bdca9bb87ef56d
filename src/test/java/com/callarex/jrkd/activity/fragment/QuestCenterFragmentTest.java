/*
 * Opens the main screen straight on its task tab through the tabKey extra and takes the JsBridge
 * object that the tab's WebView exposes to its page under the name mobile. Tests call the bridge
 * methods as the page would and check what they change: the cookie and preferences, EventBus
 * posts, dialogs added to the fragment manager, toasts, the clipboard and started intents. The
 * MainFunctions statics steer the server's update and share id replies and are cleared after each
 * test.
 */
package com.callarex.jrkd.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.entity.UserSignEntity;
import com.callarex.jrkd.share.ShareActivity;
import com.callarex.jrkd.share.ShareVideoActivity;
import com.callarex.jrkd.stub.MainFunctions;
import com.callarex.jrkd.util.AppConfig;
import com.callarex.jrkd.util.JsBridge;
import com.callarex.jrkd.util.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The task centre tab: its page with the login cookie, and the calls the page makes into "mobile". */
@RunWith(RobolectricTestRunner.class)
public class QuestCenterFragmentTest {

    static {
        // Starts the test server once, when the class loads and before any test runs.
        TestSupport.server();
    }

    /**
     * Set by open(); webView() and the assertions read this same activity.
     */
    private MainActivity activity;

    /** The task tab of a signed-in user's main screen and the bridge its page gets. */
    private JsBridge open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putString2(app, "username", "openid-1001");
        PreferencesUtil.putString2(app, "token", "token-1001");
        // setup() drives the activity through create, start, resume and visible, and the tabKey
        // extra selects the task tab.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tabKey", "task")).setup().get();
        // Waits until the tagged fragment exists and is visible, since its WebView is looked up
        // next.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("task") != null
                && activity.getSupportFragmentManager().findFragmentByTag("task").isVisible());
        // Robolectric's shadow WebView records the objects passed to addJavascriptInterface, so
        // the bridge the page would call can be fetched by its name.
        return (JsBridge) shadowOf(webView()).getJavascriptInterface("mobile");
    }

    /**
     * Looks through the fragment on each call instead of keeping the view.
     */
    private WebView webView() {
        return activity.getSupportFragmentManager().findFragmentByTag("task").getView().findViewById(R.id.st_webview);
    }

    /**
     * Both statics outlive a test, so nulling them keeps a later test from inheriting this test's
     * version or share id.
     */
    @After
    public void reset() {
        MainFunctions.updateVersion = null;
        MainFunctions.shareAppId = null;
    }

    @Test
    public void taskTabLoadsThePageWithTheLoginCookie() throws Exception {
        open();
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertEquals(TestSupport.server().base() + "/files/quest.html", url);
        // CookieManager is queried for the loaded URL, so the cookie holding the stored token must
        // be set for that page.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("xz_qwz_appkey=token-1001!android!35"));
    }

    public static final class SignEvents {
        final List<UserSignEntity> received = new ArrayList<>();

        @Subscribe
        public void onSign(UserSignEntity event) {
            received.add(event);
        }
    }

    @Test
    public void userSignStoresTheFlagAndPostsTheSignEvent() throws Exception {
        JsBridge mobile = open();
        SignEvents events = new SignEvents();
        // Registered only around the bridge call: EventBus delivers on the posting thread by
        // default, so the event is in received when userSign returns, and unregistering keeps the
        // subscriber from outliving the test.
        EventBus.getDefault().register(events);
        mobile.userSign();
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.received.size());
        // The sign flag is stored in preferences under the toolbar task index key as 1.
        assertEquals(1, PreferencesUtil.getInt2(activity, AppConfig.HOME_TOOLBAR_TASK_INDEX, 0));
    }

    @Test
    public void showRewardColorDialogShowsTheReward() throws Exception {
        JsBridge mobile = open();
        mobile.showRewardColorDialog("20");
        // The dialog goes through the fragment manager and may be added after the call returns, so
        // its tag is awaited; its text joins a fixed label with the amount passed in.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReadRewardDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReadRewardDialog");
        assertEquals("奖励金币20", ((TextView) dialog.getDialog().findViewById(R.id.tv_read_reward_txt)).getText().toString());
    }

    @Test
    public void checkAppUpdateShowsTheUpdateOnlyForANewerVersion() throws Exception {
        JsBridge mobile = open();
        // A server version of 35 is not newer than the app's, so no update dialog may appear.
        MainFunctions.updateVersion = "35";
        // the page's call comes on the WebView's own thread, which has no looper
        Throwable[] failed = {null};
        // A Handler or Toast created on a thread without a looper throws; failed keeps whatever is
        // thrown so the assertion reports it instead of losing it with the thread, and join makes
        // the result visible to the test thread.
        Thread bridgeThread = new Thread(() -> {
            try {
                mobile.checkAppUpdate();
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        assertNull(failed[0]);
        // The toast and the recorded APP_UPDATE call show the check still ran from the bridge
        // thread; the server's calls are copied into a list before streaming over them.
        TestSupport.waitFor(() -> ShadowToast.showedToast("当前已经是最新版本"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("updateAppDialog"));
        assertTrue(new ArrayList<>(TestSupport.server().calls).stream().anyMatch(call -> "APP_UPDATE".equals(call.opttype)));

        // With 36 the server's version is newer, so the update dialog shows the server's notes;
        // this call is made from the test thread.
        MainFunctions.updateVersion = "36";
        mobile.checkAppUpdate();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("updateAppDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updateAppDialog");
        assertEquals("新版本: 更快的文章加载", ((TextView) dialog.getView().findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void shareParamsCopyTheLinkOrOpenTheSystemShare() throws Exception {
        JsBridge mobile = open();
        // copylink puts the url on the clipboard and confirms with a toast, and getClipboardStr
        // reads the url back.
        mobile.initAndroidShareParm("{\"shareTarget\":\"copylink\",\"url\":\"http://x/a\"}");
        assertEquals("http://x/a", mobile.getClipboardStr());
        assertEquals("复制链接成功!", ShadowToast.getTextOfLatestToast());
        // system wraps the share in an ACTION_CHOOSER intent.
        mobile.initAndroidShareParm("{\"shareTarget\":\"system\",\"title\":\"标题\",\"url\":\"http://x/a\"}");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // without the app's share id a share goes to WeChat's own share screen
        mobile.share("标题", "内容", "", "http://x/q", "http://x/w", "weixin");
        // The intent names another app's share screen component directly, not one of this app's
        // screens.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServersShareIdShareAndShareVideoGoThroughTheShareScreens() throws Exception {
        // Set before open so the server's reply during start-up carries the share id, which the
        // app stores in preferences under AppConfig's share id key; the wait holds the share calls
        // until it is stored.
        MainFunctions.shareAppId = "wxapp-5521";
        JsBridge mobile = open();
        TestSupport.waitFor(() -> !"".equals(PreferencesUtil.getString2(activity, AppConfig.Companion.getShareAppId(), "")));
        mobile.share("标题", "内容", "http://x/i.png", "http://x/q", "http://x/w", "weixin");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Joining the six extras with a bar checks them in one assertion, in the order the bridge
        // arguments were given.
        assertEquals("标题|内容|http://x/i.png|http://x/q|http://x/w|weixin", String.join("|", share.getStringExtra("title"),
                share.getStringExtra("text"), share.getStringExtra("image"), share.getStringExtra("url"),
                share.getStringExtra("wxurl"), share.getStringExtra("sharewechat")));
        // shareVideo takes its arguments in a different order, image second and content third, and
        // passes them under its own extra names.
        mobile.shareVideo("标题", "http://x/i.png", "内容", "http://x/q", "http://x/w", "qq");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("标题|http://x/i.png|内容|http://x/q|http://x/w|qq", String.join("|", video.getStringExtra("shareTitle"),
                video.getStringExtra("shareVideoThumbImgUrl"), video.getStringExtra("shareContent"),
                video.getStringExtra("shareQQUrl"), video.getStringExtra("shareWXUrl"), video.getStringExtra("shareTarget")));
    }

    @Test
    public void outsideAppsOpenByIntent() throws Exception {
        JsBridge mobile = open();
        // onLoadApp hands the URL to a plain ACTION_VIEW intent.
        mobile.onLoadApp("http://x/app.apk");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://x/app.apk", browser.getDataString());
        // openQQ returns true once it has started an intent whose data uses the mqqopensdkapi
        // scheme.
        assertTrue(mobile.openQQ("k1"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
    }
}
