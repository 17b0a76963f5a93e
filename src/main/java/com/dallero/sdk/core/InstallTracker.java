/*
 * Walks every stored package row and asks the PackageManager whether that package is installed
 * now. It posts an install or removal report through a SystemRequest, setting the row's flags
 * before and after each send, then runs cleanUp with today's day number since the epoch.
 */
package com.dallero.sdk.core;

import android.content.pm.PackageManager;

import com.dallero.sdk.ad.http.HttpMethod;
import com.dallero.sdk.ad.http.HttpRequestConfig;
import com.dallero.sdk.ha.verify.SystemRequest;
import com.dallero.sdk.internal.data.db.packagedb.PackageItem;
import com.dallero.sdk.internal.data.db.packagedb.PackageModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the stored packages with what is installed now, reports each install (type 6) and
 * removal (type 7) once, then runs the package store's cleanUp.
 */
public class InstallTracker {

    public static void track(AdContext adContext) {
        PackageModel packages = adContext.getDatabase().getPackages();
        PackageManager packageManager = adContext.getContext().getPackageManager();
        for (PackageItem item : packages.getAllPackages()) {
            boolean installed = isInstalled(packageManager, item.getPackageName());
            // Install case: present now and never reported. A package that is absent and was never
            // marked installed matches neither branch and is left alone.
            if (installed && item.isInstallSent() == 0) {
                packages.markInstalled(item.getId());
                send(adContext, 6, item);
                packages.markInstallSent(item.getId());
            } else if (!installed && item.isInstalled() == 1 && item.isRemoveSent() == 0) {
                packages.markRemoved(item.getId());
                send(adContext, 7, item);
                packages.markRemoveSent(item.getId());
            }
        }
        // Whole days since the epoch in UTC: 86400000 ms is one day, so 172800000 ms gives 2.
        int today = (int) (System.currentTimeMillis() / 86400000L);
        packages.cleanUp(adContext.getSettings(), adContext.getErrorReporter(), today);
    }

    private static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            // Flags 0 requests no extra details; only whether this throws NameNotFoundException is
            // used.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void send(AdContext adContext, int type, PackageItem item) {
        SystemRequest request = new SystemRequest(adContext,
                new HttpRequestConfig(type, HttpMethod.POST, adContext.getSettings()));
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("token", adContext.getAuth().getToken());
            parameters.put("package", item.getPackageName());
        } catch (JSONException e) {
            adContext.getErrorReporter().report(e, "InstallTracker", "send");
        }
        request.setParameters(parameters);
        request.setPackageItem(item);
        request.execute();
    }
}
