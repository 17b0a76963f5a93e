package com.dallero.sdk.core;

/**
 * One statistics period: when it started, its install state and the last ad action taken.
 */
public class Session {
    private final Timing timing = new Timing();
    private final InstallState installState = new InstallState();
    private String lastAction;

    public Timing getTiming() {
        return timing;
    }

    public InstallState getInstallState() {
        return installState;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }
}
