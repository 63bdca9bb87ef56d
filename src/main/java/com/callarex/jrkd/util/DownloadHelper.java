/*
 * Starts an xUtils GET that saves a URL into DOWNLOAD_DIR and mirrors its state in a
 * low-importance notification. The notification begins ongoing with an empty progress bar, shows
 * percentage and size text while bytes arrive, and ends as a non-ongoing notice reading done or
 * failed. When the saved file or the URL ends in .apk, the result is passed to
 * DeviceUtils.installApk. Each download takes its own notification id, so several can be shown at
 * once.
 */
package com.callarex.jrkd.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.callarex.jrkd.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads a file into the app's download folder with its progress in a notification; a
 * downloaded APK goes on to the installer.
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";
    private static final String CHANNEL_ID = "download";
    /**
     * This counter is shared by all instances and incremented per download, starting at 100, so
     * each download in this process gets a distinct notification id.
     */
    private static int nextNotificationId = 100;

    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * Saves url as name in AppPaths.DOWNLOAD_DIR; each download has its own notification.
     */
    public void download(final String url, String name) {
        final int notificationId = nextNotificationId++;
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating a channel that already exists
        // has no effect, so this runs on every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(name)
                .setContentText("正在下载...")
                .setProgress(100, 0, false)
                .setOngoing(true);
        manager.notify(notificationId, builder.build());

        Logger.logDebug(TAG, "下载 url = " + url);
        RequestParams params = new RequestParams(url);
        // Auto-resume lets xUtils continue a partial file at the same save path instead of
        // starting over.
        params.setAutoResume(true);
        params.setSaveFilePath(AppPaths.DOWNLOAD_DIR + name);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total is not positive when the server sends no length, and the bar then keeps
                // its last value. For example, 3 MB of 12 MB gives 3*100/12 = 25 percent.
                // Multiplying before dividing in long arithmetic keeps the fraction that integer
                // division would otherwise drop.
                if (total > 0) {
                    builder.setProgress(100, (int) (current * 100 / total), false)
                            .setContentText(StringUtils.formatFileSize(current) + "/" + StringUtils.formatFileSize(total));
                    manager.notify(notificationId, builder.build());
                }
            }

            @Override
            public void onSuccess(File result) {
                builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载完成");
                manager.notify(notificationId, builder.build());
                // Both the saved name and the URL are checked, so a .apk URL saved under another
                // name still goes to the installer. The last argument is true when the helper was
                // built with a non-Activity context.
                if (result.getName().endsWith(".apk") || url.endsWith(".apk")) {
                    DeviceUtils.installApk(context, result.getAbsolutePath(), !(context instanceof Activity));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logWarn(TAG, "下载失败 ex = " + ex);
                // setProgress(0, 0, false) removes the bar, and setOngoing(false) lets the user
                // swipe the notification away.
                builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败");
                manager.notify(notificationId, builder.build());
                DeviceUtils.showToast("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
