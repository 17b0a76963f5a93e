/*
 * Carries the server's response_code and is the base that AdObject and AdUnit extend for JSON
 * parsing and Parcel transfer. Its parcel part is one int, which AdObject reads and writes first
 * through super and AdUnit leaves out.
 */
package com.dallero.sdk.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallero.sdk.ha.hA.AdRecord;
import com.dallero.sdk.util.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicResponse extends AdRecord implements Parcelable {

    private int responseCode;//response_code
    private String tag = "PublicResponse";

    public PublicResponse() {

    }

    protected PublicResponse(Parcel in) {
        // Reads the one int that writeToParcel writes; a subclass that calls super(in) must do so
        // before reading its own fields.
        responseCode = in.readInt();
    }

    /**
     * Rebuilds a plain PublicResponse and reads nothing past the code, so a subclass parcel needs
     * the subclass CREATOR.
     */
    public static final Creator<PublicResponse> CREATOR = new Creator<PublicResponse>() {
        @Override
        public PublicResponse createFromParcel(Parcel in) {
            return new PublicResponse(in);
        }

        @Override
        public PublicResponse[] newArray(int size) {
            return new PublicResponse[size];
        }
    };

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "PublicResponse{" +
                ", responseCode=" + responseCode +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(responseCode);
    }

    /**
     * Returns a new object. A body that is not valid JSON is reported and leaves responseCode at
     * 0, and a missing response_code also gives 0. A null response throws
     * NullPointerException at replaceFirst.
     */
    public PublicResponse parseResponse(ErrorReporter errorReporter, String response) {
        PublicResponse object = new PublicResponse();
        // Removes only a leading null, so null{"response_code":200} parses to code 200.
        String cleanedResponse = response.replaceFirst("^null", "");
        try {
            JSONObject jobject = new JSONObject(cleanedResponse);
            object.setResponseCode(jobject.optInt("response_code"));

        } catch (JSONException e) {
            errorReporter.report(e, tag, "parse");
        }
        return object;
    }
}
