/*
 * Wraps android.util.Log and drops every message unless init turned debug output on. The tag
 * starts as a fixed string and is switched to the package name when init is called with debugging
 * off.
 */
package com.drasalin.android.util;

import android.content.Context;
import android.util.Log;

public class Logger {
    private static String tag = "jyd";
    private static boolean debugEnabled;

    public static void init(Context context, boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
        if (!debugEnabled) {
            tag = context.getPackageName();
        }
    }

    public static void verbose(String message) {
        if (!debugEnabled || message == null) return;
        Log.v(tag, message);
    }

    public static void debug(String message) {
        debug(tag, message);
    }

    public static void debug(String tag, String message) {
        if (!debugEnabled || message == null) return;
        Log.d(tag, message);
    }

    public static void info(String message) {
        info(tag, message);
    }

    public static void info(String tag, String message) {
        if (!debugEnabled || message == null) return;
        Log.i(tag, message);
    }

    public static void warn(String message) {
        if (!debugEnabled || message == null) return;
        Log.w(tag, message);
    }

    /**
     * Null messages are dropped. Other messages go through toString and then the same debug check
     * as every other level, so errors are also silent when debugging is off.
     */
    public static void error(Object message) {
        if (message != null) {
            error(message.toString());
        }
    }

    public static void error(String message) {
        error(tag, message);
    }

    public static void error(String tag, String message) {
        if (!debugEnabled || message == null) return;
        Log.e(tag, message);
    }
}
