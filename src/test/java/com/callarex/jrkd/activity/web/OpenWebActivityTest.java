/*
 * Reaches OpenWebActivity as the app does: it launches until SplashADActivity shows, taps its ad
 * image, and checks that the ad page loads and that back leads to LoginActivity. A second test
 * starts the screen directly with a "url" extra. It checks that a page download and the bridge's
 * "open" call each hand their URL to an outside ACTION_VIEW activity.
 */
package com.callarex.jrkd.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.welcome.SplashADActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad landing page, reached as the program reaches it: launcher, splash ad, a tap on the ad. */
@RunWith(RobolectricTestRunner.class)
public class OpenWebActivityTest {

    static {
        TestSupport.server();
    }

    /**
     * launchUntil returns the splash screen once it shows. OpenWebActivity is built from the
     * intent its ad tap starts, so the extras come from the splash code itself.
     */
    private static OpenWebActivity openFromSplashAd() throws Exception {
        Activity screen = TestSupport.launchUntil(SplashADActivity.class);
        screen.findViewById(R.id.image_splash_ad).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(OpenWebActivity.class, next).setup().get();
    }

    @Test
    public void splashAdPageLoadsAndBackLeadsToLogin() throws Exception {
        OpenWebActivity activity = openFromSplashAd();
        WebView webView = WebScreens.webView(activity, R.id.web_open);
        // The splash ad leads to ad.html on the server, so that is the URL loaded.
        assertEquals(WebScreens.url("ad.html"), shadowOf(webView).getLastLoadedUrl());
        activity.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsAndOpenOneGoToTheBrowser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenWebActivity.class).putExtra("url", WebScreens.url("page.html"));
        OpenWebActivity activity = Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get();
        WebView webView = WebScreens.webView(activity, R.id.web_open);
        // A package download is not fetched by this screen; the screen starts a view intent with
        // the same URL instead.
        shadowOf(webView).getDownloadListener().onDownloadStart(WebScreens.url("tg.apk"), "", "", "application/vnd.android.package-archive", 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(WebScreens.url("tg.apk"), browser.getDataString());
        // The bridge's "open" with the ad URL and "1" also ends in a view intent. The main looper
        // is idled so any work the call posts runs before the check.
        WebScreens.callBridge(webView, "open", WebScreens.url("ad.html"), "1");
        shadowOf(Looper.getMainLooper()).idle();
        browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the path suffix is checked, so the test does not depend on the server's host or
        // port.
        assertTrue(browser.getDataString().endsWith("/files/ad.html"));
    }
}
