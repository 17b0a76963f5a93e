package com.dallero.sdk.internal.data.config;

/**
 * Settings the app passes in: the ad server's base URL (ending with "/"), how many minutes a
 * loaded ad stays valid, and after how many days a stored package row is cleaned up.
 */
public class ServerConfig {
    private final String baseUrl;
    private final int cacheValidity;
    private final int cleanupDays;

    public ServerConfig(String baseUrl, int cacheValidity, int cleanupDays) {
        this.baseUrl = baseUrl;
        this.cacheValidity = cacheValidity;
        this.cleanupDays = cleanupDays;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getCacheValidity() {
        return cacheValidity;
    }

    public int getCleanupDays() {
        return cleanupDays;
    }
}
