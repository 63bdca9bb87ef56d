package com.callarex.jrkd.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查分享助手等应用是否已安装
 */
public class ShareAppChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }
}
