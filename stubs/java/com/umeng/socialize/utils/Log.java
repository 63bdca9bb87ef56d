// Stand-in for UMeng share (com.umeng.socialize): its log helper, writing to the Android log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
