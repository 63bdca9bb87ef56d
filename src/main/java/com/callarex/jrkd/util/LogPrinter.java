package com.callarex.jrkd.util;

import android.util.Log;

/**
 * Writes Logger's lines to the Android log at the given priority (Log.VERBOSE to Log.ASSERT).
 */
final class LogPrinter {

    /**
     * Package-private, so only code in this package, such as Logger, can call it.
     */
    static void print(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
