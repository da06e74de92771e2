/*
 * SQLite open helper for the single httpLog table, opened at a file path the caller supplies
 * rather than at DATABASE_NAME. Schema changes in either direction drop and recreate the table.
 * Any change to DATABASE_VERSION therefore discards every stored log row.
 */
package com.syvotro.android.http_logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HttpLogDataBaseHelper extends SQLiteOpenHelper {
    /**
     * Raising or lowering this runs onUpgrade or onDowngrade on the next open, and both wipe the
     * table.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * Used only as the table name in the SQL below; the database file name comes from dbPath.
     */
    private static final String DATABASE_NAME = "httpLog";

    public HttpLogDataBaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, DATABASE_VERSION);
    }

    private static final String TYPE_INT = " INT";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_REAL = " REAL";
    private static final String TYPE_DOUBLE = " DOUBLE";
    private static final String TYPE_DATE = " DATE";
    private static final String TYPE_BLOB = " BLOB";

    private static final String COMMA = ",";

    /**
     * _id is the primary key, which is what the gateway's replace uses to overwrite a row. The
     * DATE columns get SQLite NUMERIC affinity, so the long times written by the gateway stay
     * numeric and compare as numbers in starttime queries.
     */
    private static final String SQL_CREATE_OFFLINE_ORDER_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DATABASE_NAME + " (" +
                    "_id TEXT PRIMARY KEY" + COMMA +
                    "url TEXT" + COMMA +
                    "starttime" + TYPE_DATE + COMMA +
                    "endtime" + TYPE_DATE + COMMA +
                    "code TEXT" + COMMA +
                    "duration TEXT" + COMMA +
                    "tag TEXT" + COMMA +
                    "request TEXT" + COMMA +
                    "response TEXT" +
                    " )";

    private static final String SQL_DROP_OFFLINE_ORDER_TABLE =
            "DROP TABLE IF EXISTS " + DATABASE_NAME;


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_OFFLINE_ORDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_OFFLINE_ORDER_TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_OFFLINE_ORDER_TABLE);
        onCreate(db);
    }
}
