/*
 * Runs one HTTP request described by an HttpRequestConfig. execute checks connectivity on the
 * calling thread, then startRequest performs the call on a new background thread through
 * HttpConnection and posts the result to the callback on the main thread. setParameters must be
 * called before execute for a POST to carry a body.
 */
package com.dallero.sdk.ad.http;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

import org.json.JSONObject;

public class RequestTask {
    private ErrorReporter errorReporter;
    private ConnectivityManager connectivityManager;
    private JSONObject parameters;
    private HttpRequestConfig request;
    private HttpCallback callback;

    public RequestTask(HttpRequestConfig request, ErrorReporter errorReporter, ConnectivityManager connectivityManager) {
        this.request = request;
        this.errorReporter = errorReporter;
        this.connectivityManager = connectivityManager;
    }

    public void setParameters(JSONObject params) {
        this.parameters = params;
    }

    /**
     * A null callback keeps the one stored earlier. Without a network, onError runs synchronously
     * on the caller's thread and no thread is started.
     */
    public void execute(HttpCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }

        if (NetworkChecker.hasInternetAccess(connectivityManager, errorReporter)) {
            startRequest();
        } else {
            if (this.callback != null) {
                this.callback.onError();
            }
        }
    }

    private void startRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse httpResponse = null;

                // Methods other than GET and POST leave httpResponse null, so the callback
                // receives null, as it does for any failed call.
                if (request.getMethod() == HttpMethod.GET) {
                    httpResponse = HttpConnection.get(errorReporter, request.getUrl());
                } else if (request.getMethod() == HttpMethod.POST) {
                    httpResponse = HttpConnection.post(errorReporter, parameters, request.getUrl());
                    if (httpResponse != null)
                        Logger.debug("Response->" + httpResponse.toString());
                }

                final HttpResponse result = httpResponse;

                // deliver the result on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is read when the posted runnable runs, not when the request
                        // started.
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        }).start();
    }
}
