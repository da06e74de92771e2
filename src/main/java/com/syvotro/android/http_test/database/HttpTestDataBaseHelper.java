/*
 * SQLiteOpenHelper for a single httpTest table at schema version 1. onCreate runs the CREATE TABLE
 * statement, and an upgrade drops and recreates the table.
 */
package com.syvotro.android.http_test.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the httpTest table, using dbPath as the database name.
 */
public class HttpTestDataBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing databases, which discards every stored
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "httpTest";

    /**
     * IF NOT EXISTS keeps onCreate harmless when the table is already present; _id is an
     * auto-increment key.
     */
    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "tag TEXT," +
                    "url TEXT," +
                    "date DATE," +
                    "count TEXT," +
                    "request_type TEXT" +
                    " )";

    public HttpTestDataBaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table first and then recreates it, so the schema matches SQL_CREATE_TABLE, but
        // the old data is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
