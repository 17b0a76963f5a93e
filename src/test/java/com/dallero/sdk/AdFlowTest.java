package com.dallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dallero.sdk.ad.http.HttpMethod;
import com.dallero.sdk.ad.http.HttpRequestConfig;
import com.dallero.sdk.ad.http.RequestTask;
import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.adview.adutils.ADResultListener.ADResult;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.ha.Ha.ha.AdRequestController;
import com.dallero.sdk.internal.data.db.addb.AdModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest extends StubServerTest {
    /**
     * Each load callback is stored as "unit token" or "unit status", in arrival order, so that two
     * callbacks can be compared as plain strings.
     */
    private final List<String> loads = new ArrayList<>();
    private final List<ADResult> results = new ArrayList<>();
    private AdRequestController controller;
    private AdModel ads;

    @Before
    public void listen() {
        adContext.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdAvailable(String unitCode, String token) {
                loads.add(unitCode + " " + token);
            }

            @Override
            public void onLoadError(String unitCode, LoadErrorStatus status) {
                loads.add(unitCode + " " + status);
            }
        });
        // The result listener has a single method, so the list's add works as the listener and
        // keeps results in order.
        adContext.setAdResultListener(results::add);
        controller = new AdRequestController(adContext);
        ads = adContext.getDatabase().getAdTable();
    }

    @Test
    public void loadsThenShowsAnAd() throws Exception {
        controller.loadAd("unit-a");
        idleUntil(() -> !loads.isEmpty());
        AdObject stored = ads.findAd("unit-a");
        // The token passed to the listener must be the same one stored with the ad.
        assertEquals("unit-a " + stored.getToken(), loads.get(0));
        assertEquals("Ad 1 for unit-a", stored.getName());

        controller.showAd("unit-a");
        idleUntil(() -> !results.isEmpty());
        assertEquals(ADResult.shown, results.get(0));
        // After a successful show, the ad's row is gone from the table.
        assertNull(ads.findAd("unit-a"));
    }

    @Test
    public void nullInTheReplyIsKept() throws Exception {
        // The unit code, and so the title built from it, contains the letters "null". The stored
        // name must still read in full.
        controller.loadAd("annulled");
        idleUntil(() -> !loads.isEmpty());
        assertEquals("Ad 1 for annulled", ads.findAd("annulled").getName());
    }

    @Test
    public void secondLoadIsAnsweredFromTheTable() throws Exception {
        controller.loadAd("unit-a");
        idleUntil(() -> !loads.isEmpty());
        // With the server stopped, the second load can only be answered from the stored ad. It
        // must report the same unit and token at once, without idling the looper.
        server.stop();
        controller.loadAd("unit-a");
        assertEquals(loads.get(0), loads.get(1));
    }

    @Test
    public void refusedLoadIsAnInternalError() throws Exception {
        // The stub answers an empty unit with 404 and code 4004, which the controller must report
        // as internalError. The empty unit code gives the leading space in the expected text.
        controller.loadAd("");
        idleUntil(() -> !loads.isEmpty());
        assertEquals(" internalError", loads.get(0));
    }

    @Test
    public void expiredAdLeavesWithoutAShow() {
        // 12 * 60 minutes makes the ad twelve hours old. showAd must report noAdReady without
        // waiting and drop the row.
        ads.saveAd(ad("unit-a", "never-issued", 12 * 60));
        controller.showAd("unit-a");
        assertEquals(ADResult.noAdReady, results.get(0));
        assertNull(ads.findAd("unit-a"));
    }

    @Test
    public void refusedShowLeavesTheTable() throws Exception {
        // A one-minute-old ad passes the age check, but the stub never issued its token, so it
        // refuses the show with 404. The result is still noAdReady and the row is removed.
        ads.saveAd(ad("unit-a", "never-issued", 1));
        controller.showAd("unit-a");
        idleUntil(() -> !results.isEmpty());
        assertEquals(ADResult.noAdReady, results.get(0));
        assertNull(ads.findAd("unit-a"));
    }

    @Test
    public void noNetworkFailsLoadAndShow() {
        // With no active network, both calls must fail at once with noInternetAccess, and the
        // stored unit-b ad must stay in the table.
        shadowOf(adContext.getConnectivityManager()).setActiveNetworkInfo(null);
        ads.saveAd(ad("unit-b", "t", 1));
        controller.loadAd("unit-a");
        controller.showAd("unit-b");
        // A bare RequestTask run with no network must return without throwing; nothing else about
        // it is checked.
        new RequestTask(new HttpRequestConfig(1, HttpMethod.POST, adContext.getSettings()),
                adContext.getErrorReporter(), adContext.getConnectivityManager()).execute(null);
        assertEquals("unit-a noInternetAccess", loads.get(0));
        assertEquals(ADResult.noInternetAccess, results.get(0));
        assertNotNull(ads.findAd("unit-b"));
    }

    /**
     * Builds an unsaved ad whose createdAt lies minutesOld minutes in the past, written in the
     * dd/M/yyyy HH:mm:ss form. The multiplication is done in long.
     */
    private static AdObject ad(String unitCode, String token, int minutesOld) {
        AdObject ad = new AdObject();
        ad.setUnitCode(unitCode);
        ad.setToken(token);
        ad.setCreatedAt(new SimpleDateFormat("dd/M/yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - minutesOld * 60000L)));
        return ad;
    }
}
