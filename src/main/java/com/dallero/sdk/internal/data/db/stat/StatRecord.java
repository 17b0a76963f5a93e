/*
 * Holds a field for each column of TABLE_AD_STAT, with a getter and setter for each field except
 * id, which has only a setter. Nothing here checks the values or ranges of the int fields.
 */
package com.dallero.sdk.internal.data.db.stat;

import com.dallero.sdk.ha.hA.AdRecord;

/**
 * A row of TABLE_AD_STAT: how far one shown ad got and what the user did with it.
 */
public class StatRecord extends AdRecord {
    /**
     * long, the type in which SQLiteDatabase.insert returns row ids.
     */
    private long id;
    /**
     * Unit code and ad id tie the record to the ad it was shown for.
     */
    private String unitCode;
    private int adId;
    /**
     * Int flags such as this, adClosed, muted, forceClick and skipClicked match INTEGER columns;
     * no boolean conversion happens here.
     */
    private int testMode;
    /**
     * positionViewed and viewPercent map to KEY_POSITION_VIEWED and KEY_VIEW_PERCENT; their scale
     * is not fixed here.
     */
    private int positionViewed;
    private int viewPercent;
    private int videoQuality;
    private int actionCode;
    private int adClosed;
    private int muted;
    /**
     * Matches KEY_TOKEN, a text column.
     */
    private String token;
    private int state;
    private int forceClick;
    private int skipClicked;
    /**
     * Text, like the KEY_DATE column; no format is enforced.
     */
    private String date;
    /**
     * Matches the KEY_EVENT text column.
     */
    private String event;
    /**
     * Matches KEY_RTRG, an INTEGER column.
     */
    private int rtrg;

    public void setId(long id) {
        this.id = id;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

    public int getPositionViewed() {
        return positionViewed;
    }

    public void setPositionViewed(int positionViewed) {
        this.positionViewed = positionViewed;
    }

    public int getViewPercent() {
        return viewPercent;
    }

    public void setViewPercent(int viewPercent) {
        this.viewPercent = viewPercent;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getAdClosed() {
        return adClosed;
    }

    public void setAdClosed(int adClosed) {
        this.adClosed = adClosed;
    }

    public int getMuted() {
        return muted;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getForceClick() {
        return forceClick;
    }

    public void setForceClick(int forceClick) {
        this.forceClick = forceClick;
    }

    public int getSkipClicked() {
        return skipClicked;
    }

    public void setSkipClicked(int skipClicked) {
        this.skipClicked = skipClicked;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getRtrg() {
        return rtrg;
    }

    public void setRtrg(int rtrg) {
        this.rtrg = rtrg;
    }
}
