/*
 * Wraps the SQLiteOpenHelper's insert, update, delete, raw SQL and query calls for the ad, package
 * and stat models. Every wrapper adds a QueryRequest before touching the database. Removal through
 * done is what may close the helper, so a caller that skips release after a query keeps the
 * connection open for all three models.
 */
package com.dallero.sdk.internal.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.ha.hA.AdRecord;

import java.util.Vector;

/**
 * Base of the models. Each call enters a QueryRequest in the queue the models share: a write
 * leaves it as soon as it is done, a query when its reader calls release(). The connection is
 * closed whenever the queue is left empty.
 */
public abstract class BaseModel {
    private final SQLiteOpenHelper helper;
    private final Context context;
    /**
     * The same Vector instance is handed to all three models by Database.
     */
    private final Vector<QueryRequest> queue;

    protected BaseModel(SQLiteOpenHelper helper, Context context, Vector<QueryRequest> queue) {
        this.helper = helper;
        this.context = context;
        this.queue = queue;
    }

    protected abstract ContentValues toValues(AdRecord object);

    protected long insert(String table, ContentValues values, ModelType modelType) {
        QueryRequest request = open(QueryType.INSERT, modelType);
        try {
            // insertOrThrow raises SQLException on failure; the finally still removes the entry,
            // so a failed write never blocks closing.
            return helper.getWritableDatabase().insertOrThrow(table, null, values);
        } finally {
            done(request);
        }
    }

    protected Cursor rawQuery(String sql, String[] selectionArgs, ModelType modelType) {
        // The entry is not removed here because the returned cursor must stay usable, and closing
        // the helper now would invalidate it.
        open(QueryType.SELECT, modelType);
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs,
                         ModelType modelType) {
        QueryRequest request = open(QueryType.UPDATE, modelType);
        try {
            return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
        } finally {
            done(request);
        }
    }

    protected int delete(String table, String whereClause, String[] whereArgs, ModelType modelType) {
        QueryRequest request = open(QueryType.DELETE, modelType);
        try {
            return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
        } finally {
            done(request);
        }
    }

    /**
     * Takes the caller's QueryRequest instead of building one, so the caller picks its query type
     * and model.
     */
    protected void execute(String sql, QueryRequest request) {
        queue.add(request);
        try {
            helper.getWritableDatabase().execSQL(sql);
        } finally {
            done(request);
        }
    }

    /**
     * Ends the oldest open query.
     */
    protected void release() {
        synchronized (queue) {
            // Vector iterates in insertion order, so the first SELECT found is the oldest. done
            // removes it mid-iteration, which works only because the loop returns at once. The
            // lock is reentrant, so done's own synchronized block does not deadlock.
            for (QueryRequest request : queue) {
                if (request.getQueryType() == QueryType.SELECT) {
                    done(request);
                    return;
                }
            }
        }
    }

    private QueryRequest open(QueryType queryType, ModelType modelType) {
        QueryRequest request = new QueryRequest(queryType, modelType);
        queue.add(request);
        return request;
    }

    private void done(QueryRequest request) {
        synchronized (queue) {
            queue.remove(request);
            if (queue.isEmpty()) {
                helper.close();
            }
        }
    }
}
