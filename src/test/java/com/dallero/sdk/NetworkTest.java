/*
 * Checks the network type codes NetworkChecker derives from the Robolectric active network, for
 * Wi-Fi, HSPA mobile and no network. It also checks HttpConnection.download against a file path
 * the stub serves and a path it answers with 404.
 */
package com.dallero.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dallero.sdk.ad.http.HttpConnection;
import com.dallero.sdk.ad.http.NetworkChecker;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends StubServerTest {

    @Test
    public void networkTypeIsDetected() {
        assertEquals(4, typeOf(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(3, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
        shadowOf(adContext.getConnectivityManager()).setActiveNetworkInfo(null);
        // A null active network must give code 10, not an exception.
        assertEquals(10, NetworkChecker.detectNetworkType(adContext.getContext()));
    }

    @Test
    public void downloadReadsTheFile() throws Exception {
        try (InputStream in = HttpConnection.download(adContext.getErrorReporter(), server.baseUrl() + "files/logo.png")) {
            // The stub answers any name under /files/ with the text "file " followed by that name,
            // so the bytes are known in advance.
            assertArrayEquals("file logo.png".getBytes("UTF-8"), in.readAllBytes());
        }
    }

    @Test
    public void missingDownloadIsReported() {
        // On 404, download returns null instead of a stream, and the failure appears in the log
        // read back through ShadowLog.
        assertNull(HttpConnection.download(adContext.getErrorReporter(), server.baseUrl() + "nothing"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Code:404")));
    }

    /**
     * Installs a connected NetworkInfo of the given type and subtype as the active network, then
     * returns the code detected for it.
     */
    private int typeOf(int type, int subtype) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(adContext.getConnectivityManager()).setActiveNetworkInfo(info);
        return NetworkChecker.detectNetworkType(adContext.getContext());
    }
}
