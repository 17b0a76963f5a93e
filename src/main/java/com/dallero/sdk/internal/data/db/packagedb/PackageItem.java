/*
 * Plain holder for one package row, read by InstallTracker to decide whether to send an install or
 * removal report.
 */
package com.dallero.sdk.internal.data.db.packagedb;

import com.dallero.sdk.ha.hA.AdRecord;

/**
 * A row of TABLE_PACKAGE_INSTALLED: the package an ad asks to install and the flags of its
 * install and removal. The int flags are 1 when set.
 */
public class PackageItem extends AdRecord {
    /**
     * id and several other fields have no setter; being package-private, they can be assigned only
     * by code in this package.
     */
    int id;
    int adId;
    int prizeEnable;
    int multimediaId;
    String packageName;
    String token;
    String adUnitId;
    /**
     * The four status flags are ints, not booleans, so callers compare them with 0 and 1, as
     * InstallTracker does.
     */
    int installed;
    int installSent;
    int removed;
    int removeSent;
    int bid;
    int date;
    String createdAt;

    public int getId() {
        return id;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getPrizeEnable() {
        return prizeEnable;
    }

    public int getMultimediaId() {
        return multimediaId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Despite the is prefix, this returns the int flag, not a boolean.
     */
    public int isInstalled() {
        return installed;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public int isInstallSent() {
        return installSent;
    }

    public int isRemoved() {
        return removed;
    }

    public void setRemoved(int removed) {
        this.removed = removed;
    }

    public int isRemoveSent() {
        return removeSent;
    }

    public void setRemoveSent(int removeSent) {
        this.removeSent = removeSent;
    }

    public int getBid() {
        return bid;
    }

    public int getDate() {
        return date;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
