/*
 * Writes every message to android.util.Log under one tag. The debug overloads only pass through to
 * log, with DEBUG rather than INFO as the default priority.
 */
package com.dallero.sdk.util;

import android.util.Log;

/**
 * Writes the SDK's messages through android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "DalleroSdk";

    public static void log(String message) {
        log(message, Log.INFO);
    }

    public static void log(String message, int priority) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.println(priority, TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(message, Log.DEBUG);
    }

    public static void debug(String message, int priority) {
        log(message, priority);
    }
}
