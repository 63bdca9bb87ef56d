/*
 * Tests the main screen of a signed-in user under Robolectric, with native graphics so a
 * screenshot can be taken: the bottom menu built from the server's data, switching tabs by tap, by
 * "btnId" and by key, the share settings the server sends, and leaving with two back presses.
 * open() stores a user and token, builds MainActivity and waits until the default "zq" tab is
 * visible. shown() checks a tab by its fragment tag, and the popup setting is cleared after each
 * test.
 */
package com.callarex.jrkd.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.stub.MainFunctions;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The main screen of a signed-in user: the server's bottom menu, switching tabs, reward, popup, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    static {
        // Started once, when the class loads, before any screen asks the server for its menu.
        TestSupport.server();
    }

    private ActivityController<MainActivity> controller;

    private MainActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putString2(app, "username", "openid-1001");
        PreferencesUtil.putString2(app, "token", "token-1001");
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity activity = controller.get();
        // "zq" is the tab shown when no "tabKey" or "btnId" extra is given.
        TestSupport.waitFor(() -> shown(activity, "zq"));
        return activity;
    }

    private static boolean shown(MainActivity activity, String key) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(key);
        return page != null && page.isVisible();
    }

    @After
    public void reset() {
        // popupDisplay is static, so clearing it keeps one test's popup choice from leaking into
        // the next.
        MainFunctions.popupDisplay = null;
    }

    @Test
    public void serverTabsSwitchByTapByBtnIdAndByKey() throws Exception {
        MainActivity activity = open();
        LinearLayout tabs = activity.findViewById(R.id.ll_main_bottom_tabs);
        assertEquals("首页", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_main_tab_title)).getText().toString());
        // The menu from the server is also kept in the preferences under "bottomMenuData".
        assertTrue(PreferencesUtil.getString2(activity, "bottomMenuData", "").contains("首页"));
        TestSupport.screenshot(activity, "main-tabs.png");

        // The second tab of the server's menu is the one tagged "video".
        tabs.getChildAt(1).performClick();
        TestSupport.waitFor(() -> shown(activity, "video"));
        assertFalse(shown(activity, "zq"));

        // A "btnId" of "4" must select the "mine" tab on a running screen.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("btnId", "4"));
        TestSupport.waitFor(() -> shown(activity, "mine"));

        // openMainTab only starts an intent; handing that intent back through newIntent is what
        // switches to "task".
        UIHelper.getInstance().openMainTab(activity, "task", -1);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        TestSupport.waitFor(() -> shown(activity, "task"));
        assertFalse(shown(activity, "mine"));
    }

    @Test
    public void theServersShareSettingsReachTheConfigThePagesRead() throws Exception {
        open();
        // The share settings come from the server asynchronously, hence the wait before the second
        // value is read.
        TestSupport.waitFor(() -> "3".equals(MyApplication.getSingleton().getConfig().getShareType()));
        assertEquals("2", MyApplication.getSingleton().getShareConfig().getArticleShareMode());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity activity = open();
        activity.onBackPressed();
        // The first back press only warns; a second one soon after must finish the screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
