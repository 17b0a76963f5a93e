/*
 * Stores and prunes rows of TABLE_PACKAGE_INSTALLED, one per PackageItem, through the insert,
 * query, update and delete helpers inherited from BaseModel. Items become ContentValues in
 * toValues on the way in, and readRecord and readList rebuild them from cursors on the way out.
 * Flag methods set a single column to 1 on the row with a given KEY_ID. cleanUp, deleteExpired and
 * deleteDuplicates remove rows by flag state, age and ad id. Read paths call release on the base
 * class once the cursor has been consumed.
 */
package com.dallero.sdk.internal.data.db.packagedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dallero.sdk.internal.data.config.ServerConfig;
import com.dallero.sdk.internal.data.db.BaseModel;
import com.dallero.sdk.internal.data.db.ModelType;
import com.dallero.sdk.internal.data.db.QueryRequest;
import com.dallero.sdk.internal.data.db.QueryType;
import com.dallero.sdk.ha.hA.AdRecord;
import com.dallero.sdk.util.DateUtils;
import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class PackageModel extends BaseModel implements PackageRepository {
    /**
     * Tag passed to the inherited insert, rawQuery, update and delete calls; deleteDuplicates
     * builds its QueryRequest with the same constant directly.
     */
    private ModelType modelType = ModelType.PACKAGE_MODEL;

    public PackageModel(SQLiteOpenHelper helper, Context context, Vector<QueryRequest> queue) {
        super(helper, context, queue);
    }

    /**
     * Returns true only when the inherited insert reports a row id above zero; a
     * SQLiteConstraintException is logged at INFO level and yields false instead of propagating.
     */
    public boolean insert(PackageItem packageItem) {
        boolean inserted = false;
        ContentValues values = toValues(packageItem);
        try {
            long rowId = super.insert("TABLE_PACKAGE_INSTALLED", values, modelType);
            if (rowId > 0) {
                inserted = true;
            }
        } catch (SQLiteConstraintException ex) {
            Logger.log("PackagesModel: " + ex.toString(), Log.INFO);
        }
        return inserted;
    }

    public Vector<PackageItem> getAllPackages() {
        Cursor cursor = super.rawQuery("SELECT * FROM TABLE_PACKAGE_INSTALLED", null, modelType);
        return readList(cursor);
    }

    /**
     * sqlEscapeString quotes the name and doubles inner quotes, so O'Neil becomes 'O''Neil'; a
     * null name becomes the text "null" through String.valueOf. Returns the matching row or null,
     * with the connection released.
     */
    public PackageItem findByPackageName(String pkgName) {
        Cursor cursor = super.rawQuery("SELECT * FROM TABLE_PACKAGE_INSTALLED WHERE KEY_PACKAGE_NAME  =  "
                + DatabaseUtils.sqlEscapeString(String.valueOf(pkgName)) + " ", null, modelType);
        return readRecord(cursor, true);
    }

    /**
     * Copies token, ad id, ad unit id, multimedia id and bid from old onto the row whose KEY_ID is
     * object's id; flags and dates stay as stored.
     */
    public void update(PackageItem old, PackageItem object) {
        String condition = " KEY_ID  =  " + object.getId();
        ContentValues cv = new ContentValues();
        cv.put("KEY_TOKEN", old.getToken());
        cv.put("KEY_AD_ID", old.getAdId());
        cv.put("KEY_AD_UNIT_ID", old.getAdUnitId());
        cv.put("KEY_MULTIMEDIA_ID", old.getMultimediaId());
        cv.put("KEY_BID", old.getBid());
        super.update("TABLE_PACKAGE_INSTALLED", cv, condition, null, modelType);
    }

    /**
     * The three methods below follow this same pattern for their own flags, and none of them sets
     * a flag back to 0.
     */
    public void markInstalled(int id) {
        String condition = " KEY_ID  =  " + id;
        ContentValues values = new ContentValues();
        values.put("KEY_IS_INSTALLED", 1);
        super.update("TABLE_PACKAGE_INSTALLED", values, condition, null, modelType);
    }

    public void markRemoved(int id) {
        String condition = " KEY_ID  =  " + id;
        ContentValues values = new ContentValues();
        values.put("KEY_IS_REMOVED", 1);
        super.update("TABLE_PACKAGE_INSTALLED", values, condition, null, modelType);
    }

    public void markRemoveSent(int id) {
        String condition = " KEY_ID  =  " + id;
        ContentValues values = new ContentValues();
        values.put("KEY_IS_REMOVE_SENT", 1);
        super.update("TABLE_PACKAGE_INSTALLED", values, condition, null, modelType);
    }

    public void markInstallSent(int packageEntryId) {
        String condition = " KEY_ID  =  " + packageEntryId;
        ContentValues values = new ContentValues();
        values.put("KEY_IS_INSTALL_SENT", 1);
        super.update("TABLE_PACKAGE_INSTALLED", values, condition, null, modelType);
    }

    /**
     * Rows both removed and reported are deleted. Rows without a creation timestamp get the
     * current time written in. The rest are deleted once the first element from
     * DateUtils.getDifference reaches serverConfig.getCleanupDays(). packageExpireDate is used
     * only when a stored timestamp fails to parse.
     */
    public void cleanUp(ServerConfig serverConfig, ErrorReporter errorReporter, int packageExpireDate) {
        Vector<PackageItem> packages = getAllPackages();
        for (int i = 0; i < packages.size(); i++) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
            String entryId = "KEY_ID =  " + packages.get(i).getId();
            if (packages.get(i).isRemoved() == 1 && packages.get(i).isRemoveSent() == 1) {
                super.delete("TABLE_PACKAGE_INSTALLED", entryId, null, modelType);
            } else {
                // currentDate is formatted and later parsed back with the same pattern, which
                // drops milliseconds so both compared dates have second precision.
                String currentDate = dateFormat.format(new Date());
                Logger.log("item id->" + packages.get(i).getId() + " || created_at->" + packages.get(i).getCreatedAt());
                // "".equals returns false for null, so the null check after it still catches a
                // missing value without throwing.
                if ("".equals(packages.get(i).getCreatedAt()) || packages.get(i).getCreatedAt() == null) {
                    ContentValues values = new ContentValues();
                    values.put("KEY_CREATED_AD", currentDate);
                    super.update("TABLE_PACKAGE_INSTALLED", values, entryId, null, modelType);
                } else {
                    String createdDate = packages.get(i).getCreatedAt();
                    try {
                        Date startDate = dateFormat.parse(createdDate);
                        int[] dayMonthYear = DateUtils.getDifference(startDate, dateFormat.parse(currentDate));
                        // Example: with cleanup days set to 7, a difference of 7 or more deletes
                        // the row, while 6 keeps it.
                        if (dayMonthYear[0] >= serverConfig.getCleanupDays()) {
                            super.delete("TABLE_PACKAGE_INSTALLED", entryId, null, modelType);
                        }
                    } catch (ParseException | NullPointerException e) {
                        errorReporter.report(e, "PackageModel", "databaseCleanUps2");
                        deleteExpired(packageExpireDate);
                    }
                }
            }
        }
    }

    // Deletes uninstalled entries whose date lags behind expireDate, and removals already reported.
    public void deleteExpired(int expireDate) {
        // Example: with expireDate 10, a row with KEY_DATE 7 gives 10 - 7 = 3, above 2, so it is
        // deleted when KEY_IS_INSTALLED is 0; KEY_DATE 9 gives 1 and the row is kept unless it is
        // both removed and remove-sent.
        String condition = "(( "
                + String.valueOf(expireDate) + "  -  KEY_DATE  > 2  OR "
                + String.valueOf(expireDate) + "  -  KEY_DATE  > 71  OR "
                + String.valueOf(expireDate) + "  -  KEY_DATE  > 8871  "
                + ")  AND  KEY_IS_INSTALLED  =  0 ) "
                + "OR  "
                + "(KEY_IS_REMOVED = 1  AND  KEY_IS_REMOVE_SENT =  1 ) ";
        super.delete("TABLE_PACKAGE_INSTALLED", condition, null, modelType);
    }

    /**
     * Keeps one row per KEY_AD_ID. The subquery yields one KEY_ID per ad id group, picked by
     * SQLite because KEY_ID is neither grouped nor aggregated, and every other row is deleted
     * through execute as a raw statement.
     */
    public void deleteDuplicates() {
        String query = "delete FROM TABLE_PACKAGE_INSTALLED"
                + " where KEY_ID not in (SELECT"
                + " KEY_ID FROM TABLE_PACKAGE_INSTALLED"
                + " group by KEY_AD_ID ) ";
        super.execute(query, new QueryRequest(QueryType.DELETE, ModelType.PACKAGE_MODEL));
    }

    public void deleteById(int id) {
        String condition = " KEY_ID  =  " + id;
        super.delete("TABLE_PACKAGE_INSTALLED", condition, null, modelType);
    }

    /**
     * Casts to PackageItem, so any other AdRecord throws ClassCastException; KEY_ID is not put,
     * and the creation timestamp goes to KEY_CREATED_AD, the column cleanUp reads.
     */
    @Override
    protected ContentValues toValues(AdRecord object) {
        PackageItem item = (PackageItem) object;
        ContentValues cv = new ContentValues();
        cv.put("KEY_AD_ID", item.getAdId());
        cv.put("KEY_PACKAGE_NAME", item.getPackageName());
        cv.put("KEY_AD_UNIT_ID", item.getAdUnitId());
        cv.put("KEY_MULTIMEDIA_ID", item.getMultimediaId());
        cv.put("KEY_IS_INSTALLED", item.isInstalled());
        cv.put("KEY_IS_INSTALL_SENT", item.isInstallSent());
        cv.put("KEY_IS_REMOVED", item.isRemoved());
        cv.put("KEY_IS_REMOVE_SENT", item.isRemoveSent());
        cv.put("KEY_PRIZE_ENABLE", item.getPrizeEnable());
        cv.put("KEY_TOKEN", item.getToken());
        cv.put("KEY_BID", item.getBid());
        cv.put("KEY_DATE", item.getDate());
        cv.put("KEY_CREATED_AD", item.getCreatedAt());
        return cv;
    }

    protected PackageItem readRecord(Cursor cursor, boolean shouldCloseConnection) {
        PackageItem record = null;
        // A null or empty cursor yields null. An unpositioned cursor moves to its first row;
        // otherwise the current row is read, which lets readList move the cursor itself.
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.getPosition() == -1) {
                cursor.moveToFirst();
            }
            record = new PackageItem();
            record.id = cursor.getInt(cursor.getColumnIndex("KEY_ID"));
            record.adId = cursor.getInt(cursor.getColumnIndex("KEY_AD_ID"));
            record.prizeEnable = cursor.getInt(cursor.getColumnIndex("KEY_PRIZE_ENABLE"));
            record.multimediaId = cursor.getInt(cursor.getColumnIndex("KEY_MULTIMEDIA_ID"));
            record.packageName = cursor.getString(cursor.getColumnIndex("KEY_PACKAGE_NAME"));
            record.token = cursor.getString(cursor.getColumnIndex("KEY_TOKEN"));
            record.adUnitId = cursor.getString(cursor.getColumnIndex("KEY_AD_UNIT_ID"));
            record.installed = cursor.getInt(cursor.getColumnIndex("KEY_IS_INSTALLED"));
            record.installSent = cursor.getInt(cursor.getColumnIndex("KEY_IS_INSTALL_SENT"));
            record.removed = cursor.getInt(cursor.getColumnIndex("KEY_IS_REMOVED"));
            record.removeSent = cursor.getInt(cursor.getColumnIndex("KEY_IS_REMOVE_SENT"));
            record.bid = cursor.getInt(cursor.getColumnIndex("KEY_BID"));
            record.date = cursor.getInt(cursor.getColumnIndex("KEY_DATE"));
            record.createdAt = cursor.getString(cursor.getColumnIndex("KEY_CREATED_AD"));
        }
        if (shouldCloseConnection) {
            super.release();
        }
        return record;
    }

    /**
     * Rows are read with shouldCloseConnection false so the connection stays open for the loop and
     * is released once at the end; a null or empty cursor gives an empty vector.
     */
    protected Vector<PackageItem> readList(Cursor cursor) {
        Vector<PackageItem> records = new Vector<PackageItem>();
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                do {
                    records.add(readRecord(cursor, false));
                } while (cursor.moveToNext());
            }
        }
        super.release();
        return records;
    }
}
