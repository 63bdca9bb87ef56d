/*
 * Writes log lines through LogPrinter, prefixing each message with the calling source file, line
 * and method read from the current thread's stack. Each public method passes a priority to log,
 * which returns at once when logging is off. Otherwise buildLogInfo picks the tag, formats the
 * arguments with formatParams and builds the location header. The three static fields are
 * process-wide state: init decides whether anything is printed, and the two tag fields decide
 * between a derived tag and a fixed one.
 */
package com.callarex.jrkd.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    private static String fixedTag = null;
    private static boolean useDefaultTag = true;
    private static boolean enabled = true;

    public static void init(boolean debug) {
        enabled = debug;
    }

    public static void logVerbose(String tag, Object... params) {
        log(Log.VERBOSE, tag, params);
    }

    public static void logDebug(String tag, Object... params) {
        log(Log.DEBUG, tag, params);
    }

    public static void logError(Object object) {
        log(Log.WARN, null, object);
    }

    public static void logInfo(String tag, Object... params) {
        log(Log.INFO, tag, params);
    }

    public static void logWarn(String tag, Object... params) {
        log(Log.WARN, tag, params);
    }

    private static void log(int type, String tagStr, Object... objects) {
        if (enabled) {
            String[] contents = buildLogInfo(5, tagStr, objects);
            String tag = contents[0];
            String msg = contents[1];
            String headString = contents[2];
            // Only priorities 1 through 6 are printed; any other value is dropped without output.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    LogPrinter.print(type, tag, headString + msg);
                    return;
                default:
                    return;
            }
        }
    }

    private static String[] buildLogInfo(int stackOffset, String tagStr, Object... objects) {
        // Index 5 assumes this exact chain of calls: the frames of getStackTrace itself,
        // buildLogInfo, log and the public log method sit above the caller. Calling log or
        // buildLogInfo from another depth would report the wrong location.
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[stackOffset];
        String className = stackTrace.getClassName();
        String[] classNames = className.split("\\.");
        if (classNames.length > 0) {
            className = classNames[classNames.length - 1] + ".java";
        }
        // For com.app.Main$Inner the last dot-separated part is Main$Inner, which becomes
        // Main$Inner.java; cutting at the dollar sign then gives Main.java, so inner and anonymous
        // classes report their outer file.
        if (className.contains("$")) {
            className = className.split("\\$")[0] + ".java";
        }
        String methodName = stackTrace.getMethodName();
        int lineNumber = stackTrace.getLineNumber();
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        if (tagStr == null) {
            tagStr = className;
        }
        // A null tag has already fallen back to the class file name. While the default tag is in
        // use, an empty tag becomes TAG; with it off, every tag is replaced by fixedTag.
        if (useDefaultTag && TextUtils.isEmpty(tagStr)) {
            tagStr = "TAG";
        } else if (!useDefaultTag) {
            tagStr = fixedTag;
        }
        String msg = objects == null ? "Log with null object" : formatParams(objects);
        return new String[]{tagStr, msg, "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] "};
    }

    /**
     * One param is printed plain. Several are printed as numbered "Param[i] = ..." lines. An empty
     * array prints an empty message.
     */
    private static String formatParams(Object... params) {
        String msg = "";
        int i;
        Object object;
        // For the two params a and null, the result is a newline followed by Param[0] = a and
        // Param[1] = null, each on its own line.
        if (params.length > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (i = 0; i < params.length; i++) {
                object = params[i];
                if (object == null) {
                    sb.append("Param").append("[").append(i).append("]").append(" = ").append("null").append("\n");
                } else {
                    sb.append("Param").append("[").append(i).append("]").append(" = ").append(object.toString()).append("\n");
                }
            }
            return sb.toString();
        }
        if (params.length == 0) {
            return msg;
        }
        object = params[0];
        if (object == null) {
            msg = "null";
        } else {
            msg = object.toString();
        }
        return msg;
    }
}
