package com.dallero.sdk.adview.adutils;

/**
 * Implemented by the app to hear the server's verdict on an ad token.
 */
public interface VerifyTokenListener {
    enum TokenResult {
        SUCCESS, TOKEN_NOT_FOUND, TOKEN_EXPIRED, NOT_USED, INTERNAL_ERROR
    }

    void onTokenVerified(TokenResult result);
}
