package com.dallero.sdk.ad.http;

import com.dallero.sdk.internal.data.config.ServerConfig;

/**
 * One request's type (the EndpointUrls event type), HTTP method and the settings its URL is
 * built from.
 */
public class HttpRequestConfig {
    private final int requestType;
    private final HttpMethod method;
    private final ServerConfig config;

    public HttpRequestConfig(int requestType, HttpMethod method, ServerConfig config) {
        this.requestType = requestType;
        this.method = method;
        this.config = config;
    }

    public int getRequestType() {
        return requestType;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        return EndpointUrls.getUrl(config, requestType);
    }
}
