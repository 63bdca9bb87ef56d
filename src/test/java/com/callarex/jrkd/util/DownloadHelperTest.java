package com.callarex.jrkd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.callarex.jrkd.TestSupport;
import com.callarex.jrkd.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A download with its progress notification, handed to the installer when it is an APK. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    static {
        TestSupport.server();
    }

    @Test
    public void downloadWritesTheFileNotifiesAndInstalls() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new DownloadHelper(activity).download(TestSupport.server().base() + "/files/jrkd-update.apk", "tg.apk");
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(AppConfig2.downloadDir + "tg.apk").length() > 0);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("下载完成", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
