/*
 * Sends one ad request for a unit and routes the outcome to AdContext callbacks. send builds the
 * JSON body for the request type, posts it through RequestTask and hands the reply to
 * handleResponse. handleResponse splits on type 1 (load) against any other type and on HTTP 200
 * against other codes, and passes success and failure to AdResponseHandler. Network errors are
 * reported as load errors for type 1 and as ad results otherwise.
 */
package com.dallero.sdk.ha.Ha.ha;

import android.util.Log;

import com.dallero.sdk.ad.http.HttpCallback;
import com.dallero.sdk.ad.http.HttpMethod;
import com.dallero.sdk.ad.http.HttpRequestConfig;
import com.dallero.sdk.ad.http.HttpResponse;
import com.dallero.sdk.ad.http.RequestTask;
import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.display.util.ScreenInfo;
import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {
    private AdObject adObject;
    private String unitCode;
    private AdContext context;
    private int orientation;
    private static String tag = "AdRequest";
    private AdResponseHandler responseHandler;



    AdRequester(AdContext context, String unitCode) {
        this.context = context;
        this.unitCode = unitCode;
        // Orientation is read once here and reused by every load request this instance sends.
        this.orientation = ScreenInfo.getOrientation(context.getContext());
        responseHandler = new AdResponseHandler();
    }


    /**
     * adObject may be null for a load; only type 3 reads its token.
     */
    void send(final AdObject adObject, final String unitCode, final int type) {
        this.adObject = adObject;
        HttpRequestConfig httpRequestConfig = new HttpRequestConfig(type == 1 ? 3 : 4, HttpMethod.POST, context.getSettings());
        RequestTask requestTask = new RequestTask(httpRequestConfig, context.getErrorReporter(), context.getConnectivityManager());
        JSONObject jsonObject = buildParams(adObject, type);
        // A null body means no request is sent; for types 1 and 3 buildParams has already reported
        // the error, and other types get no callback from this method.
        if(jsonObject != null) {
            requestTask.setParameters(jsonObject);
            requestTask.execute(new HttpCallback() {
                @Override
                public void onResponse(HttpResponse httpResponse) {
                    handleResponse(httpResponse, type);
                }

                @Override
                public void onError() {
                    // Connection failures map to noInternetAccess on the load or the show
                    // listener, chosen by the same type test that handleResponse uses.
                    if (type == 1) {
                        context.onLoadError(unitCode, AdLoadListener.LoadErrorStatus.noInternetAccess);
                    } else {
                        context.onAdResult(ADResultListener.ADResult.noInternetAccess);
                    }
                }


            });
        }
    }


    // Only load (1) and show (3) requests get parameters; any other type yields null
    private JSONObject buildParams(AdObject adObject, int type) {
        JSONObject jsonObject = null;
        if (type == 1) {
            jsonObject = createAdParams(context.getErrorReporter(), orientation, unitCode);
            // The internalError load error is raised here, so send only has to check for null.
            if (jsonObject == null) {
                context.onLoadError(unitCode, AdLoadListener.LoadErrorStatus.internalError);
                return null;
            }
        }
        if (type == 3) {
            jsonObject = addValidityCheckParam(context.getErrorReporter(), adObject.getToken());
            if (jsonObject == null) {
                context.onAdResult(ADResultListener.ADResult.internalError);
            }
        }
        return jsonObject;
    }

    /**
     * A null response counts as internalError. On code 200 only a load passes the body on; any
     * other code, such as 404 on a show, goes to a failure handler. lastAction is updated on both
     * load outcomes and on failed shows, not on successful shows or null responses.
     */
    private void handleResponse(HttpResponse httpResponse, int type) {
        if (httpResponse == null) {
            if (type == 1)
                context.onLoadError(unitCode, AdLoadListener.LoadErrorStatus.internalError);
            else
                context.onAdResult(ADResultListener.ADResult.internalError);
            Logger.log("<<<------ Exception on Ad : Error 231 ------>>>", Log.WARN);
        } else if (httpResponse.getCode() == 200) {
            if (type == 1) {
                context.getSession().setLastAction("Load");
                responseHandler.onLoadSuccess(httpResponse.getBody(), unitCode,
                        context);
            } else {
                responseHandler.onShowSuccess(context, unitCode);
            }

        } else {
            if (type == 1) {
                context.getSession().setLastAction("Load");
                responseHandler.onLoadFailure(httpResponse, unitCode, context);

            } else {
                context.getSession().setLastAction("Show");
                responseHandler.onShowFailure(httpResponse, unitCode, context);

            }
        }
    }

    /**
     * Builds the load body from the session token, unit code and orientation; any exception while
     * filling it returns null, which buildParams turns into an internalError load error.
     */
    private JSONObject createAdParams(ErrorReporter errorReporter, int orientation, String unitCode) {
        String token = context.getAuth().getToken();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("token", token);
            object.put("unit", unitCode);
            object.put("orient", orientation);
        } catch (JSONException e) {
            Logger.log("<<<------ Exception on Ad : Error 11114 ------>>>", Log.WARN);
            errorReporter.report(e, tag, "createAdParams");
            object = null;
        } catch (Exception e) {
            Logger.log("<<<------ Exception on Ad : Error 15101 ------>>>", Log.WARN);
            errorReporter.report(e, tag, "createAdParams");
            object = null;
        }
        return object;
    }

    /**
     * The show body carries only the cached ad's token; a null result becomes an internalError ad
     * result in buildParams.
     */
    private JSONObject addValidityCheckParam(ErrorReporter errorReporter, String token) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
        } catch (JSONException e) {
            Logger.log("<<<------ Exception on Ad : Error 11113 ------>>>", Log.WARN);
            errorReporter.report(e, tag, "addValidityCheckParam");
            object = null;
        }
        return object;
    }

}
