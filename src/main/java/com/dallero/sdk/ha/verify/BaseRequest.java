package com.dallero.sdk.ha.verify;

/**
 * A request the SDK sends on its own behalf.
 */
public abstract class BaseRequest {
    public abstract void execute();
}
