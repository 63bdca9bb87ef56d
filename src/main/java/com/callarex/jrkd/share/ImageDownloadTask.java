/*
 * Copies one image over HttpURLConnection into a timestamp-named JPEG under the app's ShareImage
 * folder. It then reports through the handler: on success it sends a message with the caller's
 * what and a map holding the file's absolute path. On any exception it posts a toast and sends no
 * message. run blocks on the network for the whole transfer.
 */
package com.callarex.jrkd.share;

import android.os.Handler;

import com.callarex.jrkd.base.MyApplication;
import com.callarex.jrkd.util.AppPaths;
import com.callarex.jrkd.util.DeviceUtils;
import com.callarex.jrkd.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载分享图片(在其它线程运行),保存后把 what 和 {"filepath": 文件路径} 发给 handler
 */
public class ImageDownloadTask implements Runnable {

    private final String TAG = "ImageDownloadTask";

    private Handler handler;
    private MyApplication app;
    private String imageUrl;
    private int what;

    public ImageDownloadTask(Handler handler, MyApplication app, String imageUrl, int what) {
        this.handler = handler;
        this.app = app;
        this.imageUrl = imageUrl;
        this.what = what;
    }

    @Override
    public void run() {
        // The millisecond timestamp keeps a new share image from overwriting one saved by an
        // earlier task.
        File file = new File(AppPaths.ROOT_PATH + "ShareImage/share" + System.currentTimeMillis() + ".jpg");
        try {
            // mkdirs creates the ShareImage folder on first use; its result is ignored, so a
            // folder that cannot be made surfaces as the FileOutputStream exception below.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Only connecting is bounded at 10 seconds; no read timeout is set here.
            conn.setConnectTimeout(10000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy; each pass writes at
            // most 8192 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Logger.logDebug(TAG, "下载分享图片失败," + e.getMessage());
            // The toast goes through handler.post so it runs on the handler's thread rather than
            // on this worker thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceUtils.showToast("分享图片获取失败!请在设置中打开读写SD卡权限");
                }
            });
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("filepath", file.getAbsolutePath());
        // obtainMessage puts the map in msg.obj, so the receiver casts obj back to Map<String,
        // String> and reads "filepath".
        handler.sendMessage(handler.obtainMessage(what, map));
    }
}
