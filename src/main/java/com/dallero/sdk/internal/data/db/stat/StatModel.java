/*
 * Keeps rows of TABLE_AD_STAT. insert writes them from a StatRecord, and they are then changed
 * column by column against their KEY_ID. Each setter builds ContentValues for its columns and
 * calls the inherited update with a KEY_ID condition. addEvent instead reads the row first and
 * appends to its JSON event list. Rows leave through markDone one at a time or flush all at once,
 * and readRecord rebuilds a StatRecord from a cursor, optionally releasing the connection.
 */
package com.dallero.sdk.internal.data.db.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dallero.sdk.internal.data.db.BaseModel;
import com.dallero.sdk.internal.data.db.ModelType;
import com.dallero.sdk.internal.data.db.QueryRequest;
import com.dallero.sdk.ha.hA.AdRecord;
import com.dallero.sdk.util.Logger;

import java.util.Vector;

import org.json.JSONArray;

public class StatModel extends BaseModel implements StatRepository {
    private ModelType modelType = ModelType.STAT_MODEL;

    public StatModel(SQLiteOpenHelper helper, Context context, Vector<QueryRequest> queue) {
        super(helper, context, queue);
    }

    /**
     * Returns the inherited insert's row id, or -1 when a SQLiteConstraintException is caught and
     * logged.
     */
    public long insert(StatRecord statRecord) {
        ContentValues values = toValues(statRecord);
        long statId = -1;
        try {
            statId = super.insert("TABLE_AD_STAT", values, modelType);
        } catch (SQLiteConstraintException ex) {
            Logger.log("StatModel: " + ex.toString(), Log.INFO);
        }
        return statId;
    }

    /**
     * With no ORDER BY this returns whichever row SQLite yields first, or null for an empty table;
     * the connection is released afterwards.
     */
    public StatRecord getLastStat() {
        Cursor cursor = super.rawQuery("SELECT * FROM TABLE_AD_STAT  limit 1;", null, modelType);
        return readRecord(cursor, true);
    }

    /**
     * The numeric id is concatenated into the query; the result is that row or null, with the
     * connection released.
     */
    public StatRecord findById(long id) {
        Cursor cursor = super.rawQuery("SELECT * FROM TABLE_AD_STAT  WHERE KEY_ID =" + id + "  ;", null, modelType);
        return readRecord(cursor, true);
    }

