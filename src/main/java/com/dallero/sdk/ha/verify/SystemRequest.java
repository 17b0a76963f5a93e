/*
 * Sends one SDK request through RequestTask and applies the server's reply according to the
 * request type held by its HttpRequestConfig. Type 2 stores a registration id, types 5 to 7 update
 * session and install state, and type 8 reports a token result to the VerifyTokenListener. The
 * setters must be called before execute, since the parameters are handed to RequestTask then and
 * the timestamp and package item are read when the response arrives. handleResponse runs on the
 * main thread, while onError runs on the thread that called execute.
 */
package com.dallero.sdk.ha.verify;

import android.util.Log;

import com.dallero.sdk.adview.adutils.VerifyTokenListener;
import com.dallero.sdk.ad.http.HttpCallback;
import com.dallero.sdk.ad.http.HttpRequestConfig;
import com.dallero.sdk.ad.http.HttpResponse;
import com.dallero.sdk.ad.http.RequestTask;
import com.dallero.sdk.internal.data.db.packagedb.PackageItem;
import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.core.InstallTracker;
import com.dallero.sdk.util.Logger;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemRequest extends BaseRequest{
    private AdContext sdkContext;
    private HttpRequestConfig request;
    private JSONObject parameters;
    private VerifyTokenListener verifyTokenListener;
    private PackageItem packageItem;
    private String[] syncIds;
    private long timestamp;

    public SystemRequest(AdContext sdkContext, HttpRequestConfig request) {
        this.sdkContext = sdkContext;
        this.request = request;
    }

    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    public void setVerifyTokenListener(VerifyTokenListener verifyTokenListener) {
        this.verifyTokenListener = verifyTokenListener;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackageItem(PackageItem packageItem) {
        this.packageItem = packageItem;
    }

    public void setSyncIds(String[] syncIds) {
        this.syncIds = syncIds;
    }

    public void execute(){
        RequestTask requestTask = new RequestTask(request, sdkContext.getErrorReporter(), sdkContext.getConnectivityManager());
        requestTask.setParameters(parameters);
        requestTask.execute(new HttpCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                handleResponse(httpResponse);
            }

            @Override
            public void onError() {
                // 8: token verification request
                if(request.getRequestType() == 8)
                    verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
            }
        });

    }

    private void handleResponse(HttpResponse httpResponse) {
        // A null response means the HTTP call failed; only types 8 and 2 react, and every other
        // type drops the failure silently.
        if(httpResponse == null){
            if(request.getRequestType() == 8)
                verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
            else if(request.getRequestType() == 2)
                Logger.log("Initiate has error", Log.WARN);

            return;
        }

        // Types not listed here, such as 1, 3 or 4, get no handling.
        switch (request.getRequestType()){
            case 2:
                handleInitiateResponse(httpResponse);
                break;
            case 5:
            case 6:
            case 7:
                handleStatusResponse(httpResponse);
                break;
            case 8:
                handleTokenResponse(httpResponse);
                break;
        }
    }

    /**
     * Only a 200 reply whose JSON holds a positive did changes state; optInt returns 0 when did is
     * missing or not a number, so such replies leave the registration untouched, and a body that
     * is not JSON is only printed.
     */
    private void handleInitiateResponse(HttpResponse httpResponse) {
        if(httpResponse.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                int did = jsonObject.optInt("did");
                if(did > 0) {
                    sdkContext.getRegistration().setDid(did);
                    sdkContext.getRegistration().setPending(false);
                    sdkContext.getRegistration().setActive(true);
                    SessionStore.save(sdkContext);
                    Logger.log("Initiate successful", Log.VERBOSE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleStatusResponse(HttpResponse httpResponse) {
        // Only status 500 is ignored; any other code, 404 included, is applied as a success.
        if(httpResponse.getCode() == 500)
            return;

        if(request.getRequestType() == 5){
            // The start time is written only after clearSession, on the session getSession returns
            // afterwards; it is the value given to setTimestamp, or 0 if that was never called.
            sdkContext.clearSession();
            sdkContext.getSession().getTiming().setStartTime(timestamp);
            sdkContext.getStatistics().flush();

            InstallTracker.track(sdkContext);
        }
        else if(request.getRequestType() == 6) {
            // A null packageItem skips the update without error.
            if (packageItem != null)
                sdkContext.getSession().getInstallState().setInstallPackage(packageItem.getPackageName());
        }
        else if(request.getRequestType() == 7){
            if (packageItem != null) {
                // Type 7 writes the same package name as both install referrer and install source.
                sdkContext.getSession().getInstallState().setInstallReferrer(packageItem.getPackageName());
                sdkContext.getSession().getInstallState().setInstallSource(packageItem.getPackageName());
            }
        }
    }


    /**
     * Maps the status to a token result: 200 is SUCCESS, and a 404 is resolved by the body's code,
     * with 4004, 4005 and 4006 giving TOKEN_NOT_FOUND, TOKEN_EXPIRED and NOT_USED. Anything else,
     * including a 404 with another or unreadable code, is INTERNAL_ERROR. The trailing newline
     * readStream adds is whitespace that JSONObject accepts.
     */
    private void handleTokenResponse(HttpResponse httpResponse) {
        switch (httpResponse.getCode()) {
            case 200:
                verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.SUCCESS);
                break;
            case 404:
                try {
                    JSONObject jsonResponse = new JSONObject(httpResponse.getBody());
                    int code = jsonResponse.optInt("code");
                    if (code == 4004) {
                        verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.TOKEN_NOT_FOUND);
                    }
                    else if(code == 4005){
                        verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.TOKEN_EXPIRED);
                    }
                    else if(code == 4006){
                        verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.NOT_USED);
                    }
                    else{
                        verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                }
                break;
            default:
                verifyTokenListener.onTokenVerified(VerifyTokenListener.TokenResult.INTERNAL_ERROR);
                break;
        }
    }

    @Override
    public String toString() {
        String result;
        try {
            result = "SystemRequest{" +
                    ", mParameters=" + parameters.toString(4) +
                    ", packageItem=" + packageItem +
                    ", verifyTokenListener=" + verifyTokenListener +
                    ", syncIds=" + Arrays.toString(syncIds) +
                    '}';
        } catch (JSONException e) {
            e.printStackTrace();
            result = "SystemRequest{" +
                    ", mParameters=" + parameters.toString() +
                    ", packageItem=" + packageItem +
                    ", verifyTokenListener=" + verifyTokenListener +
                    ", syncIds=" + Arrays.toString(syncIds) +
                    '}';
        }

        return result;
    }
}
