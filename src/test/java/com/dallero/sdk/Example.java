package com.dallero.sdk;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.ha.Ha.ha.AdRequestController;
import com.dallero.sdk.ha.verify.SystemRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the app against the stand-in ad server: registers, loads and shows ads, checks a token
 * and sends statistics, printing what the SDK reports. Run it with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example extends StubServerTest {
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Counts show and token-check callbacks. Each step reads it beforehand and waits for it to
     * grow.
     */
    private int results;

    @Test
    public void run() throws Exception {
        adContext.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdAvailable(String unitCode, String token) {
                System.out.println("loaded " + unitCode + " token=" + token);
                tokens.put(unitCode, token);
            }

            @Override
            public void onLoadError(String unitCode, LoadErrorStatus status) {
                System.out.println("load " + unitCode + " failed: " + status);
                // A failed load stores null, so containsKey still becomes true and the load loop's
                // wait ends.
                tokens.put(unitCode, null);
            }
        });
        AdRequestController controller = new AdRequestController(adContext);

        systemRequest(2, "app-token").execute();
        idleUntil(() -> !adContext.getRegistration().isPending());
        System.out.println("registered did=" + adContext.getRegistration().getDid());

        for (String unit : new String[]{"unit-a", "unit-b"}) {
            controller.loadAd(unit);
            idleUntil(() -> tokens.containsKey(unit));
        }
        for (String unit : new String[]{"unit-a", "unit-b", "unit-a"}) {
            // The listener is replaced before each show, so its printout names the unit of this
            // iteration.
            adContext.setAdResultListener(result -> {
                System.out.println("show " + unit + ": " + result);
                results++;
            });
            int before = results;
            controller.showAd(unit);
            idleUntil(() -> results > before);
        }

        // The token from unit-a's load, or null if that load failed.
        String token = tokens.get("unit-a");
        SystemRequest check = systemRequest(8, token);
        check.setVerifyTokenListener(result -> {
            System.out.println("token " + token + ": " + result);
            results++;
        });
        int before = results;
        check.execute();
        idleUntil(() -> results > before);

        SystemRequest statistics = systemRequest(5, "app-token");
        statistics.setTimestamp(System.currentTimeMillis());
        statistics.execute();
        // A session start time above zero is taken as the sign that the statistics reply was
        // handled.
        idleUntil(() -> adContext.getSession().getTiming().getStartTime() > 0);
        System.out.println("statistics sent, new session from " + adContext.getSession().getTiming().getStartTime());
    }
}
