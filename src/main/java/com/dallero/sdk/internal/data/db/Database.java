/*
 * Opens one SQLite file through SQLiteOpenHelper and builds the ad, package and stat models around
 * it, handing each the same queue. The helper creates the three tables the first time the file is
 * opened. The models read and write those tables by the column names fixed here.
 */
package com.dallero.sdk.internal.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.internal.data.db.addb.AdModel;
import com.dallero.sdk.internal.data.db.packagedb.PackageModel;
import com.dallero.sdk.internal.data.db.stat.StatModel;

import java.util.Vector;

/**
 * The SDK's SQLite database: the loaded ads, the packages of install ads and the ad stats. Its
 * three models share one queue of open calls.
 */
public class Database extends SQLiteOpenHelper {
    /**
     * File name in the app's private database folder; changing it starts a new empty database.
     */
    private static final String NAME = "dallero_sdk.db";
    /**
     * Schema version passed to the helper; onUpgrade runs when this is raised above the stored
     * version.
     */
    private static final int VERSION = 1;

    private final AdModel adTable;
    private final PackageModel packages;
    private final StatModel stats;

    public Database(Context context) {
        super(context, NAME, null, VERSION);
        // Created per Database, so the models of another Database instance do not see these calls.
        Vector<QueryRequest> queue = new Vector<QueryRequest>();
        adTable = new AdModel(this, context, queue);
        packages = new PackageModel(this, context, queue);
        stats = new StatModel(this, context, queue);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per stored ad; the column names must match AdModel's toValues and findAd
        // exactly. KEY_REQUIRED and KEY_PUBLIC_MESSAGE hold booleans as 1 or 0.
        db.execSQL("CREATE TABLE TABLE_AD (KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " KEY_UNIT_CODE TEXT, KEY_CREATED_AT TEXT, KEY_RESPONSE_CODE INTEGER,"
                + " KEY_AD_ID INTEGER, KEY_NAME TEXT, KEY_AD_TYPE INTEGER, KEY_ACTION_TYPE INTEGER,"
                + " KEY_ORIENTATION INTEGER, KEY_HAS_FORCE_LINK INTEGER, KEY_FORCE_LINK_TEXT TEXT,"
                + " KEY_PACKAGE_NAME TEXT, KEY_LOGO TEXT, KEY_ACTION TEXT, KEY_WEB_URL TEXT,"
                + " KEY_LINK TEXT, KEY_TOKEN TEXT, KEY_MARKET_LOGO TEXT, KEY_VERSION_CODE INTEGER,"
                + " KEY_REQUIRED INTEGER, KEY_SMS_NUMBER TEXT, KEY_SMS_TEXT TEXT,"
                + " KEY_LAST_CHANGED TEXT, KEY_PUBLIC_MESSAGE INTEGER)");
        // Columns mirror PackageItem's fields, with the four install and remove flags held as
        // integers.
        db.execSQL("CREATE TABLE TABLE_PACKAGE_INSTALLED (KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " KEY_AD_ID INTEGER, KEY_PACKAGE_NAME TEXT, KEY_AD_UNIT_ID TEXT,"
                + " KEY_MULTIMEDIA_ID INTEGER, KEY_IS_INSTALLED INTEGER, KEY_IS_INSTALL_SENT INTEGER,"
                + " KEY_IS_REMOVED INTEGER, KEY_IS_REMOVE_SENT INTEGER, KEY_PRIZE_ENABLE INTEGER,"
                + " KEY_TOKEN TEXT, KEY_BID INTEGER, KEY_DATE INTEGER, KEY_CREATED_AD TEXT)");
        // Columns mirror StatRecord's fields; KEY_DATE is text here, unlike the package table's
        // integer KEY_DATE.
        db.execSQL("CREATE TABLE TABLE_AD_STAT (KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " KEY_UNIT_CODE TEXT, KEY_AD_ID INTEGER, KEY_IS_TEST_MODE INTEGER,"
                + " KEY_POSITION_VIEWED INTEGER, KEY_VIEW_PERCENT INTEGER, KEY_VIDEO_QUALITY INTEGER,"
                + " KEY_ACTION_CODE INTEGER, KEY_AD_CLOSED INTEGER, KEY_MUTED INTEGER, KEY_TOKEN TEXT,"
                + " KEY_STATE INTEGER, KEY_FORCE_CLICK INTEGER, KEY_SKIP_CLICKED INTEGER,"
                + " KEY_DATE TEXT, KEY_EVENT TEXT, KEY_RTRG INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public AdModel getAdTable() {
        return adTable;
    }

    public PackageModel getPackages() {
        return packages;
    }

    public StatModel getStats() {
        return stats;
    }
}
