/*
 * Tests review mode, which the app's start reaches when the review flag is stored for a signed-in
 * user: the reading tab's channels, articles and paging, the mine tab with its report and logout,
 * the jokes tab and the pictures tab. Helpers find pages and lists, lay rows out so they can be
 * clicked, and simulate a pull-up. replied() ties the test to the server's call log: it records
 * how many calls were sent and waits until a newer one has arrived. Several tests change static
 * switches on ReviewFunctions and reset them in finally so later tests see the default replies.
 */
package com.callarex.jrkd.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.review.activity.DuanZiDetailActivity;
import com.callarex.jrkd.activity.review.activity.ReportActivity;
import com.callarex.jrkd.activity.review.fragment.DuanZiFragment;
import com.callarex.jrkd.activity.review.fragment.ReadContentFragment;
import com.callarex.jrkd.activity.review.fragment.ReadFragment;
import com.callarex.jrkd.activity.review.girlinfo.GirlInfoActivity;
import com.callarex.jrkd.activity.web.WebViewActivity;
import com.callarex.jrkd.stub.ReviewFunctions;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.PreferencesUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Review mode reached from the program's start with the review flag set and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ReviewModeTest {

    static {
        // Started once, when the class loads, before any review screen sends its first request.
        TestSupport.server();
    }

    private static ReViewMainActivity startReview() throws Exception {
        // Defaults to the server's known user; the unknown-user test passes its own.
        return startReview("openid-1001");
    }

    private static ReViewMainActivity startReview(String user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putString2(app, "username", user);
        // The stored flag "1" is what leads the start into ReViewMainActivity instead of the main
        // screen.
        PreferencesUtil.putString2(app, "review", "1");
        return TestSupport.launchUntil(ReViewMainActivity.class);
    }

    private static <T extends Fragment> T page(ReViewMainActivity activity, Class<T> type) {
        // Fragments are searched in manager order and the first match is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                // A pager can hold several child pages of the same type, and only the one with the
                // user-visible hint set is the one on screen.
                if (type.isInstance(child) && child.getUserVisibleHint()) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    private static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Counts 0 while no adapter is set, so waits can poll before the first data has come.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row's view, after laying the list out. */
    private static android.view.View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Measuring with a spec of 0 (unspecified) and laying out 1080 by 4000 pixels makes view
        // holders for the rows near the top; a position outside that range has none, and the
        // itemView access would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the server has had a call after the first `sent`, then lets its reply come in. */
    private static void replied(int sent) throws Exception {
        // If sent is 5, this waits until a sixth call has been logged.
        TestSupport.waitFor(() -> StubServer.start().calls.size() > sent);
        // Gives the reply time to come back on its network thread; idling the main looper then
        // runs whatever that reply posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and pulls it up there. */
    private static void pullUp(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling far beyond the content stops at the last row, so the gesture below starts at
        // the list's end.
        list.scrollBy(0, 1_000_000);
        long now = SystemClock.uptimeMillis();
        // Each step is an action and a y position at x = 100: down at 800, moves to 500 and 200,
        // up at 200, an upward drag of 600 pixels.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 800}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            ((android.view.View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
    }

    private static boolean toastShown(String start) {
        // String.valueOf turns a missing latest toast into "null" instead of failing on the
        // startsWith call.
        return ShadowToast.shownToastCount() > 0 && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start);
    }

    @Test
    public void readingTabShowsChannelsArticlesAndTheNextPage() throws Exception {
        ReViewMainActivity activity = startReview();
        ViewPager pager = activity.findViewById(R.id.review_read_view_pager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && rows(activity, R.id.rv_zq_content_listview) > 0);
        assertTrue(pager.getAdapter().getPageTitle(0).length() > 0);
        // Row count of the first page, so the wait below detects the second page.
        int firstPage = rows(activity, R.id.rv_zq_content_listview);

        // Calls logged before the pull, so only calls sent after it are counted below.
        int sent = StubServer.start().calls.size();
        page(activity, ReadContentFragment.class).onLoadmore(null);
        // a second pull before the first page's reply asks for nothing more
        page(activity, ReadContentFragment.class).onLoadmore(null);
        TestSupport.waitFor(() -> rows(activity, R.id.rv_zq_content_listview) > firstPage);
        Thread.sleep(300);
        // Exactly one article list request may have been sent since the first pull.
        assertEquals(1, StubServer.start().calls.subList(sent, StubServer.start().calls.size()).stream()
                .filter(call -> "ART_LIST".equals(call.opttype)).count());
        // That request must carry the review flag and ask for page 2.
        assertTrue(StubServer.start().calls.stream().anyMatch(call -> "ART_LIST".equals(call.opttype)
                && "1".equals(call.get("review")) && "2".equals(call.get("page"))));

        row(activity, R.id.rv_zq_content_listview, 0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the article's address in "art_url".
        assertTrue(article.getStringExtra("art_url").length() > 0);

        // the tab's view made again loads the channels again: one title a page
        Fragment read = page(activity, ReadFragment.class);
        // Detaching and attaching the fragment again destroys and rebuilds its view, which sends
        // the channel request again.
        activity.getSupportFragmentManager().beginTransaction().detach(read).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(read).commitNow();
        ViewPager pages = activity.findViewById(R.id.review_read_view_pager);
        TestSupport.waitFor(() -> pages.getAdapter() != null);
        MagicIndicator titles = activity.findViewById(R.id.review_read_magic_indicator);
        // After the reload the indicator must have exactly one title for each page.
        assertEquals(pages.getAdapter().getCount(), titles.getNavigator().getAdapter().getCount());
    }

    @Test
    public void readingTabLeftBeforeItsChannelsCome() throws Exception {
        ReViewMainActivity activity = startReview();
        TestSupport.waitFor(() -> ((ViewPager) activity.findViewById(R.id.review_read_view_pager)).getAdapter() != null);
        // the tab's view made again asks for the channels again, and the user leaves before they come
        Fragment read = page(activity, ReadFragment.class);
        // Calls logged before the view is rebuilt, so replied() waits for the request the rebuild
        // sends.
        int sent = StubServer.start().calls.size();
        activity.getSupportFragmentManager().beginTransaction().detach(read).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(read).commitNow();
        // The fragment is removed before the channels reply, which is the case under test.
        activity.getSupportFragmentManager().beginTransaction().remove(read).commitNow();
        replied(sent);
        // Extra time, and another pass of the main looper, for a late reply to show an error toast
        // if it were going to.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toastShown("获取文字标题失败"));
    }

    @Test
    public void mineTabShowsTheUserRefusesAnEmptyReportAndLogsOut() throws Exception {
        ReViewMainActivity activity = startReview();
        activity.findViewById(R.id.rb_review_main_tab_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView nick = activity.findViewById(R.id.review_mine_user_nick_tv);
        // The nickname is loaded from the server after the tab opens, hence the wait.
        TestSupport.waitFor(() -> "读者小张".equals(nick.getText().toString()));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.review_mine_user_phone_tv)).getText().toString());

        activity.findViewById(R.id.review_mine_user_fankui_layout).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, feedback).setup().get();
        report.findViewById(R.id.review_report_commit).performClick();
        // An empty report must be refused with a message and the report screen kept open.
        assertTrue(ShadowToast.showedToast("请输入您要反馈的意见或问题~"));
        assertFalse(report.isFinishing());

        activity.findViewById(R.id.review_mine_user_logout_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the username to an empty string but keeps the review flag, so the app
        // still starts in review mode.
        assertEquals("1", PreferencesUtil.getString2(activity, "review", ""));
        assertEquals("", PreferencesUtil.getString2(activity, "username", "x"));
    }

    @Test
    public void mineTabOfAnUnknownUserHasNoSupportGroup() throws Exception {
        ReViewMainActivity activity = startReview("openid-none");
        activity.findViewById(R.id.rb_review_main_tab_5).performClick();
        // For an unknown user the server's error is shown as a toast.
        TestSupport.waitFor(() -> toastShown("获取用户信息失败 用户不存在"));
        activity.findViewById(R.id.review_mine_user_kefu_layout).performClick();
        // With no user data loaded, the support group entry can only show its failure message.
        assertEquals("获取客服QQ群失败...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jokesTabPagesAndALikeComesBackToTheList() throws Exception {
        ReViewMainActivity activity = startReview();
        activity.findViewById(R.id.rb_review_main_tab_3).performClick();
        // Each page of jokes holds 20 rows, so one load-more brings the list to 40.
        TestSupport.waitFor(() -> rows(activity, R.id.rv_review_duanzi_listview) == 20);
        page(activity, DuanZiFragment.class).onLoadmore();
        TestSupport.waitFor(() -> rows(activity, R.id.rv_review_duanzi_listview) == 40);

        row(activity, R.id.rv_review_duanzi_listview, 0).performClick();
        // The detail is opened for a result, which is how the changed like count returns to the
        // list.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        DuanZiDetailActivity detail = Robolectric.buildActivity(DuanZiDetailActivity.class, opened.intent).setup().get();
        TextView like = detail.findViewById(R.id.review_duanzi_tv_like);
        assertEquals("100", like.getText().toString());
        like.performClick();
        // The like count rises by one on the detail screen at once.
        assertEquals("101", like.getText().toString());

        detail.findViewById(R.id.image_tool_bar_menu1).performClick();
        // The detail's result intent is handed back by hand, as Robolectric does not return it by
        // itself.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("101", ((TextView) row(activity, R.id.rv_review_duanzi_listview, 0)
                .findViewById(R.id.item_review_duanzi_like)).getText().toString());

    }

    @Test
    public void jokesTabTakesAnEmptyOrShortReplyAndLoadsThePageAgain() throws Exception {
        try {
            // Zero served makes the first reply empty; it must not be shown as an error.
            ReviewFunctions.jokesServed = 0;
            ReViewMainActivity activity = startReview();
            int sent = StubServer.start().calls.size();
            activity.findViewById(R.id.rb_review_main_tab_3).performClick();
            replied(sent);
            assertFalse(toastShown("请求段子返回error"));

            // With 20 served the refresh must fill the first page of 20 rows.
            ReviewFunctions.jokesServed = 20;
            DuanZiFragment jokes = page(activity, DuanZiFragment.class);
            jokes.onRefresh();
            TestSupport.waitFor(() -> rows(activity, R.id.rv_review_duanzi_listview) == 20);
            sent = StubServer.start().calls.size();
            // This load-more's reply is held by the limit of 20 served, so it brings no new rows.
            jokes.onLoadmore();
            replied(sent);
            ReviewFunctions.jokesServed = Integer.MAX_VALUE;
            // With the limit lifted, the next load-more must still bring the list to 40.
            jokes.onLoadmore();
            TestSupport.waitFor(() -> rows(activity, R.id.rv_review_duanzi_listview) == 40);
        } finally {
            ReviewFunctions.jokesServed = Integer.MAX_VALUE;
        }
    }

    @Test
    public void picturesTabOpensAPictureAndSharesIt() throws Exception {
        ReViewMainActivity activity = startReview();
        activity.findViewById(R.id.rb_review_main_tab_4).performClick();
        // The first page of pictures holds 10 rows.
        TestSupport.waitFor(() -> rows(activity, R.id.rv_review_girl_list) == 10);

        // a failed next page is asked for again on the next pull
        try {
            // While the switch is set, the server fails the page request, and the failure must not
            // stop the next pull from asking again.
            ReviewFunctions.picturesFail = true;
            int sent = StubServer.start().calls.size();
            pullUp(activity, R.id.rv_review_girl_list);
            replied(sent);
        } finally {
            ReviewFunctions.picturesFail = false;
        }
        pullUp(activity, R.id.rv_review_girl_list);
        // The next page adds 5 rows, 10 + 5 = 15.
        TestSupport.waitFor(() -> rows(activity, R.id.rv_review_girl_list) == 15);

        row(activity, R.id.rv_review_girl_list, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        GirlInfoActivity picture = Robolectric.buildActivity(GirlInfoActivity.class, opened).setup().get();
        // The share button downloads the picture first, hence the wait before the chooser is
        // started.
        picture.findViewById(R.id.image_tool_bar_menu2).performClick();
        TestSupport.waitFor(() -> shadowOf(picture).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The saved copy must have the same length as the file the server sent.
        assertEquals(new File(StubServer.dataDir(), "files/review/pic1.png").length(),
                new File(AppPaths.ROOT_PATH + "ShareImage/abcd.jpg").length());

        // opened without a picture, its share button shares nothing
        GirlInfoActivity bare = Robolectric.buildActivity(GirlInfoActivity.class).setup().get();
        bare.findViewById(R.id.image_tool_bar_menu2).performClick();
        // Without a picture in the intent, no activity may be started.
        assertNull(shadowOf(bare).getNextStartedActivity());
    }
}
