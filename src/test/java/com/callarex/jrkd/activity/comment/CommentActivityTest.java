package com.callarex.jrkd.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** The comment list of an article and the replies to one comment, opened as the article page opens them. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    static {
        TestSupport.server();
    }

    /** Posts one call to the stand-in server as another user would. */
    public static String call(String opttype, String pars) throws Exception {
        // The body is a form post of opttype and jdata, where jdata is {"pars": pars} URL-encoded
        // as UTF-8. For example, opttype zqNewComment with pars {"articleid":"3",...} becomes
        // opttype=zqNewComment&jdata=%7B%22pars%22%3A....
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().base() + "/api/minfo/call.action").openConnection();
        // Asking for output makes HttpURLConnection send a POST with the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("opttype=" + opttype + "&jdata=" + URLEncoder.encode("{\"pars\":" + pars + "}", "UTF-8")).getBytes("UTF-8"));
        }
        // With the delimiter \A the whole reply is read as one token; an empty body makes next()
        // throw NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static void write(Activity screen, String text) throws Exception {
        screen.findViewById(R.id.web_art_detail_write).performClick();
        // The dialog fragment is found by its tag only after its transaction has run, so the
        // looper is idled until it appears.
        TestSupport.waitFor(() -> ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("commentDialog") != null);
        DialogFragment dialog = (DialogFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("commentDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_content)).setText(text);
        dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
    }

    /** Posts a top comment to the article with 12 replies; returns the comment's id. */
    private static String topCommentWith12Replies(String articleId) throws Exception {
        // The regex keeps the digits after "cid": in the reply, so a reply holding "cid":17 gives
        // "17". A reply without a cid is returned whole.
        String cid = call("zqNewComment", "{\"articleid\":\"" + articleId + "\",\"openid\":\"u-other\",\"content\":\"楼主\",\"topid\":\"-1\"}")
                .replaceAll("(?s).*\"cid\":(\\d+).*", "$1");
        // Twelve replies are more than a first page of ten, so the first load shows 10 and
        // onLoadmore adds the last 2.
        for (int i = 1; i <= 12; i++) {
            // A topid equal to the top comment's cid makes each of these a reply to it; top
            // comments use topid -1.
            call("zqNewComment3", "{\"articleid\":\"" + articleId + "\",\"openid\":\"u-other\",\"content\":\"回复" + i + "\",\"topid\":\"" + cid + "\"}");
        }
        return cid;
    }

    /** Taps the article's one top comment in its list; returns the intent for its replies. */
    private static Intent openReplies(String articleId) throws Exception {
        // The article has to have exactly one top comment, because the wait is for one row and row
        // 0 is tapped.
        CommentActivity screen = openList(articleId).get();
        RecyclerView list = screen.findViewById(R.id.comment_listview);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.item_comment_layout).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // row is the index of a laid-out child view, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static ActivityController<CommentActivity> openList(String articleId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.getInstance().toComment(caller, articleId);
        return Robolectric.buildActivity(CommentActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    @Test
    public void listsLikesWritesAndOpensReplies() throws Exception {
        // The screen's user is "u-comment", while the other comments come from "u-other".
        PreferencesUtil.putString2(RuntimeEnvironment.getApplication(), "username", "u-comment");
        call("zqNewComment", "{\"articleid\":\"3\",\"openid\":\"u-other\",\"content\":\"先来一条\",\"topid\":\"-1\"}");
        CommentActivity screen = openList("3").get();
        RecyclerView list = screen.findViewById(R.id.comment_listview);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals("先来一条", rowText(list, 0, R.id.item_comment_user_comment_content));

        // The first tap raises the like count to "1"; a second tap by the same user only gives the
        // "已经点过赞了" toast.
        list.getChildAt(0).findViewById(R.id.item_comment_user_zan_num).performClick();
        TestSupport.waitFor(() -> "1".equals(rowText(list, 0, R.id.item_comment_user_zan_num)));
        list.getChildAt(0).findViewById(R.id.item_comment_user_zan_num).performClick();
        TestSupport.waitFor(() -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));

        write(screen, "我的评论");
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // The new comment takes row 0, so the earlier comment moves to row 1, which is tapped
        // next.
        assertEquals("我的评论", rowText(list, 0, R.id.item_comment_user_comment_content));

        list.getChildAt(1).findViewById(R.id.item_comment_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        CommentTwoActivity replies = Robolectric.buildActivity(CommentTwoActivity.class, next).setup().get();
        // The replies screen shows the content of the comment whose row was tapped.
        assertEquals("先来一条", ((TextView) replies.findViewById(R.id.reply_comment_one_user_content)).getText().toString());
        write(replies, "回复一下");
        RecyclerView replyList = replies.findViewById(R.id.comment_two_listview);
        TestSupport.waitFor(() -> replyList.getChildCount() == 1);
        assertEquals("回复一下", rowText(replyList, 0, R.id.item_comment_two_user_content));
    }

    @Test
    public void resumeReloadsTheFirstPage() throws Exception {
        // Twelve comments give a first page of 10, and onLoadmore brings the count to 12.
        for (int i = 1; i <= 12; i++) {
            call("zqNewComment", "{\"articleid\":\"4\",\"openid\":\"u-other\",\"content\":\"评论" + i + "\",\"topid\":\"-1\"}");
        }
        ActivityController<CommentActivity> controller = openList("4");
        RecyclerView list = controller.get().findViewById(R.id.comment_listview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        controller.get().onLoadmore();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Pausing and resuming reloads only the first page, so the count falls back to 10 with the
        // newest comment, "评论12", at the top.
        controller.pause().resume();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("评论12", rowText(list, 0, R.id.item_comment_user_comment_content));
    }

    @Test
    public void repliesStartAtTheFirstPage() throws Exception {
        topCommentWith12Replies("5");
        CommentTwoActivity replies = Robolectric.buildActivity(CommentTwoActivity.class, openReplies("5")).setup().get();
        RecyclerView replyList = replies.findViewById(R.id.comment_two_listview);
        TestSupport.waitFor(() -> replyList.getAdapter().getItemCount() == 10);
        replies.onLoadmore();
        TestSupport.waitFor(() -> replyList.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aFailedReloadEmptiesTheListAndPage1IsAskedAgain() throws Exception {
        call("zqNewComment", "{\"articleid\":\"6\",\"openid\":\"u-other\",\"content\":\"第一条\",\"topid\":\"-1\"}");
        ActivityController<CommentActivity> controller = openList("6");
        RecyclerView list = controller.get().findViewById(R.id.comment_listview);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        StubServer.Function comments = TestSupport.server().function("zqCommentOneAll");
        // Only the list call fails here, so the resume's reload ends with the "忙" toast and an
        // emptied list.
        TestSupport.server().register("zqCommentOneAll", c -> StubServer.fail("忙"));
        try {
            controller.pause().resume();
            TestSupport.waitFor(() -> "获取评论列表失败 ex = 忙".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list.getChildCount());
        } finally {
            TestSupport.server().register("zqCommentOneAll", comments);
        }
        // With the handler back, onLoadmore brings the single comment back, which shows page 1 was
        // asked for again and not page 2.
        controller.get().onLoadmore();
        TestSupport.waitFor(() -> list.getChildCount() == 1);
    }

    @Test
    public void repliesOpenedOfflineOrFailedStartAtTheFirstPage() throws Exception {
        String cid = topCommentWith12Replies("7");
        Intent open = openReplies("7");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is off only while the replies screen is built and back on before any
        // onLoadmore.
        shadowOf(network).setActiveNetworkInfo(null);
        CommentTwoActivity replies = Robolectric.buildActivity(CommentTwoActivity.class, open).setup().get();
        shadowOf(network).setActiveNetworkInfo(online);
        RecyclerView replyList = replies.findViewById(R.id.comment_two_listview);
        StubServer.Function lists = TestSupport.server().function("zqCommentTwoAll");
        try {
            TestSupport.server().register("zqCommentTwoAll", c -> StubServer.fail("忙"));
            replies.onLoadmore();
            // A count of exactly 1 for this topid shows that opening offline sent no reply-list
            // request; the first request comes from onLoadmore.
            TestSupport.waitFor(() -> TestSupport.server().calls.stream().filter(c -> "zqCommentTwoAll".equals(c.opttype) && cid.equals(c.get("topid"))).count() == 1);
            TestSupport.settle(500);
            TestSupport.server().register("zqCommentTwoAll", c -> {
                throw new IllegalStateException("down");
            });
            replies.onLoadmore();
            TestSupport.waitFor(() -> TestSupport.server().calls.stream().filter(c -> "zqCommentTwoAll".equals(c.opttype) && cid.equals(c.get("topid"))).count() == 2);
            TestSupport.settle(500);
        } finally {
            TestSupport.server().register("zqCommentTwoAll", lists);
        }
        // After the offline open, a failure reply and a server error, the working handler returns
        // the first page of 10, so none of these moved the page on.
        replies.onLoadmore();
        TestSupport.waitFor(() -> replyList.getAdapter().getItemCount() > 0);
        assertEquals(10, replyList.getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedCommentBoxIsNotShownWithoutItsSender() throws Exception {
        ActivityController<CommentActivity> controller = openList("8");
        controller.get().findViewById(R.id.web_art_detail_write).performClick();
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("commentDialog") != null);
        // recreate restores the dialog fragment under its tag, but the restored fragment has no
        // dialog.
        controller.recreate();
        DialogFragment restored = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("commentDialog");
        assertNull(restored.getDialog());
    }
}
