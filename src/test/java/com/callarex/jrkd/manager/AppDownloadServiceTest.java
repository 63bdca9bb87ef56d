/*
 * Starts AppDownloadService once for each notification action 0 through 4, each time for download
 * id 7, and checks afterwards whether notification 7 is still posted.
 */
package com.callarex.jrkd.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.callarex.jrkd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download notification actions 0-4 the service is sent. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {

    @Test
    public void cancelActionsRemoveTheNotificationAndStatusChangesKeepIt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app).setSmallIcon(R.mipmap.ic_launcher).build();
        for (int action = 0; action <= 4; action++) {
            // Notification 7 is posted again each round, because an earlier cancelling action has
            // already removed it.
            manager.notify(7, notification);
            Intent intent = new Intent(app, AppDownloadService.class).putExtra("action", action).putExtra("id", 7L).putExtra("internalStatusKey", 2);
            // startCommand(0, 1) runs onStartCommand at once with flags 0 and start id 1.
            Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
            // Actions 0, 3 and 4 must remove notification 7, so action 3 expects null. Actions 1
            // and 2 must leave the same Notification in place.
            boolean cancels = action == 0 || action == 3 || action == 4;
            assertEquals("action " + action, cancels ? null : notification, shadowOf(manager).getNotification(7));
        }
    }
}
