package com.dallero.sdk.adview.adutils;

/**
 * Implemented by the app to hear how a show request ended.
 */
public interface ADResultListener {
    enum ADResult {
        noInternetAccess, internalError, noAdReady, shown
    }

    void onAdResult(ADResult result);
}
