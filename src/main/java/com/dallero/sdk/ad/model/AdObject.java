/*
 * Holds one ad as the server describes it and moves it between JSON, Parcel and the ad table.
 * parseResponse first lets PublicResponse read response_code, then builds a fresh AdObject, stamps
 * createdAt with the current time and copies the JSON keys into fields. AdRequestController later
 * parses that createdAt to decide whether a cached ad may still be shown. The Parcel constructor
 * and writeToParcel form a pair whose field order must match exactly, with the PublicResponse part
 * first.
 */
package com.dallero.sdk.ad.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;

import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdObject extends PublicResponse {

    private int id;
    private String name;
    /**
     * parseResponse never sets endPic; it travels only through the parcel, where a null Bitmap is
     * written and read back as null.
     */
    private Bitmap endPic;
    private int adType;
    private String link;
    private String webUrl;
    private String action;
    private String logo;
    private String marketLogo;
    private int actionType;
    private String packageName;
    private int versionCode;
    private boolean required;
    private int hasForceLink;
    private String forceLinkText;
    private int orientation;
    private String token;
    /**
     * parseResponse does not read unitCode from JSON, so it stays null unless setUnitCode is
     * called.
     */
    private String unitCode;
    /**
     * Only the Parcel constructor sets closeEnable; parseResponse leaves it false.
     */
    private boolean closeEnable;
    private boolean publicMessage;
    private String lastChanged;
    private String smsNumber;
    private String smsText;
    private String createdAt;

    /**
     * Source tag for the ErrorReporter when parsing fails.
     */
    private String tag = "AdObject";

    @Override
    public AdObject parseResponse(ErrorReporter errorReporter, String response) {
        // Only the response code is taken from this call, and the PublicResponse it returns is
        // then dropped. A null response throws here, before any AdObject is made.
        PublicResponse baseResponse = super.parseResponse(errorReporter, response);
        // This pattern must stay identical to the one in AdRequestController.validateCachedAd,
        // which parses createdAt back into a Date; whole seconds are the finest unit kept.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/M/yyyy HH:mm:ss");
        String currentDateAndTime = dateFormat.format(new Date());
        // A new object is filled and returned instead of this one, so parseResponse can be called
        // on any instance, including an empty one.
        AdObject object = new AdObject();
        object.setResponseCode(baseResponse.getResponseCode());
        object.setCreatedAt(currentDateAndTime);
        // do cleanup for this improper response
        String cleanedResponse = response.replaceFirst("^null", "").replace(":,", ":\"\",");
        try {
            JSONObject jobject = new JSONObject(cleanedResponse);
            // The opt getters never throw: a missing key gives 0, an empty string or false, so
            // only the JSONObject constructor can reach the catch. Several keys differ from the
            // field names, such as ad for id, destination for smsNumber and purpose for smsText.
            object.setId(jobject.optInt("ad"));
            object.setName(jobject.optString("title"));
            object.setAdType(jobject.optInt("type"));
            object.setActionType(jobject.optInt("action_type"));
            object.setOrientation(jobject.optInt("orientation"));
            object.setHasForceLink(jobject.optInt("force_link"));
            object.setForceLinkText(jobject.optString("force_txt"));
            object.setPackageName(jobject.optString("package"));
            object.setLogo(jobject.optString("logo"));
            object.setAction(jobject.optString("action"));
            object.setWebUrl(jobject.optString("end_web"));
            object.setLink(jobject.optString("link"));
            object.setToken(jobject.optString("token"));
            object.setMarketLogo(jobject.optString("market_logo"));
            object.setVersionCode(jobject.optInt("version_code"));
            object.setRequired(jobject.optBoolean("required"));
            object.setSmsNumber(jobject.optString("destination"));
            object.setSmsText(jobject.optString("purpose"));
            object.setLastChanged(jobject.optString("last_update"));
            object.setPublicMessage(jobject.optBoolean("is_public"));


        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 11112 ------>>>", Log.WARN);
            // On malformed JSON the object is still returned, with responseCode and createdAt
            // already set and every JSON field at its default.
            errorReporter.report(e, tag, "parse");
        }
        return object;
    }

    /**
     * Reads must follow writeToParcel one for one; super(in) consumes the responseCode int before
     * any field here.
     */
    private AdObject(Parcel in) {
        super(in);
        id = in.readInt();
        name = in.readString();
        orientation = in.readInt();
        link = in.readString();
        adType = in.readInt();
        webUrl = in.readString();
        // This second adType read matches the second adType write in writeToParcel; the two must
        // change together, or every later field shifts by one int.
        adType = in.readInt();
        actionType = in.readInt();
        action = in.readString();
        smsText = in.readString();
        packageName = in.readString();
        hasForceLink = in.readInt();
        // Restores the Bitmap written by writeParcelable, or null when none was written.
        endPic = in.readParcelable(Bitmap.class.getClassLoader());
        createdAt = in.readString();
        token = in.readString();
        unitCode = in.readString();
        // Each boolean is one byte; the writer only emits 0 or 1, so the != 0 test here and the ==
        // 1 tests below read alike.
        closeEnable = in.readByte() != 0;
        forceLinkText = in.readString();
        logo = in.readString();
        publicMessage = (in.readByte() == 1);
        lastChanged = in.readString();
        marketLogo = in.readString();
        smsNumber = in.readString();
        versionCode = in.readInt();
        required = (in.readByte() == 1);
    }

    /**
     * Used by parseResponse and by callers that fill the object through setters; every field
     * starts at 0, null or false.
     */
    public AdObject() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getAdType() {
        return adType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSmsText() {
        return smsText;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getHasForceLink() {
        return hasForceLink;
    }

    public void setHasForceLink(int hasForceLink) {
        this.hasForceLink = hasForceLink;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public boolean isPublicMessage() {
        return publicMessage;
    }

    public void setPublicMessage(boolean publicMessage) {
        this.publicMessage = publicMessage;
    }

    public String getLastChanged() {
        return lastChanged;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }

    public String getForceLinkText() {
        return forceLinkText;
    }

    public void setForceLinkText(String forceLinkText) {
        this.forceLinkText = forceLinkText;
    }

    public String getMarketLogo() {
        return marketLogo;
    }

    public void setMarketLogo(String marketLogo) {
        this.marketLogo = marketLogo;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names, such as mId for id and webURL for webUrl; the
        // super part appends the response code and the AdRecord text.
        return "AdObject{" +
                "mId=" + id +
                ", name='" + name + '\'' +
                ", mEndPic=" + endPic +
                ", mAdType=" + adType +
                ", mLink='" + link + '\'' +
                ", webURL='" + webUrl + '\'' +
                ", mAction='" + action + '\'' +
                ", mLogo='" + logo + '\'' +
                ", marketLogo='" + marketLogo + '\'' +
                ", mActionType=" + actionType +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", isRequired=" + required +
                ", hasForceLink=" + hasForceLink +
                ", forceLinkText='" + forceLinkText + '\'' +
                ", mOrientation=" + orientation +
                ", token='" + token + '\'' +
                ", unitCode='" + unitCode + '\'' +
                ", isCloseEnable=" + closeEnable +
                ", isPublicMessage=" + publicMessage +
                ", lastChanged='" + lastChanged + '\'' +
                ", smsNumber='" + smsNumber + '\'' +
                ", mSmsTxt='" + smsText + '\'' +
                ", createdAt='" + createdAt + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PublicResponse writes responseCode first, and the Parcel constructor reads it back
        // through super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(orientation);
        dest.writeString(link);
        dest.writeInt(adType);
        dest.writeString(webUrl);
        dest.writeInt(adType);
        dest.writeInt(actionType);
        dest.writeString(action);
        dest.writeString(smsText);
        dest.writeString(packageName);
        dest.writeInt(hasForceLink);
        // The same flags are passed on, so the Bitmap is written under the flags given for this
        // parcel.
        dest.writeParcelable(endPic, flags);
        dest.writeString(createdAt);
        dest.writeString(token);
        dest.writeString(unitCode);
        dest.writeByte((byte) (closeEnable ? 1 : 0));
        dest.writeString(forceLinkText);
        dest.writeString(logo);
        dest.writeByte((byte) (publicMessage ? 1 : 0));
        dest.writeString(lastChanged);
        dest.writeString(marketLogo);
        dest.writeString(smsNumber);
        dest.writeInt(versionCode);
        dest.writeByte((byte) (required ? 1 : 0));
    }

    /**
     * Android rebuilds an AdObject from a parcel through this CREATOR, which hides
     * PublicResponse.CREATOR so the result keeps the subclass type and fields.
     */
    public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {
        @Override
        public AdObject createFromParcel(Parcel in) {
            return new AdObject(in);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };
}
