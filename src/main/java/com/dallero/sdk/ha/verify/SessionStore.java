/*
 * Writes the three Registration fields to a private preferences file and reads them back into a
 * fresh AdContext's Registration.
 */
package com.dallero.sdk.ha.verify;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallero.sdk.core.AdContext;
import com.dallero.sdk.core.Registration;

/**
 * Keeps the registration in SharedPreferences, so that the app's next AdContext starts with it.
 */
public class SessionStore {
    private static final String PREFERENCES = "dallero_sdk_session";

    public static void save(AdContext adContext) {
        Registration registration = adContext.getRegistration();
        // apply writes in the background, so save returns before the file is on disk.
        preferences(adContext).edit()
                .putInt("did", registration.getDid())
                .putBoolean("pending", registration.isPending())
                .putBoolean("active", registration.isActive())
                .apply();
    }

    public static void load(AdContext adContext) {
        SharedPreferences preferences = preferences(adContext);
        Registration registration = adContext.getRegistration();
        // Each default is the current value, so a missing key leaves the Registration as
        // constructed: on first run did stays 0 and pending stays true.
        registration.setDid(preferences.getInt("did", registration.getDid()));
        registration.setPending(preferences.getBoolean("pending", registration.isPending()));
        registration.setActive(preferences.getBoolean("active", registration.isActive()));
    }

    private static SharedPreferences preferences(AdContext adContext) {
        return adContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
