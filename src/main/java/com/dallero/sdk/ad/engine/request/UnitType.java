/*
 * Two kinds of ad unit: rewarded or interstitial.
 */
package com.dallero.sdk.ad.engine.request;

public enum UnitType {
    REWARD, INTERSTITIAL
}
