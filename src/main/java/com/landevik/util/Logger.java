/*
 * Thin wrapper over android.util.Log with one shared tag, which stays "YxIM" until init replaces
 * it with the package name.
 */
package com.landevik.util;

import android.content.Context;
import android.util.Log;

import com.landevik.im.ImConfig;

/**
 * 日志，以应用包名为标签；debug日志仅在调试模式下输出
 */
public class Logger {
    private static String tag = "YxIM";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void debug(String message) {
        // The flag is read on every call, so setting ImConfig.debug takes effect immediately.
        if (ImConfig.debug) {
            Log.d(tag, message);
        }
    }

    public static void info(String message) {
        Log.i(tag, message);
    }

    public static void warn(String message) {
        Log.w(tag, message);
    }
}
