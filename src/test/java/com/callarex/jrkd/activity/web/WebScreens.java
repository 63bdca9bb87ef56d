/*
 * Helpers the web screen tests share. They build file URLs on the server from TestSupport, look up
 * a screen's WebView by id, invoke a named method of the "mobile" JavaScript bridge by reflection,
 * and collect the text of every posted notification.
 */
package com.callarex.jrkd.activity.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import com.callarex.jrkd.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What the web screen tests share: the page's URLs, its "mobile" bridge and the notification text. */
final class WebScreens {

    private WebScreens() {
    }

    static String url(String file) {
        // For example, url("page.html") gives the server's base followed by /files/page.html.
        return TestSupport.server().base() + "/files/" + file;
    }

    /** Calls the page's JavaScript bridge "mobile" as the page would. */
    static void callBridge(WebView webView, String name, String... args) throws Exception {
        // If the current page has no bridge, this is null and getClass throws a
        // NullPointerException, so callers must be on an own-server page.
        Object bridge = shadowOf(webView).getJavascriptInterface("mobile");
        // Every argument is passed as a String, so the method looked up must take exactly
        // args.length String parameters.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // setAccessible lets the call through even when the bridge class is not public.
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    /** The texts of the notifications posted now. */
    static List<String> notificationTexts() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a notification without text into "null" rather than skipping
            // it.
            texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    static WebView webView(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }
}
