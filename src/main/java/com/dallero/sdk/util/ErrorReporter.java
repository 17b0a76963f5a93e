package com.dallero.sdk.util;

import android.util.Log;

/**
 * Reports the SDK's errors. They are logged through Logger; nothing is sent anywhere.
 */
public class ErrorReporter {

    public void report(Throwable throwable, String tag, String method) {
        Logger.log(tag + "." + method + ": " + throwable, Log.ERROR);
    }

    public void report(String message) {
        Logger.log(message, Log.ERROR);
    }
}
