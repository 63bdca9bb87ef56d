package com.callarex.jrkd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.callarex.jrkd.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the stand-in server, waiting for replies that xUtils posts to the main
 * looper, and screenshots.
 */
public final class TestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and points AppUrl at it; call before the app runs. */
    public static StubServer server() {
        return StubServer.start();
    }

    /** Idles the main looper until the condition holds, failing after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s of wall-clock time, not looper time. Conditions that advance the
        // looper clock themselves still stop here.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs only the tasks due now and leaves the looper clock where it is. Delayed timers
            // need idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Real sleep gives xUtils' background threads time to post their replies to the main
            // looper.
            Thread.sleep(20);
        }
    }

    /** Idles the main looper for millis of real time, for a reply that is to change nothing. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition ignores the app; the screen just keeps running whatever its replies post.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The page follows a link to url, as its WebViewClient lets it, and the page comes into the history. */
    public static boolean follow(WebView webView, String url) {
        // The client decides first, and the URL goes into the history whether or not it was
        // handled.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(webView).pushEntryToHistory(url);
        return handled;
    }

    /** Has the stand-in server answer opttype without "next", as for a last page; returns the function to put back. */
    public static StubServer.Function withoutNext(String opttype) {
        // Keeps the current function, both to wrap it and for the caller to register again in a
        // finally.
        StubServer.Function function = server().function(opttype);
        server().register(opttype, call -> {
            // The wrapped function must reply with a Map; any other reply throws
            // ClassCastException here.
            Map<?, ?> reply = (Map<?, ?>) function.handle(call);
            reply.remove("next");
            return reply;
        });
        return function;
    }

    /** From the launcher, as Android starts the app, through the screens it starts to the first of this type. */
    public static <T extends Activity> T launchUntil(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No step limit: this ends only on reaching type, or by waitFor's 10 s failure when a
        // screen starts nothing.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (true) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
            waitFor(() -> {
                // the own-ad splash counts down 5 s before it leads on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shadowOf(activity).peekNextStartedActivity() != null;
            });
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Draws the activity's window into target/screenshots/name (tests use @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // createBitmap throws on a width or height of 0, which a window that was never laid out
        // has. Such a window gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property screenshotDir overrides the folder.
        File dir = new File(System.getProperty("screenshotDir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so 100 only fills the argument. compress returns false when writing
            // fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        return out;
    }
}
