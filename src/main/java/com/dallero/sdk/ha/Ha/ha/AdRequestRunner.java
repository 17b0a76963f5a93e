package com.dallero.sdk.ha.Ha.ha;

import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.core.AdContext;

/**
 * Carries out the action AdRequestController chose for one unit: 1 loads an ad, 2 reports that
 * the cached ad had expired, 3 asks the server to show the cached ad.
 */
public class AdRequestRunner {
    private final String unitCode;
    private final AdContext adContext;
    private int action;
    private AdObject ad;

    public AdRequestRunner(String unitCode, AdContext adContext) {
        this.unitCode = unitCode;
        this.adContext = adContext;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAd(AdObject ad) {
        this.ad = ad;
    }

    public void start() {
        switch (action) {
            case 1:
                new AdRequester(adContext, unitCode).send(null, unitCode, 1);
                break;
            case 2:
                adContext.onAdResult(ADResultListener.ADResult.noAdReady);
                break;
            case 3:
                new AdRequester(adContext, unitCode).send(ad, unitCode, 3);
                break;
        }
    }
}
