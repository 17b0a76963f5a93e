/*
 * Tags which model opened a queued database call.
 */
package com.dallero.sdk.internal.data.db;

public enum ModelType {
    AD_MODEL, PACKAGE_MODEL, STAT_MODEL
}
