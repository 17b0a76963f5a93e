/*
 * Holds a session's start time, zero until setStartTime is called.
 */
package com.dallero.sdk.core;

public class Timing {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
