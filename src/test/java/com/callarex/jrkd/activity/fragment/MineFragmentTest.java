/*
 * Reaches the mine tab the way a user would: credentials are written to preferences, the main
 * screen is launched and the bottom tab titled 我的 is clicked, after which the fragment loads the
 * user from the test server. Tests check the figures and menus bound from that reply, the toast
 * shown when the server rejects the token, and that a reply arriving after the view is destroyed
 * causes no failure. Menu rows are reached by laying out their RecyclerView, so the view holders
 * exist to be clicked.
 */
package com.callarex.jrkd.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.collect.CollectActivity;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.web.DoWebViewActivity;
import com.callarex.jrkd.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The mine tab of the main screen, reached from the program's start with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    static {
        // Starts the test server once, when the class loads and before any test runs.
        TestSupport.server();
    }

    /**
     * The token picks the server's answer: token-1001 gets user 1001's data, and token-unknown
     * gets a failure.
     */
    private static MainActivity startMineTab(String token) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putString2(app, "username", "openid-1001");
        PreferencesUtil.putString2(app, "token", token);
        MainActivity main = TestSupport.launchUntil(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.ll_main_bottom_tabs);
        // The bottom tabs are built after the activity starts, so without this wait the loop below
        // could see no tabs.
        TestSupport.waitFor(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Clicks every tab whose title is 我的; the loop does not stop at the first match.
            if ("我的".equals(((TextView) tab.findViewById(R.id.tv_main_tab_title)).getText().toString())) {
                tab.performClick();
            }
        }
        // Idling the main looper runs the work posted by the click, so the mine fragment's view
        // exists when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * A RecyclerView creates no holders until it is measured and laid out; 0 specs are
     * UNSPECIFIED, and 1000 pixels of height holds positions 0 to 4, which the tests use.
     */
    private static View centerMenu(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.mine_center_menu_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheUsersFiguresAndMenusWhichOpenTheirScreens() throws Exception {
        MainActivity activity = startMineTab("token-1001");
        TextView code = activity.findViewById(R.id.mine_user_code);
        // The user code is set from the server's reply, so its arrival is awaited before the other
        // figures are read without waiting.
        TestSupport.waitFor(() -> "1001".equals(code.getText().toString()));
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.mine_user_income)).getText().toString());
        assertEquals("8.30", ((TextView) activity.findViewById(R.id.mine_user_money)).getText().toString());
        assertEquals("0.60", ((TextView) activity.findViewById(R.id.mine_user_today_income)).getText().toString());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.mine_bottom_menu_listview)).getAdapter().getItemCount());

        assertEquals("官方QQ群", ((TextView) centerMenu(activity, 3).findViewById(R.id.item_mine_menu_text)).getText().toString());
        // a row with an empty colour is shown too
        assertEquals("帮助中心", ((TextView) centerMenu(activity, 4).findViewById(R.id.item_mine_menu_text)).getText().toString());
        // Position 0 opens a web page at the URL the server gave, and position 1 opens the collect
        // screen.
        centerMenu(activity, 0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestSupport.server().base() + "/files/review/mine.html", web.getStringExtra("loadUrl"));

        centerMenu(activity, 1).performClick();
        assertEquals(CollectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        centerMenu(activity, 2).performClick();
        // Position 2 starts its activity only after a delay, so the start is awaited; the intent
        // is typed as an Android package archive.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void aFailedReplyShowsItsMessage() throws Exception {
        startMineTab("token-unknown");
        // The toast joins a fixed prefix with the server's error message.
        TestSupport.waitFor(() -> ShadowToast.showedToast("获取用户数据失败: 请先登录"));
    }

    @Test
    public void aReplyThatComesWhenTheViewIsGoneIsDropped() throws Exception {
        MainActivity activity = startMineTab("token-1001");
        Fragment mine = activity.getSupportFragmentManager().findFragmentByTag("mine");
        TestSupport.waitFor(() -> "1001".equals(((TextView) activity.findViewById(R.id.mine_user_code)).getText().toString()));
        // the rebuilt view asks for the user again, and is gone before the reply
        int asked = ArticleTabs.calls("INF_ME");
        // The first true destroys the view, false rebuilds it and so sends a new INF_ME request,
        // and the second true destroys it again before that request's reply, which awaitReply then
        // waits for.
        ArticleTabs.detach(mine, true);
        ArticleTabs.detach(mine, false);
        ArticleTabs.detach(mine, true);
        ArticleTabs.awaitReply("INF_ME", asked);
    }
}
