/*
 * Checks that AdUnit and AdObject parse their JSON replies and that both survive being written to
 * and read back from a Parcel. Copies are compared through fields, so every value that toString
 * prints must match after the round trip.
 */
package com.dallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallero.sdk.ad.engine.request.UnitType;
import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.ad.model.AdUnit;
import com.dallero.sdk.util.ErrorReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * Errors passed to this reporter only go to the log, which the not-JSON test reads back.
     */
    private final ErrorReporter errorReporter = new ErrorReporter();

    @Test
    public void unitSettingsAreParsed() {
        // The type arrives as "Rewarded", capitalised, and must still map to REWARD. The name
        // contains the letters "null" and must be kept as given. This rewarded unit with a time
        // value reports isTimeSet false, while the interstitial below reports true, so the flag
        // depends on more than the value's type.
        AdUnit rewarded = new AdUnit().parseResponse(errorReporter,
                "{\"unit_code\":\"u1\",\"name\":\"annulled\",\"type\":\"Rewarded\","
                        + "\"skip_enable\":true,"
                        + "\"value\":{\"type\":\"time\",\"value\":\"15\"}}");
        assertEquals(UnitType.REWARD, rewarded.getType());
        assertEquals("annulled", rewarded.getName());
        assertTrue(rewarded.isSkipEnable());
        assertEquals("15", rewarded.getValue());
        assertFalse(rewarded.isTimeSet());

        AdUnit interstitial = new AdUnit().parseResponse(errorReporter,
                "{\"type\":\"interstitial\",\"value\":{\"type\":\"time\",\"value\":\"5\"}}");
        assertEquals(UnitType.INTERSTITIAL, interstitial.getType());
        assertTrue(interstitial.isTimeSet());
    }

    @Test
    public void unitBodyThatIsNotJsonIsReported() {
        // parseResponse returns the unit instead of throwing. It leaves the type null and adType
        // 0, and logs the error.
        AdUnit unit = new AdUnit().parseResponse(errorReporter, "<html>");
        assertNull(unit.getType());
        assertEquals(0, unit.getAdType());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("AdUnit.parse")));
    }

    @Test
    public void unitSettingsSurviveAParcel() {
        // Sets the flags and ad_type so that the parcel round trip covers booleans and ints as
        // well as strings.
        AdUnit unit = new AdUnit().parseResponse(errorReporter,
                "{\"name\":\"n\",\"unit_code\":\"u1\",\"ad_type\":3,\"close_enable\":true,"
                        + "\"timer_on_close\":true,\"has_forcelink\":true,\"type\":\"interstitial\","
                        + "\"value\":{\"type\":\"time\",\"value\":\"5\"}}");
        AdUnit copy = throughParcel(unit, AdUnit.CREATOR);
        assertEquals(fields(unit), fields(copy));

        // A unit with no type checks that a null type also survives the parcel.
        AdUnit typeless = new AdUnit().parseResponse(errorReporter, "{\"name\":\"n\"}");
        assertEquals(fields(typeless), fields(throughParcel(typeless, AdUnit.CREATOR)));
    }

    @Test
    public void parsedAdSurvivesAParcel() {
        AdObject ad = new AdObject().parseResponse(errorReporter,
                "{\"ad\":4,\"title\":\"T\",\"type\":2,\"action_type\":1,\"token\":\"tk\","
                        + "\"package\":\"com.example\",\"version_code\":9,\"required\":true,"
                        + "\"is_public\":true,\"destination\":\"123\",\"last_update\":\"x\"}");
        // The unit code is not part of the ad JSON, so it is set after parsing and must survive
        // the parcel too.
        ad.setUnitCode("u1");
        AdObject copy = throughParcel(ad, AdObject.CREATOR);
        assertEquals(fields(ad), fields(copy));
        assertEquals("tk", copy.getToken());
    }

    /** The toString text without the base record's identity hash. */
    private static String fields(Object object) {
        String text = object.toString();
        // Keeps the text before the last "} ". If toString contains no "} ", lastIndexOf gives -1
        // and substring throws.
        return text.substring(0, text.lastIndexOf("} "));
    }

    private static <T extends Parcelable> T throughParcel(T object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; otherwise createFromParcel would read from its
        // end.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
