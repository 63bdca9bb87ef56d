/*
 * Opens WebDetailActivity through UIHelper.toWebDetail as a list row does, after storing a user
 * name in PreferencesUtil. It drives the toolbar: the favourite toggle and its star icon, the
 * comment dialog and its count, and the share sheet. Work against the server is awaited by polling
 * toasts, view text or the recorded server calls. A second open of the same article shows that the
 * count and the favourite state come back from the server. The other test checks which screen a
 * link in the page opens.
 */
package com.callarex.jrkd.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.net.AppUrl;
import com.callarex.jrkd.util.PreferencesUtil;
import com.callarex.jrkd.util.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The article page, opened through UIHelper.toWebDetail as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {

    static {
        TestSupport.server();
    }

    /** Opens article id as a list row does, signed in as user. */
    static WebDetailActivity open(String user, int id) {
        // The user name is written before the screen exists, so anything the screen reads at
        // creation already sees this user.
        PreferencesUtil.putString2(RuntimeEnvironment.getApplication(), "username", user);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The page URL carries the same article id as the id argument. The other arguments are
        // fixed values this class never varies.
        UIHelper.getInstance().toWebDetail(caller, WebScreens.url("comment-article.html?articleid=" + id), id, 0, "每阅读", "10", "金币", 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
    }

    /**
     * Each click toggles the favourite. The expected toast tells which way it went, and waiting
     * for it also waits for the server's reply.
     */
    static void toggleFavourite(WebDetailActivity page, String toast) throws Exception {
        page.findViewById(R.id.web_art_detail_collect).performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the resource id the star image was created from, so the filled and empty icons can
     * be told apart.
     */
    private static int star(WebDetailActivity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.web_art_detail_img)).getDrawable()).getCreatedFromResId();
    }

    private static View dialogView(WebDetailActivity page, String tag, int id) throws Exception {
        // The dialog fragment appears after the click returns, so the lookup first polls the
        // fragment manager for the tag.
        TestSupport.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void countsFavouritesCommentsAndShares() throws Exception {
        WebDetailActivity page = open("u-web", 2);
        WebView web = WebScreens.webView(page, R.id.web_detail_layout);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("comment-article.html?articleid=2"));
        TextView count = page.findViewById(R.id.web_art_detail_comment_num);
        // Waits until a comment-count request has reached the server. With no comments yet, the
        // count view stays hidden.
        TestSupport.waitFor(() -> TestSupport.server().calls.stream().anyMatch(c -> "zqCommentNum".equals(c.opttype)));
        assertEquals(View.GONE, count.getVisibility());

        toggleFavourite(page, "收藏成功");
        assertEquals(R.drawable.ico_shoucang_o, star(page));

        page.findViewById(R.id.web_art_detail_write).performClick();
        // Sending with an empty box only gives a toast. After text is entered, the count becomes 1
        // and the page is told to refresh its comment list through a javascript: URL.
        dialogView(page, "commentDialog", R.id.dialog_comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(page, "commentDialog", R.id.dialog_comment_content)).setText("写得好");
        dialogView(page, "commentDialog", R.id.dialog_comment_send).performClick();
        TestSupport.waitFor(() -> "1".equals(count.getText().toString()));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:refreshCommentList("));

        // a second visit reads the count and the favourite from the server
        WebDetailActivity again = open("u-web", 2);
        TextView count2 = again.findViewById(R.id.web_art_detail_comment_num);
        TestSupport.waitFor(() -> "1".equals(count2.getText().toString()));
        // The star is already filled because the favourite made on the first page is read back, so
        // the toggle now removes it.
        assertEquals(R.drawable.ico_shoucang_o, star(again));
        toggleFavourite(again, "取消收藏成功");
        assertEquals(R.drawable.ico_shoucang, star(again));

        again.findViewById(R.id.web_art_detail_share_layout).performClick();
        // Choosing WeChat in the share sheet calls the page's initAndroidShareParmFunc with
        // 'weixin' and '0'.
        dialogView(again, "shareBottomDialog", R.id.ll_share_wx).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('weixin','0')",
                shadowOf(WebScreens.webView(again, R.id.web_detail_layout)).getLastLoadedUrl());
    }

    @Test
    public void linksOpenAnArticlePageOrTheWebPage() {
        WebDetailActivity page = open("u-web", 1);
        WebView web = WebScreens.webView(page, R.id.web_detail_layout);
        String inside = WebScreens.url("comment-article.html?articleid=5&allowcomment=0");
        // A comment-article link on the own server opens a new WebDetailActivity with the id taken
        // from its articleid parameter, 5 here.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, inside));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("loadArticleId", 0));

        // A link to a foreign host opens DoWebViewActivity instead. In every case here
        // shouldOverrideUrlLoading returns true, so the current page is not replaced.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/a.html"));
        assertEquals(DoWebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // a foreign host that only names the own site in its path
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"
                + AppUrl.DOMAN + "/a.html?articleid=5"));
        // Naming the own domain only in the path still leads to DoWebViewActivity, so the host is
        // what counts.
        assertEquals(DoWebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
