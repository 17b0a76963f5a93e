package com.dallero.sdk.ad.http;

/**
 * Receives the outcome of a RequestTask: the reply (null when the call failed) or, when there is
 * no network, onError.
 */
public interface HttpCallback {
    void onResponse(HttpResponse httpResponse);

    void onError();
}
