/*
 * Starts UserTaskWebviewActivity directly with the extras "adUrl" and "adTitle". It checks that
 * the screen loads the URL, shows the page's received title in its toolbar, and spends back
 * presses on the page history before finishing. A second test long-presses an image twice and
 * checks that each save reports a different path, which it reads back out of the success toast.
 */
package com.callarex.jrkd.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The task page: nothing starts it, so it is started with its extras "adUrl" and "adTitle". */
@RunWith(RobolectricTestRunner.class)
public class UserTaskWebviewActivityTest {

    static {
        TestSupport.server();
    }

    @Test
    public void loadsThePageAndBackGoesBackInThePageFirst() {
        String url = WebScreens.url("page.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTaskWebviewActivity.class)
                .putExtra("adUrl", url).putExtra("adTitle", "Task");
        UserTaskWebviewActivity activity = Robolectric.buildActivity(UserTaskWebviewActivity.class, intent).setup().get();
        WebView webView = WebScreens.webView(activity, R.id.web_user_task);
        ShadowWebView page = shadowOf(webView);
        assertEquals(url, page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(webView, "Task page");
        // The title received from the page replaces the one passed in the "adTitle" extra.
        assertEquals("Task page", ((TextView) activity.findViewById(R.id.tv_tool_bar_title)).getText().toString());

        // Two history entries allow one step back. The first back press goes back once and the
        // screen stays open; the second finishes the screen.
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(WebScreens.url("next.html"));
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPictureSavedByALongPressKeepsItsOwnFile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTaskWebviewActivity.class)
                .putExtra("adUrl", WebScreens.url("page.html"));
        UserTaskWebviewActivity activity = Robolectric.buildActivity(UserTaskWebviewActivity.class, intent).setup().get();
        WebView webView = WebScreens.webView(activity, R.id.web_user_task);
        // The hit test result makes the long press land on an image at share.png.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, WebScreens.url("share.png")));
        List<String> saved = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The toast count is taken before each round, so the wait ends only on the toast from
            // this save and not on an earlier one.
            int toasts = ShadowToast.shownToastCount();
            shadowOf(webView).getOnLongClickListener().onLongClick(webView);
            // Item 0 of the dialog opened by the long press is the choice that saves the picture.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            // The toast text holds the saved path after a fixed prefix, so stripping the prefix
            // leaves the path.
            saved.add(ShadowToast.getTextOfLatestToast().replace("保存成功! \n保存路径: ", ""));
        }
        // Two saves of the same picture must not share a file name, and the first file must still
        // exist after the second save.
        assertFalse(saved.get(0).equals(saved.get(1)));
        assertTrue(new File(saved.get(0)).isFile());
    }
}
