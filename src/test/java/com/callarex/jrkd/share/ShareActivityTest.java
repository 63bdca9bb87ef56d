/*
 * Starts ShareActivity or ShareVideoActivity from the intent that JsBridge's share or shareVideo
 * call fires on a page. It then reads the last message logged under the "ShareAction" tag to see
 * which platform and content were shared. The first focus change starts the share, and a second
 * one must leave the screen finishing. The success toast is checked after the shares.
 */
package com.callarex.jrkd.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.base.BaseActivity;
import com.callarex.jrkd.util.JsBridge;
import com.callarex.jrkd.util.PreferencesUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The share screens as JsBridge starts them: each target reaches the share stand-in, then the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    static {
        // Runs once when the class loads, before any test builds an activity.
        TestSupport.server();
    }

    private static final String IMG = "http://img.example/a.png", QQ = "http://s.example/qq", WX = "http://s.example/wx";

    /** Starts the share screen that the page's share (or shareVideo) call asks for and gives it the first focus. */
    private static Activity share(boolean video, String target) {
        Application app = RuntimeEnvironment.getApplication();
        // The share app id is stored in preferences before the bridge call and before the screen
        // starts.
        PreferencesUtil.putString2(app, "shareappid", "share-1");
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        JsBridge bridge = new JsBridge(app, page, false);
        if (video) {
            bridge.shareVideo("标题", IMG, "内容", QQ, WX, target);
        } else {
            bridge.share("标题", "内容", IMG, QQ, WX, target);
        }
        // The bridge only records a started activity on the page. The test takes that intent and
        // builds the screen from it, because Robolectric does not launch started activities by
        // itself.
        Intent intent = shadowOf(page).getNextStartedActivity();
        Class<? extends Activity> type = video ? ShareVideoActivity.class : ShareActivity.class;
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // The log is cleared just before the first focus, so shared() sees only this screen's
        // share.
        ShadowLog.clear();
        screen.onWindowFocusChanged(true);
        // Idling the main looper runs the work posted during the share before the screen is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String shared() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
        // Returns the latest message, or null when nothing was logged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void eachTargetIsSharedThenTheScreenCloses() {
        // Traced cases: "weixintmline" sends the WX link to WEIXIN_CIRCLE, and the other named
        // targets send the QQ link. An empty target goes to WEIXIN without the thumb part.
        String[][] cases = {
                {"weixin", "share to WEIXIN: 标题 / 内容 / " + QQ + " / image " + IMG + " (thumb " + IMG + ")"},
                {"weixintmline", "share to WEIXIN_CIRCLE: 标题 / 内容 / " + WX + " / image " + IMG + " (thumb " + IMG + ")"},
                {"qq", "share to QQ: 标题 / 内容 / " + QQ + " / image " + IMG + " (thumb " + IMG + ")"},
                {"qzone", "share to QZONE: 标题 / 内容 / " + QQ + " / image " + IMG + " (thumb " + IMG + ")"},
                {"", "share to WEIXIN: 标题 / 内容 / " + QQ + " / image " + IMG}};
        for (String[] c : cases) {
            Activity screen = share(false, c[0]);
            assertEquals(c[0], c[1], shared());
            // This is the second focus change, which must close the screen.
            screen.onWindowFocusChanged(true);
            assertTrue(c[0], screen.isFinishing());
        }
        // Only the latest toast is read, after all five cases have run.
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoBoardShareReportsItsResultAndCloses() {
        Activity screen = share(true, "");
        // With an empty target, the video board shares to WEIXIN, using the QQ link both as the
        // link and as the video.
        assertTrue(shared().startsWith("share to WEIXIN: 标题 / 内容 / " + QQ + " / video " + QQ));
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        screen.onWindowFocusChanged(true);
        assertTrue(screen.isFinishing());

        // a QQ pick on the board closes the screen too, once QQ reports back
        ShareAction.boardChoice = SHARE_MEDIA.QQ;
        try {
            screen = share(true, "");
        } finally {
            ShareAction.boardChoice = null;
        }
        assertTrue(shared().startsWith("share to QQ: "));
        screen.onWindowFocusChanged(true);
        assertTrue(screen.isFinishing());
    }
}
