/*
 * Decides, per unit code, whether loading or showing an ad needs a network round trip, using the
 * ad table as a cache. loadAd answers at once from a cached ad and otherwise starts a load runner.
 * showAd requires a cached ad, drops it once it has aged past the configured cache validity, and
 * otherwise starts a runner that shows it.
 */
package com.dallero.sdk.ha.Ha.ha;

import android.util.Log;

import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;
import com.dallero.sdk.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdRequestController {

    private AdContext adContext;

    public AdRequestController(AdContext adContext) {
        this.adContext = adContext;
    }

    public void loadAd(String unitCode){
        AdObject object = adContext.getDatabase().getAdTable().findAd(unitCode);
        if (object != null) {
            // The unit code and token passed on come from the cached AdObject, not from the
            // argument.
            adContext.onAdAvailable(object.getUnitCode(), object.getToken());
        } else {
            AdRequestRunner runner = new AdRequestRunner(unitCode, adContext);
            runner.setAction(1);
            runner.start();
        }
    }

    public void showAd(String unitCode){
        AdObject object = adContext.getDatabase().getAdTable().findAd(unitCode);
        if (object == null) {
            Logger.log("There is No Ad Loaded, you must call LoadAd() first.", Log.WARN);
            adContext.onAdResult(ADResultListener.ADResult.noAdReady);
        } else {
            boolean isValid = validateCachedAd(adContext.getErrorReporter(), object, adContext.getSettings().getCacheValidity());
            AdRequestRunner runner = new AdRequestRunner(unitCode, adContext);
            // action 2: the cached ad has expired, action 3: show the cached ad
            if (!isValid) {
                // The expired ad leaves the table before the runner starts, so findAd cannot
                // return it again.
                adContext.getDatabase().getAdTable().removeAd(object.getUnitCode());
                runner.setAction(2);
            } else {
                runner.setAd(object);
                runner.setAction(3);
            }
            runner.start();
        }
    }

    private static boolean validateCachedAd(ErrorReporter errorReporter, AdObject adObject, int validationThreshold) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        // Now is formatted with the same pattern AdObject uses for createdAt and parsed back, so
        // both dates are cut to whole seconds before TimeUtil compares them.
        String currentDateAndTime = dateFormat.format(new Date());
        try {
            long[] difference = TimeUtil.difference(dateFormat.parse(adObject.getCreatedAt()),
                    dateFormat.parse(currentDateAndTime));
            // The ad stays valid only while the third element of the difference is strictly below
            // the threshold; an unparsable createdAt counts as expired.
            return difference[2] < validationThreshold;
        } catch (ParseException e) {
            Logger.log("<<<------ Exception on Ad : Error 16100 ------>>>", Log.WARN);
            errorReporter.report(e, "AdRequestController", "validateCachedAd");
            return false;
        }
    }
}
