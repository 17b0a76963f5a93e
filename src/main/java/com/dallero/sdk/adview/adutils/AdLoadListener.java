package com.dallero.sdk.adview.adutils;

/**
 * Implemented by the app to hear whether an ad was loaded for a unit.
 */
public interface AdLoadListener {
    enum LoadErrorStatus {
        noInternetAccess, internalError
    }

    void onAdAvailable(String unitCode, String token);

    void onLoadError(String unitCode, LoadErrorStatus status);
}
