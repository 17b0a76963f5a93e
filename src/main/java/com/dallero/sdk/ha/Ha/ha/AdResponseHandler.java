/*
 * Takes a reply's body or failure. A loaded ad replaces the unit's stored ad and its token reaches
 * the load listener, while any show outcome deletes the stored ad.
 */
package com.dallero.sdk.ha.Ha.ha;

import com.dallero.sdk.ad.http.HttpResponse;
import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.internal.data.db.addb.AdModel;

/**
 * Turns the server's replies to load and show requests into the ad table's state and the app's
 * callbacks.
 */
public class AdResponseHandler {

    void onLoadSuccess(String body, String unitCode, AdContext context) {
        AdObject ad = new AdObject().parseResponse(context.getErrorReporter(), body);
        ad.setUnitCode(unitCode);
        AdModel ads = context.getDatabase().getAdTable();
        // Removing first keeps a single row per unit code, since saveAd only inserts.
        ads.removeAd(unitCode);
        ads.saveAd(ad);
        context.onAdAvailable(unitCode, ad.getToken());
    }

    void onLoadFailure(HttpResponse httpResponse, String unitCode, AdContext context) {
        context.onLoadError(unitCode, AdLoadListener.LoadErrorStatus.internalError);
    }

    void onShowSuccess(AdContext context, String unitCode) {
        context.getDatabase().getAdTable().removeAd(unitCode);
        context.onAdResult(ADResultListener.ADResult.shown);
    }

    void onShowFailure(HttpResponse httpResponse, String unitCode, AdContext context) {
        // The ad is dropped on failure just as on success, so the unit needs a new load before it
        // can show again.
        context.getDatabase().getAdTable().removeAd(unitCode);
        context.onAdResult(ADResultListener.ADResult.noAdReady);
    }
}
