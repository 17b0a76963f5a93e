/*
 * Maps a numeric event type to a full endpoint URL by appending a fixed relative path to the
 * configured base URL; getUrl is the only public entry and returns an empty string for any type
 * outside 1 to 9.
 */
package com.dallero.sdk.ad.http;

import android.support.annotation.NonNull;

import com.dallero.sdk.internal.data.config.ServerConfig;

public class EndpointUrls {
    /**
     * Plain concatenation with no separator added, so the base URL must end in a slash: a base of
     * B/ with method api/v2/load gives B/api/v2/load.
     */
    private static String buildUrl(ServerConfig config, String method) {
        return config.getBaseUrl()+method;
    }

    @NonNull
    public static String getUrl(ServerConfig config, int eventType) {
        String url;

        switch (eventType) {
            case 1:
                url = buildUrl(config, "api/v2/initialize");
                break;
            case 2:
                url = buildUrl(config, "api/v2/register");
                break;
            case 3:
                url = buildUrl(config, "api/v2/load");
                break;
            case 4:
                url = buildUrl(config, "api/v2/show");
                break;
            case 5:
                url = buildUrl(config, "api/v2/statistics");
                break;
            case 6:
                url = buildUrl(config, "api/v2/install");
                break;
            case 7:
                url = buildUrl(config, "api/v2/uninstall");
                break;
            case 8:
                url = buildUrl(config, "api/v2/token-valid");
                break;
            case 9:
                url = buildUrl(config, "api/v2/setsdklog");
                break;
            default:
                url = "";
                break;
        }

        return url;
    }
}
