/*
 * Builds and holds the state every SDK part shares: settings, token, session, registration,
 * database and an error reporter, plus the app's two listeners. The constructor loads the saved
 * registration from SharedPreferences before opening the database. The three event methods pass
 * results on to the listeners and drop them when none is set.
 */
package com.dallero.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dallero.sdk.adview.adutils.ADResultListener;
import com.dallero.sdk.adview.adutils.AdLoadListener;
import com.dallero.sdk.ha.verify.SessionStore;
import com.dallero.sdk.internal.data.config.ServerConfig;
import com.dallero.sdk.internal.data.db.Database;
import com.dallero.sdk.internal.data.db.stat.StatRepository;
import com.dallero.sdk.util.ErrorReporter;

/**
 * The SDK's start: the app creates one with its settings and token, hands it its listeners and
 * passes it to AdRequestController. Every other part reaches the shared state through it.
 */
public class AdContext {
    private final Context context;
    private final ServerConfig settings;
    private final ErrorReporter errorReporter;
    private final ConnectivityManager connectivityManager;
    private final Auth auth;
    /**
     * Not final because clearSession swaps in a fresh Session.
     */
    private Session session;
    private final Registration registration;
    private final Database database;
    private AdLoadListener adLoadListener;
    private ADResultListener adResultListener;

    public AdContext(Context context, ServerConfig settings, String token) {
        this.context = context;
        this.settings = settings;
        this.errorReporter = new ErrorReporter();
        // Looked up once here, so every caller shares the same manager instance.
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.auth = new Auth(token);
        this.session = new Session();
        this.registration = new Registration();
        // Must come after the context and registration assignments, since load reads both through
        // the getters; it overwrites the new Registration's defaults with any stored values.
        SessionStore.load(this);
        this.database = new Database(context);
    }

    public Context getContext() {
        return context;
    }

    public ServerConfig getSettings() {
        return settings;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public Auth getAuth() {
        return auth;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Replaces rather than resets: code still holding the old Session from getSession keeps its
     * old timing and install state.
     */
    public void clearSession() {
        session = new Session();
    }

    public Registration getRegistration() {
        return registration;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * The stat model from the database, typed as its repository interface.
     */
    public StatRepository getStatistics() {
        return database.getStats();
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setAdResultListener(ADResultListener adResultListener) {
        this.adResultListener = adResultListener;
    }

    /**
     * Each forwarder checks for null, so events raised before a listener is set are lost, not
     * queued.
     */
    public void onAdAvailable(String unitCode, String token) {
        if (adLoadListener != null) {
            adLoadListener.onAdAvailable(unitCode, token);
        }
    }

    public void onLoadError(String unitCode, AdLoadListener.LoadErrorStatus status) {
        if (adLoadListener != null) {
            adLoadListener.onLoadError(unitCode, status);
        }
    }

    public void onAdResult(ADResultListener.ADResult result) {
        if (adResultListener != null) {
            adResultListener.onAdResult(result);
        }
    }
}
