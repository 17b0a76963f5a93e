/*
 * The two HTTP methods a request config can carry.
 */
package com.dallero.sdk.ad.http;

public enum HttpMethod {
    GET, POST
}
