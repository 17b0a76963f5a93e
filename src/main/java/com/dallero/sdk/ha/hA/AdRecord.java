package com.dallero.sdk.ha.hA;

/**
 * Base of every record the SDK parses or stores.
 */
public class AdRecord {
}
