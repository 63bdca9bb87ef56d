package com.callarex.jrkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callarex.jrkd.R;
import com.callarex.jrkd.activity.login.LoginActivity;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.welcome.SplashADActivity;
import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.stub.StubServer;
import com.callarex.jrkd.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, as README's start command runs it: the manifest's Application, then its
 * launcher, following each screen it starts and writing a screenshot of each to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    static {
        TestSupport.server();
    }

    /** Runs the launcher and follows the screens it starts, up to the first one of type last. */
    static List<Activity> start(Class<? extends Activity> last) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A package without a launcher activity gives a null intent, and start() then returns an
        // empty list.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        // At most five screens are followed, which bounds a chain of screens that never reaches
        // last.
        for (int step = 0; step < 5 && intent != null; step++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            screens.add(activity);
            // shown is 1.5 s of real time from now; each round below also adds 10 ms of virtual
            // time, so posted replies and short delays both run before the screenshot.
            long shown = System.currentTimeMillis() + 1500;
            TestSupport.waitFor(() -> { // the screen's replies arrive, its short timers run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return System.currentTimeMillis() > shown;
            });
            // The step number is one-based, so the second screen is saved as
            // "2-SplashADActivity.png".
            TestSupport.screenshot(activity, (step + 1) + "-" + type.getSimpleName() + ".png");
            // The break comes after the screenshot and the add, so the screen of type last is the
            // final entry of the returned list.
            if (type == last) {
                break;
            }
            final Activity current = activity;
            // Each round adds 1 s of virtual time; waitFor's 10 s real-time cap fails the test if
            // nothing is ever started.
            TestSupport.waitFor(() -> {
                // the own-ad splash counts down 5 s before it leads on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // peek leaves the intent in place, so getNextStartedActivity below can still take
                // it.
                return shadowOf(current).peekNextStartedActivity() != null;
            });
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    @Test
    public void splashFromServerLeadsToLoginWithoutUser() throws Exception {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        List<Activity> screens = start(LoginActivity.class);
        // Index 1 is the second screen: the launcher screen has to hand over to the splash ad.
        assertEquals(SplashADActivity.class, screens.get(1).getClass());
        assertEquals(LoginActivity.class, screens.get(screens.size() - 1).getClass());
        // StubServer.start() returns the server already running, whose calls list shows that a
        // SPLASH_AD request was made.
        assertNotNull(StubServer.start().calls.stream().filter(c -> "SPLASH_AD".equals(c.opttype)).findFirst().orElse(null));
    }

    @Test
    public void savedUserLeadsToMain() throws Exception {
        // A saved username makes the same start end on MainActivity instead of LoginActivity.
        PreferencesUtil.putString2(RuntimeEnvironment.getApplication(), "username", "u1001");
        List<Activity> screens = start(MainActivity.class);
        assertEquals(MainActivity.class, screens.get(screens.size() - 1).getClass());
    }

    @Test
    public void skippingTheAdLeadsOnOnce() throws Exception {
        Activity splash = TestSupport.launchUntil(SplashADActivity.class);
        splash.findViewById(R.id.tv_splash_ad_skip).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Six virtual seconds outlast the splash's 5 s countdown; the null check shows that the
        // countdown starts no second screen after the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
