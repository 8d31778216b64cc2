/*
 * Debug logging helpers. The one-argument form tags every message with ECChat.
 */
package com.elreto.chat.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ECChat";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }
}
