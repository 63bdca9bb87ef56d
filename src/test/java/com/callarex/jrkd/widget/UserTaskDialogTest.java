/*
 * Opens MainActivity with MainFunctions.popupDisplay set to "1" and waits for the "userTaskDialog"
 * fragment and its view. Each test then clicks one part of the popup. Clicking the image must
 * start DoWebViewActivity at the server's quest.html and remove the popup. Clicking close must
 * remove it and start nothing. reset clears the flag after each test.
 */
package com.callarex.jrkd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callarex.jrkd.R;
import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.main.MainActivity;
import com.callarex.jrkd.activity.web.DoWebViewActivity;
import com.callarex.jrkd.stub.MainFunctions;
import com.callarex.jrkd.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task popup as MainActivity shows it when the server's menu asks for it. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskDialogTest {

    static {
        TestSupport.server();
    }

    /**
     * A one-slot array lets the waitFor lambda store the dialog it finds, since a lambda can only
     * capture effectively final locals. It is static and is overwritten by each openMainWithPopup.
     */
    private static UserTaskDialog[] shown = new UserTaskDialog[1];

    private static MainActivity openMainWithPopup() throws Exception {
        // Set before the activity is built so the menu asks for the popup; reset() puts back null.
        MainFunctions.popupDisplay = "1";
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putString2(app, "username", "openid-1001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The assignment inside the condition keeps the latest lookup. Polling ends only when the
        // fragment exists and its view is inflated, so the tests can then find its views.
        TestSupport.waitFor(() -> (shown[0] = (UserTaskDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("userTaskDialog")) != null && shown[0].getView() != null);
        // Empties the started-activity queue, so a later getNextStartedActivity sees only what the
        // click started. In closeButtonDismisses, that makes null mean the click started nothing.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before the popup are not the popup's
        }
        return activity;
    }

    @After
    public void reset() {
        MainFunctions.popupDisplay = null;
    }

    @Test
    public void imageOpensTheWebPageScreen() throws Exception {
        MainActivity activity = openMainWithPopup();
        shown[0].getView().findViewById(R.id.image_user_task_pop_content).performClick();
        // Runs the work the click posted, including the dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.server().base() + "/files/quest.html", next.getStringExtra("loadUrl"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("userTaskDialog"));
    }

    @Test
    public void closeButtonDismisses() throws Exception {
        MainActivity activity = openMainWithPopup();
        shown[0].getView().findViewById(R.id.image_user_task_pop_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("userTaskDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
