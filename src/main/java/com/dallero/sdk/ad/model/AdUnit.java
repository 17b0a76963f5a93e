/*
 * Holds the settings of one ad unit read from the server and moves them between JSON and Parcel.
 * parseResponse builds a new AdUnit, reading the flat flags directly and the nested type and value
 * parts in their own try blocks, so a failure there keeps the flags already read. It never calls
 * the PublicResponse parser, so responseCode stays 0 and createdAt stays null after parsing. The
 * Parcel constructor and writeToParcel list the fields in the same order, and both skip the
 * PublicResponse part.
 */
package com.dallero.sdk.ad.model;

import android.os.Parcel;
import android.util.Log;

import com.dallero.sdk.ad.engine.request.UnitType;
import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUnit extends PublicResponse {

    private int id;
    private String name;
    private String unitCode;
    /**
     * Stays null when the JSON has no "type" key; the parcel code writes and reads that null
     * explicitly.
     */
    private UnitType type;
    private String value;
    private String subType;
    /**
     * Computed only for INTERSTITIAL units, and true only when the value object's type is exactly
     * "time".
     */
    private boolean timeSet;
    /**
     * parseResponse never sets unitIndex or unitLabel; they change only through their setters.
     */
    private int unitIndex;
    private String unitLabel;
    private int adType;
    private String createdAt;
    private boolean closeEnable;
    private boolean popupEnable;
    private boolean skipEnable;
    private boolean closeTimerEnable;
    private boolean fullScreen;
    private boolean hasForceLink;
    /**
     * Source tag for ErrorReporter reports from parseResponse.
     */
    private String tag = "AdUnit";

    @Override
    public AdUnit parseResponse(ErrorReporter errorReporter, String response) {
        AdUnit object = new AdUnit();
        JSONObject jobject;
        JSONObject valueObject;
        // Only a "null" that opens the text is removed. Unlike AdObject, empty values are not
        // replaced.
        String cleanedResponse = response.replaceFirst("^null", "");
        try {
            jobject = new JSONObject(cleanedResponse);
            // Logs the whole parsed body at debug level.
            Logger.debug(jobject.toString());
            // The opt getters fall back to 0, an empty string or false, so only the JSONObject
            // constructor can reach the outer catch; on that path every field keeps its default
            // and type stays null.
            object.setId(jobject.optInt("id"));
            object.setName(jobject.optString("name"));
            object.setAdType(jobject.optInt("ad_type"));
            object.setUnitCode(jobject.optString("unit_code"));
            object.setSubType(jobject.optString("sub_type"));
            object.setCloseEnable(jobject.optBoolean("close_enable"));
            object.setPopupEnable(jobject.optBoolean("popup_enable"));
            object.setFullScreen(jobject.optBoolean("full_screen"));
            object.setSkipEnable(jobject.optBoolean("skip_enable"));
            object.setCloseTimerEnable(jobject.optBoolean("timer_on_close"));
            object.setHasForceLink(jobject.optBoolean("has_forcelink"));
            // getString throws when "type" is missing, and this inner catch keeps the flags set
            // above. Example: "Rewarded" gives REWARD, while "banner" or an empty string gives
            // INTERSTITIAL.
            try {
                if ("rewarded".equalsIgnoreCase(
                        jobject.getString("type"))) {
                    object.setType(UnitType.REWARD);
                } else {
                    object.setType(UnitType.INTERSTITIAL);
                }
            } catch (JSONException e) {
                Logger.log("<<<------ Exception on Ad : Error 11134 ------>>>", Log.WARN);
                errorReporter.report(e, tag, "parse");
            }
            try {
                // Needs "value" to be a JSON object. For an INTERSTITIAL unit a missing inner
                // "type" throws before setValue runs, so value stays null; a REWARD unit skips
                // that read and needs only the inner "value".
                valueObject = jobject.getJSONObject("value");
                if (UnitType.INTERSTITIAL.equals(object.getType()))
                    object.setTimeSet("time".equals(valueObject.getString("type")));
                object.setValue(valueObject.getString("value"));
            } catch (JSONException e) {
                Logger.log("<<<------ Exception on Ad : Error 11137 ------>>>", Log.WARN);
                errorReporter.report(e, tag, "parse");
            }
        } catch (JSONException e) {
            Logger.log("<<<------ Exception on Ad : Error 11139 ------>>>", Log.WARN);
            errorReporter.report(e, tag, "parse");
        }
        // Returned after any of the three catches as well, holding whatever fields were set before
        // the failure.
        return object;
    }

    /**
     * Read order must mirror writeToParcel field for field. unitIndex and unitLabel are not in the
     * parcel and come back as defaults, and responseCode is not read either.
     */
    private AdUnit(Parcel in) {
        name = in.readString();
        unitCode = in.readString();
        // A UnitType constant name, as written by type.name(), or null for a unit with no type.
        String typeName = in.readString();
        // valueOf throws IllegalArgumentException for a name that is not a UnitType constant, so
        // renaming a constant breaks reading parcels that carry the former name.
        type = typeName == null ? null : UnitType.valueOf(typeName);
        subType = in.readString();
        value = in.readString();
        // Each boolean is one byte holding 0 or 1, as writeToParcel emits it.
        timeSet = in.readByte() == 1;
        closeEnable = in.readByte() == 1;
        adType = in.readInt();
        popupEnable = in.readByte() == 1;
        skipEnable = in.readByte() == 1;
        closeTimerEnable = in.readByte() == 1;
        createdAt = in.readString();
        hasForceLink = in.readByte() == 1;
        id = in.readInt();
        fullScreen = in.readByte() == 1;
    }

    public AdUnit() {

    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public UnitType getType() {
        return type;
    }

    public void setType(UnitType type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isTimeSet() {
        return timeSet;
    }

    public void setTimeSet(boolean timeSet) {
        this.timeSet = timeSet;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isSkipEnable() {
        return skipEnable;
    }

    public void setSkipEnable(boolean skipEnable) {
        this.skipEnable = skipEnable;
    }

    public boolean isCloseTimerEnable() {
        return closeTimerEnable;
    }

    public void setCloseTimerEnable(boolean closeTimerEnable) {
        this.closeTimerEnable = closeTimerEnable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCloseEnable() {
        return closeEnable;
    }

    public void setCloseEnable(boolean closeEnable) {
        this.closeEnable = closeEnable;
    }

    public boolean isPopupEnable() {
        return popupEnable;
    }

    public void setPopupEnable(boolean popupEnable) {
        this.popupEnable = popupEnable;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isHasForceLink() {
        return hasForceLink;
    }

    public void setHasForceLink(boolean hasForceLink) {
        this.hasForceLink = hasForceLink;
    }

    @Override
    public String toString() {
        // unitCode appears under the label unitId here.
        return "AdUnit{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", unitId='" + unitCode + '\'' +
                ", closeEnable=" + closeEnable +
                ", popupEnable=" + popupEnable +
                ", skipEnable=" + skipEnable +
                ", closeTimerEnable=" + closeTimerEnable +
                ", hasForceLink=" + hasForceLink +
                ", type=" + type +
                ", adType=" + adType +
                ", value='" + value + '\'' +
                ", sub_type='" + subType + '\'' +
                ", isTimeSet=" + timeSet +
                ", isFullScreen=" + fullScreen +
                ", createdAt='" + createdAt + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Starts with name and writes no responseCode, matching the Parcel constructor, which does
        // not call super(in).
        dest.writeString(name);
        dest.writeString(unitCode);
        // The enum is stored by constant name, and a missing type as a null string, so the reader
        // can restore null.
        dest.writeString(type == null ? null : type.name());
        dest.writeString(subType);
        dest.writeString(value);
        dest.writeByte((byte) (timeSet ? 1 : 0));
        dest.writeByte((byte) (closeEnable ? 1 : 0));
        dest.writeInt(adType);
        dest.writeByte((byte) (popupEnable ? 1 : 0));
        dest.writeByte((byte) (skipEnable ? 1 : 0));
        dest.writeByte((byte) (closeTimerEnable ? 1 : 0));
        dest.writeString(createdAt);
        dest.writeByte((byte) (hasForceLink ? 1 : 0));
        dest.writeInt(id);
        dest.writeByte((byte) (fullScreen ? 1 : 0));
    }

    /**
     * Android rebuilds an AdUnit from a parcel through this CREATOR, which hides
     * PublicResponse.CREATOR.
     */
    public static final Creator<AdUnit> CREATOR = new Creator<AdUnit>() {
        @Override
        public AdUnit createFromParcel(Parcel in) {
            return new AdUnit(in);
        }

        @Override
        public AdUnit[] newArray(int size) {
            return new AdUnit[size];
        }
    };
}
