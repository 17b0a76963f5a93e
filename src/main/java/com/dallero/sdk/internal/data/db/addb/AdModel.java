/*
 * Stores and loads AdObject rows in TABLE_AD through BaseModel's queued wrappers. toValues maps
 * each AdObject field to its column, and findAd reads the same columns back by name. saveAd only
 * inserts, so callers remove a unit's old row first to keep one per unit. findAd closes its cursor
 * and then calls release, which ends the query's entry in the shared queue.
 */
package com.dallero.sdk.internal.data.db.addb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.ad.model.AdObject;
import com.dallero.sdk.ha.hA.AdRecord;
import com.dallero.sdk.internal.data.db.BaseModel;
import com.dallero.sdk.internal.data.db.ModelType;
import com.dallero.sdk.internal.data.db.QueryRequest;

import java.util.Vector;

/**
 * Keeps the loaded ads in TABLE_AD, one for each unit code, until they are shown or expire.
 */
public class AdModel extends BaseModel {
    /**
     * Passed with every call so each queue entry records that it came from this model.
     */
    private ModelType modelType = ModelType.AD_MODEL;

    public AdModel(SQLiteOpenHelper helper, Context context, Vector<QueryRequest> queue) {
        super(helper, context, queue);
    }

    public void saveAd(AdObject adObject) {
        super.insert("TABLE_AD", toValues(adObject), modelType);
    }

    /**
     * Returns the ad stored for this unit, or null when there is none.
     */
    public AdObject findAd(String unitCode) {
        // The unit code is bound as an argument rather than spliced into the SQL.
        Cursor cursor = super.rawQuery("SELECT * FROM TABLE_AD WHERE KEY_UNIT_CODE = ?",
                new String[]{unitCode}, modelType);
        AdObject ad = null;
        // Only the first matching row is read; with no match the cursor is empty and null is
        // returned.
        if (cursor.moveToFirst()) {
            ad = new AdObject();
            // Columns are looked up by name, so they must match the names in Database.onCreate; a
            // missing name gives index -1.
            ad.setUnitCode(cursor.getString(cursor.getColumnIndex("KEY_UNIT_CODE")));
            ad.setCreatedAt(cursor.getString(cursor.getColumnIndex("KEY_CREATED_AT")));
            ad.setResponseCode(cursor.getInt(cursor.getColumnIndex("KEY_RESPONSE_CODE")));
            ad.setId(cursor.getInt(cursor.getColumnIndex("KEY_AD_ID")));
            ad.setName(cursor.getString(cursor.getColumnIndex("KEY_NAME")));
            ad.setAdType(cursor.getInt(cursor.getColumnIndex("KEY_AD_TYPE")));
            ad.setActionType(cursor.getInt(cursor.getColumnIndex("KEY_ACTION_TYPE")));
            ad.setOrientation(cursor.getInt(cursor.getColumnIndex("KEY_ORIENTATION")));
            ad.setHasForceLink(cursor.getInt(cursor.getColumnIndex("KEY_HAS_FORCE_LINK")));
            ad.setForceLinkText(cursor.getString(cursor.getColumnIndex("KEY_FORCE_LINK_TEXT")));
            ad.setPackageName(cursor.getString(cursor.getColumnIndex("KEY_PACKAGE_NAME")));
            ad.setLogo(cursor.getString(cursor.getColumnIndex("KEY_LOGO")));
            ad.setAction(cursor.getString(cursor.getColumnIndex("KEY_ACTION")));
            ad.setWebUrl(cursor.getString(cursor.getColumnIndex("KEY_WEB_URL")));
            ad.setLink(cursor.getString(cursor.getColumnIndex("KEY_LINK")));
            ad.setToken(cursor.getString(cursor.getColumnIndex("KEY_TOKEN")));
            ad.setMarketLogo(cursor.getString(cursor.getColumnIndex("KEY_MARKET_LOGO")));
            ad.setVersionCode(cursor.getInt(cursor.getColumnIndex("KEY_VERSION_CODE")));
            // Stored as an integer; only 1 counts as true, and any other value reads as false.
            ad.setRequired(cursor.getInt(cursor.getColumnIndex("KEY_REQUIRED")) == 1);
            ad.setSmsNumber(cursor.getString(cursor.getColumnIndex("KEY_SMS_NUMBER")));
            ad.setSmsText(cursor.getString(cursor.getColumnIndex("KEY_SMS_TEXT")));
            ad.setLastChanged(cursor.getString(cursor.getColumnIndex("KEY_LAST_CHANGED")));
            ad.setPublicMessage(cursor.getInt(cursor.getColumnIndex("KEY_PUBLIC_MESSAGE")) == 1);
        }
        // The cursor is closed before release because release may close the helper, which an open
        // cursor still depends on. Skipping release would leave this query in the queue and keep
        // the database open.
        cursor.close();
        super.release();
        return ad;
    }

    public void removeAd(String unitCode) {
        // Deletes every row with this unit code; with none it changes nothing.
        super.delete("TABLE_AD", "KEY_UNIT_CODE = ?", new String[]{unitCode}, modelType);
    }

    @Override
    protected ContentValues toValues(AdRecord object) {
        // Only AdObject is accepted; any other AdRecord throws ClassCastException.
        AdObject ad = (AdObject) object;
        ContentValues cv = new ContentValues();
        cv.put("KEY_UNIT_CODE", ad.getUnitCode());
        cv.put("KEY_CREATED_AT", ad.getCreatedAt());
        cv.put("KEY_RESPONSE_CODE", ad.getResponseCode());
        cv.put("KEY_AD_ID", ad.getId());
        cv.put("KEY_NAME", ad.getName());
        cv.put("KEY_AD_TYPE", ad.getAdType());
        cv.put("KEY_ACTION_TYPE", ad.getActionType());
        cv.put("KEY_ORIENTATION", ad.getOrientation());
        cv.put("KEY_HAS_FORCE_LINK", ad.getHasForceLink());
        cv.put("KEY_FORCE_LINK_TEXT", ad.getForceLinkText());
        cv.put("KEY_PACKAGE_NAME", ad.getPackageName());
        cv.put("KEY_LOGO", ad.getLogo());
        cv.put("KEY_ACTION", ad.getAction());
        cv.put("KEY_WEB_URL", ad.getWebUrl());
        cv.put("KEY_LINK", ad.getLink());
        cv.put("KEY_TOKEN", ad.getToken());
        cv.put("KEY_MARKET_LOGO", ad.getMarketLogo());
        cv.put("KEY_VERSION_CODE", ad.getVersionCode());
        // Boolean values are bound as 1 or 0, which findAd reads back with the == 1 test.
        cv.put("KEY_REQUIRED", ad.isRequired());
        cv.put("KEY_SMS_NUMBER", ad.getSmsNumber());
        cv.put("KEY_SMS_TEXT", ad.getSmsText());
        cv.put("KEY_LAST_CHANGED", ad.getLastChanged());
        cv.put("KEY_PUBLIC_MESSAGE", ad.isPublicMessage());
        return cv;
    }
}
