package com.dallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.adview.adutils.VerifyTokenListener.TokenResult;
import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.core.InstallState;
import com.dallero.sdk.core.Registration;
import com.dallero.sdk.core.Session;
import com.dallero.sdk.ha.Ha.ha.AdRequestController;
import com.dallero.sdk.ha.verify.SystemRequest;
import com.dallero.sdk.internal.data.db.packagedb.PackageItem;
import com.dallero.sdk.internal.data.db.packagedb.PackageModel;
import com.dallero.sdk.internal.data.db.stat.StatRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemRequestTest extends StubServerTest {
    /**
     * Cleared before each verify, so get(0) is always the current check's answer.
     */
    private final List<TokenResult> tokenResults = new ArrayList<>();

    @Test
    public void registerIsKeptForTheNextStart() throws Exception {
        // The stub gives its first device did 1. A new AdContext on the same application must read
        // it back as stored, no longer pending and active.
        systemRequest(2, "app-token").execute();
        idleUntil(() -> !adContext.getRegistration().isPending());

        Registration restored = newAdContext().getRegistration();
        assertEquals(1, restored.getDid());
        assertFalse(restored.isPending());
        assertTrue(restored.isActive());
    }

    @Test
    public void statisticsStartASessionAndReportPackages() throws Exception {
        PackageModel packages = adContext.getDatabase().getPackages();
        // The first row is marked not installed although its package is put on the device below.
        // The second is marked installed although its package is absent. After the reply, the
        // first must be marked installed and sent. The second must be deleted and its name must
        // show up as install referrer and source.
        packages.insert(item("com.example.installed", 0));
        packages.insert(item("com.example.removed", 1));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        shadowOf(adContext.getContext().getPackageManager()).installPackage(info);
        // A stat row that the statistics request must clear, since getLastStat is null afterwards.
        adContext.getStatistics().insert(new StatRecord());
        Session before = adContext.getSession();

        SystemRequest request = systemRequest(5, "app-token");
        // This timestamp must become the new session's start time.
        request.setTimestamp(1234L);
        request.execute();
        // The install fields of the new session fill in after the session is swapped, so the
        // second wait polls the captured state.
        idleUntil(() -> adContext.getSession() != before);
        InstallState state = adContext.getSession().getInstallState();
        idleUntil(() -> state.getInstallPackage() != null && state.getInstallSource() != null);

        assertNotSame(before, adContext.getSession());
        assertEquals(1234L, adContext.getSession().getTiming().getStartTime());
        assertNull(adContext.getStatistics().getLastStat());
        PackageItem installed = packages.findByPackageName("com.example.installed");
        assertEquals(1, installed.isInstalled());
        assertEquals(1, installed.isInstallSent());
        assertNull(packages.findByPackageName("com.example.removed"));
        assertEquals("com.example.installed", state.getInstallPackage());
        assertEquals("com.example.removed", state.getInstallReferrer());
        assertEquals("com.example.removed", state.getInstallSource());
    }

    @Test
    public void shownAdTokenIsValid() throws Exception {
        List<String> tokens = new ArrayList<>();
        AdRequestController controller = new AdRequestController(adContext);
        adContext.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdAvailable(String unitCode, String token) {
                tokens.add(token);
                // Shows the ad as soon as it loads, from inside the load callback.
                controller.showAd(unitCode);
            }

            @Override
            public void onLoadError(String unitCode, LoadErrorStatus status) {
            }
        });
        adContext.setAdResultListener(result -> tokens.add(result.name()));
        controller.loadAd("unit-a");
        // The list then holds two entries: the load's token first, then the name of the show
        // result.
        idleUntil(() -> tokens.size() == 2);

        // The stub reports a token as valid only after it has been shown, so SUCCESS here depends
        // on the show having reached it.
        assertEquals(TokenResult.SUCCESS, verify(tokens.get(0)));
    }

    @Test
    public void tokenCheckFailures() throws Exception {
        // The stub answers an unknown token with 404 and code 4004, expected as TOKEN_NOT_FOUND.
        // With no network, the same check gives INTERNAL_ERROR.
        assertEquals(TokenResult.TOKEN_NOT_FOUND, verify("unknown"));
        shadowOf(adContext.getConnectivityManager()).setActiveNetworkInfo(null);
        assertEquals(TokenResult.INTERNAL_ERROR, verify("unknown"));
    }

    private TokenResult verify(String token) throws Exception {
        tokenResults.clear();
        SystemRequest request = systemRequest(8, token);
        request.setVerifyTokenListener(tokenResults::add);
        request.execute();
        idleUntil(() -> !tokenResults.isEmpty());
        return tokenResults.get(0);
    }

    /**
     * Sets only the package name and installed flag; every other column keeps its default.
     */
    private static PackageItem item(String packageName, int installed) {
        PackageItem item = new PackageItem();
        item.setPackageName(packageName);
        item.setInstalled(installed);
        return item;
    }
}
