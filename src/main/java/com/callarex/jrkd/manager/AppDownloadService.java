/*
 * A started service that receives download notification actions as intent extras and applies them
 * through the ad SDK's global download controller. The action extra picks the work: cancel the
 * notification, change the download status, or remove the task.
 */
package com.callarex.jrkd.manager;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadController;

/**
 * Description: 处理下载通知的操作：变更下载状态、删除下载任务、取消通知
 */

public class AppDownloadService extends Service {


    public AppDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Missing extras default to action 0, id -1 and status key -1.
        int action = intent.getIntExtra("action", 0);
        long id = intent.getLongExtra("id", -1);
        int internalStatusKey = intent.getIntExtra("internalStatusKey", -1);

        // Going through AdSdkManager configures the SDK first if nothing else has.
        TTGlobalAppDownloadController downloadController = AdSdkManager
                .getInstance(getApplicationContext())
                .getGlobalAppDownloadController(getApplicationContext());

        // 根据 action 取消通知、变更下载状态或删除下载任务
        switch (action) {
            case 0: {
                cancelNotification(id);
                break;
            }
            // Actions 1 and 2 only change the status; action 3 cancels the notification first and
            // then changes the status, and action 4 removes the task and then cancels. Any other
            // action does nothing.
            case 1:
            case 2: {
                downloadController.changeDownloadStatus(internalStatusKey, id);
                break;
            }
            case 3: {
                cancelNotification(id);
                downloadController.changeDownloadStatus(internalStatusKey, id);
                break;
            }
            case 4: {
                downloadController.removeDownloadTask(id);
                cancelNotification(id);
                break;
            }
        }
    }

    private void cancelNotification(long id) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The long id is cast to int, keeping its low 32 bits, because cancel takes an int id.
        nm.cancel((int) id);
    }
}
