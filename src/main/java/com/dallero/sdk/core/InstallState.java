/*
 * Three independent string fields, each null until its setter runs; nothing here checks or links
 * them.
 */
package com.dallero.sdk.core;

/**
 * The packages whose install and removal reports the server has answered in this session.
 */
public class InstallState {
    /**
     * Lives inside Session, so clearSession discards all three values along with it.
     */
    private String installPackage;
    private String installReferrer;
    private String installSource;

    public String getInstallPackage() {
        return installPackage;
    }

    public void setInstallPackage(String installPackage) {
        this.installPackage = installPackage;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallSource() {
        return installSource;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }
}
