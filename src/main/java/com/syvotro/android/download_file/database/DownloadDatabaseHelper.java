/*
 * Defines the SQLite schema for the download table and opens it through Android's
 * SQLiteOpenHelper. A fresh database gets the full table, status column included; an older one is
 * upgraded by adding that column, and the error raised when the column already exists is caught
 * and logged.
 */
package com.syvotro.android.download_file.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "FileDownloadDatabase";
    /**
     * Raising this above the version stored in an existing database file makes SQLiteOpenHelper
     * call onUpgrade on the next open.
     */
    static final int DATABASE_VERSION = 2;

    private static final String COMMA = ",";
    private static final String TYPE_BLOB = " BLOB";
    private static final String TYPE_TEXT = " TEXT";
    private static final String TYPE_REAL = " REAL";
    private static final String TYPE_DATE = " DATE";
    private static final String TYPE_INT = " INT";
    /**
     * _id is a TEXT primary key, so the repository's replace call overwrites a row with the same
     * _id instead of adding a second one.
     */
    private static final String SQL_CREATE_FACE_TABLE =
            "CREATE TABLE IF NOT EXISTS download (" +
                    "_id" + TYPE_TEXT + " PRIMARY KEY" + COMMA +
                    "url" + TYPE_TEXT + COMMA +
                    "fileName" + TYPE_TEXT + COMMA +
                    "filePath" + TYPE_TEXT + COMMA +
                    "contentLength" + TYPE_TEXT + COMMA +
                    "downloadLength" + TYPE_TEXT + COMMA +
                    "createTime" + TYPE_DATE + COMMA +
                    "completeTime" + TYPE_DATE + COMMA +
                    "status" + TYPE_INT +
                    " )";

    private static final String SQL_ADD_STATUS = "ALTER TABLE download ADD COLUMN status INT";

    public DownloadDatabaseHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public DownloadDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_FACE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            sqLiteDatabase.execSQL(SQL_ADD_STATUS);
        } catch (Exception e) {
            Log.i("DownloadDatabaseHelper", "下载表已存在status字段");
        }
    }

}