    public void setPositionViewed(long id, int positionViewed) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_POSITION_VIEWED", positionViewed);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    /**
     * Returns true only when the inherited update reports a count above zero, so false means no
     * row has this KEY_ID.
     */
    public boolean setViewPercent(long id, int viewPercent) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_VIEW_PERCENT", viewPercent);
        return super.update("TABLE_AD_STAT", values, condition, null, modelType) > 0;
    }

    /**
     * Writes all three progress columns in a single update, so they change together.
     */
    public void setProgress(long id, int viewPercent, int actionCode, int positionViewed) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_VIEW_PERCENT", viewPercent);
        values.put("KEY_ACTION_CODE", actionCode);
        values.put("KEY_POSITION_VIEWED", positionViewed);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    public void setViewPercentAndAction(long id, int viewPercent, int actionCode) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_VIEW_PERCENT", viewPercent);
        values.put("KEY_ACTION_CODE", actionCode);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    /**
     * Takes rtrg before id, the reverse of the argument order in the other setters.
     */
    public void setRtrg(int rtrg, long id) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_RTRG", rtrg);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);

    }

    public void setActionCode(long id, int actionCode) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_ACTION_CODE", actionCode);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    /**
     * successForCloseAd is stored in KEY_STATE next to the closed flag.
     */
    public void setAdClosed(long id, int adClosed, int successForCloseAd) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_AD_CLOSED", adClosed);
        values.put("KEY_STATE", successForCloseAd);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    public void setMuted(long id, int isMuted) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_MUTED", isMuted);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    public void setVideoQuality(long id, int quality) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_VIDEO_QUALITY", quality);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    /**
     * Appends event to the JSON array held in KEY_EVENT: stored ["start"] plus event "end" becomes
     * ["start","end"]. Null or unparsable text starts a fresh empty array, so that earlier text is
     * replaced. When no row has this id nothing is written, but release still runs.
     */
    public void addEvent(long id, String event) {
        // The read passes false, so the connection is released only after the update below.
        StatRecord record = readRecord(super.rawQuery("SELECT * FROM TABLE_AD_STAT  WHERE KEY_ID =" + id + "  ;", null, modelType),
                false);
        if (record != null) {
            String eventText = record.getEvent();
            JSONArray eventList;
            try {
                eventList = new JSONArray(eventText);
            } catch (Exception e) {
                eventList = new JSONArray();
            }
            eventList.put(event);
            Logger.log("Add Event:" + event + ", to eventList:" + eventList.toString());
            String condition = " KEY_ID  = " + id + " ";
            ContentValues values = new ContentValues();
            values.put("KEY_EVENT", eventList.toString());
            super.update("TABLE_AD_STAT", values, condition, null, modelType);
        }
        super.release();
    }

    /**
     * Only ever sets KEY_SKIP_CLICKED to 1; nothing here clears it.
     */
    public void setSkipClicked(long id) {
        String condition = " KEY_ID  = " + id + " ";
        ContentValues values = new ContentValues();
        values.put("KEY_SKIP_CLICKED", 1);
        super.update("TABLE_AD_STAT", values, condition, null, modelType);
    }

    /**
     * Deletes the row and logs how many rows the delete reported.
     */
    public void markDone(long id) {
        String whereClause = " KEY_ID  = " + id + " ";
        int affected = super.delete("TABLE_AD_STAT", whereClause, null, modelType);
        Logger.log("Done with ->" + affected, 1);
    }

    /**
     * Deletes every stat row, once the statistics have been sent.
     */
    public void flush() {
        super.delete("TABLE_AD_STAT", null, null, modelType);
    }

    protected StatRecord readRecord(Cursor cursor, boolean shouldCloseConnection) {
        StatRecord record = null;
        // A null or empty cursor gives null; an unpositioned cursor moves to its first row,
        // otherwise the current row is read.
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.getPosition() == -1) {
                cursor.moveToFirst();
            }
            record = new StatRecord();
            record.setId(cursor.getLong(cursor.getColumnIndex("KEY_ID")));
            record.setUnitCode(cursor.getString(cursor.getColumnIndex("KEY_UNIT_CODE")));
            record.setAdId(cursor.getInt(cursor.getColumnIndex("KEY_AD_ID")));
            record.setTestMode(cursor.getInt(cursor.getColumnIndex("KEY_IS_TEST_MODE")));
            record.setPositionViewed(cursor.getInt(cursor.getColumnIndex("KEY_POSITION_VIEWED")));
            record.setViewPercent(cursor.getInt(cursor.getColumnIndex("KEY_VIEW_PERCENT")));
            record.setVideoQuality(cursor.getInt(cursor.getColumnIndex("KEY_VIDEO_QUALITY")));
            record.setActionCode(cursor.getInt(cursor.getColumnIndex("KEY_ACTION_CODE")));
            record.setAdClosed(cursor.getInt(cursor.getColumnIndex("KEY_AD_CLOSED")));
            record.setMuted(cursor.getInt(cursor.getColumnIndex("KEY_MUTED")));
            record.setToken(cursor.getString(cursor.getColumnIndex("KEY_TOKEN")));
            record.setState(cursor.getInt(cursor.getColumnIndex("KEY_STATE")));
            record.setForceClick(cursor.getInt(cursor.getColumnIndex("KEY_FORCE_CLICK")));
            record.setSkipClicked(cursor.getInt(cursor.getColumnIndex("KEY_SKIP_CLICKED")));
            // KEY_DATE is read as a string here and passed to setDate unchanged.
            record.setDate(cursor.getString(cursor.getColumnIndex("KEY_DATE")));
            record.setEvent(cursor.getString(cursor.getColumnIndex("KEY_EVENT")));
            record.setRtrg(cursor.getInt(cursor.getColumnIndex("KEY_RTRG")));
        }
        if (shouldCloseConnection) {
            super.release();
        }
        return record;
    }

    /**
     * Casts to StatRecord, so any other AdRecord throws ClassCastException; KEY_ID is left out,
     * and KEY_EVENT is stored as given, the text addEvent later parses as a JSON array.
     */
    @Override
    protected ContentValues toValues(AdRecord object) {
        StatRecord record = (StatRecord) object;
        ContentValues cv = new ContentValues();
        cv.put("KEY_AD_ID", record.getAdId());
        cv.put("KEY_TOKEN", record.getToken());
        cv.put("KEY_IS_TEST_MODE", record.getTestMode());
        cv.put("KEY_VIEW_PERCENT", record.getViewPercent());
        cv.put("KEY_POSITION_VIEWED", record.getPositionViewed());
        cv.put("KEY_ACTION_CODE", record.getActionCode());
        cv.put("KEY_MUTED", record.getMuted());
        cv.put("KEY_UNIT_CODE", record.getUnitCode());
        cv.put("KEY_AD_CLOSED", record.getAdClosed());
        cv.put("KEY_SKIP_CLICKED", record.getSkipClicked());
        cv.put("KEY_STATE", record.getState());
        cv.put("KEY_VIDEO_QUALITY", record.getVideoQuality());
        cv.put("KEY_DATE", record.getDate());
        cv.put("KEY_FORCE_CLICK", record.getForceClick());
        cv.put("KEY_EVENT", record.getEvent());
        cv.put("KEY_RTRG", record.getRtrg());
        return cv;
    }
}
