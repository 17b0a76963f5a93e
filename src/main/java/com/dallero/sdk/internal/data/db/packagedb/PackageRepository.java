/*
 * Declares the package store's operations: inserting, finding and updating rows, the four status
 * flag setters, and the cleanup deletions.
 */
package com.dallero.sdk.internal.data.db.packagedb;

import com.dallero.sdk.internal.data.config.ServerConfig;
import com.dallero.sdk.util.ErrorReporter;

import java.util.Vector;

/**
 * The package store as its callers use it.
 */
public interface PackageRepository {
    boolean insert(PackageItem packageItem);

    Vector<PackageItem> getAllPackages();

    PackageItem findByPackageName(String pkgName);

    void update(PackageItem old, PackageItem object);

    void markInstalled(int id);

    void markRemoved(int id);

    void markRemoveSent(int id);

    void markInstallSent(int packageEntryId);

    /**
     * InstallTracker passes today as whole days since the epoch for packageExpireDate, along with
     * the settings and error reporter.
     */
    void cleanUp(ServerConfig serverConfig, ErrorReporter errorReporter, int packageExpireDate);

    void deleteExpired(int expireDate);

    void deleteDuplicates();

    void deleteById(int id);
}
