/*
 * Declares the operations callers use on stored stat records. insert returns a row id, and every
 * other method except getLastStat and flush addresses a row by such an id.
 */
package com.dallero.sdk.internal.data.db.stat;

/**
 * The stat store as its callers use it.
 */
public interface StatRepository {
    long insert(StatRecord statRecord);

    StatRecord getLastStat();

    StatRecord findById(long id);

    void setPositionViewed(long id, int positionViewed);

    boolean setViewPercent(long id, int viewPercent);

    void setProgress(long id, int viewPercent, int actionCode, int positionViewed);

    void setViewPercentAndAction(long id, int viewPercent, int actionCode);

    /**
     * The id comes second here, unlike every other method of this interface.
     */
    void setRtrg(int rtrg, long id);

    void setActionCode(long id, int actionCode);

    void setAdClosed(long id, int adClosed, int successForCloseAd);

    void setMuted(long id, int isMuted);

    void setVideoQuality(long id, int quality);

    void addEvent(long id, String event);

    void setSkipClicked(long id);

    void markDone(long id);

    void flush();
}
