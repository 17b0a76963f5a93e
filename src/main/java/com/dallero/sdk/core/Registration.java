package com.dallero.sdk.core;

/**
 * The device id the server gave this app; pending until a register reply gives one.
 */
public class Registration {
    private int did;
    private boolean pending = true;
    private boolean active;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
