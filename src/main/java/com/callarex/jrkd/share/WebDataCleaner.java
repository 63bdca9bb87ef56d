/*
 * Wipes WebView state in one call. It removes all cookies and Web Storage data, deletes the two
 * WebView databases by name, then deletes the contents of the given database folder and of the
 * webviewCache folder under the cache dir.
 */
package com.callarex.jrkd.share;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.io.File;

/**
 * 退出登录时清除网页数据:cookie、网页存储、WebView数据库和缓存
 */
public class WebDataCleaner {

    public static void clear(Context context, String databasePath) {
        CookieManager.getInstance().removeAllCookie();
        WebStorage.getInstance().deleteAllData();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFiles(new File(databasePath));
        deleteFiles(new File(context.getCacheDir(), "webviewCache"));
    }

    /**
     * Works depth first: each child's contents go before the child itself, because File.delete
     * fails on a non-empty directory. The folder passed in is kept. When listFiles returns null,
     * for a missing path or a plain file, the recursion stops.
     */
    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
                child.delete();
            }
        }
    }
}
