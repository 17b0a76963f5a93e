package com.dallero.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallero.sdk.ad.http.HttpMethod;
import com.dallero.sdk.ad.http.HttpRequestConfig;
import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.ha.verify.SystemRequest;
import com.dallero.sdk.internal.data.config.ServerConfig;

import adserver.StubAdServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in ad server and an AdContext pointed at it, as an app would. */
public abstract class StubServerTest {
    protected StubAdServer server;
    protected AdContext adContext;

    @Before
    public void startServer() throws Exception {
        server = new StubAdServer();
        adContext = newAdContext();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected AdContext newAdContext() {
        return new AdContext(RuntimeEnvironment.getApplication(),
                new ServerConfig(server.baseUrl(), 30, 3), "app-token");
    }

    /** A system request of this type carrying one token, as the SDK's parts build them. */
    protected SystemRequest systemRequest(int type, String token) throws Exception {
        SystemRequest request = new SystemRequest(adContext,
                new HttpRequestConfig(type, HttpMethod.POST, adContext.getSettings()));
        request.setParameters(new JSONObject().put("token", token));
        return request;
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
