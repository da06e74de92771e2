/*
 * Stores and queries HTTP test records in a SQLite table named httpTest, kept in a Database folder
 * under the app's root directory. One shared instance owns the helper. insert turns a model into
 * ContentValues. The query methods build a SqLiteSelection and hand it to find, which runs the
 * query and maps each row back to a model. deleteMoreThanThirtyDays removes old rows by their date
 * column.
 */
package com.syvotro.android.http_test.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.file.singleton.Files;
import com.syvotro.android.http_test.model.HttpTestModel;
import com.melvenex.canteen.activity.singleton.Activities;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpTestDatabaseGateway {
    private static HttpTestDatabaseGateway instance;
    private final HttpTestDataBaseHelper dataBaseHelper;

    /**
     * Synchronized, so concurrent first calls through this method create only one gateway and one
     * helper.
     */
    public static synchronized HttpTestDatabaseGateway getInstance() {
        if (instance == null) {
            instance = new HttpTestDatabaseGateway();
        }
        return instance;
    }

    public HttpTestDatabaseGateway() {
        String filePath = Files.getInstance().getRootDir().getPath() + "/Database/";
        File file = new File(filePath);
        // The folder is created first so that the database file Database/httpTest can be opened
        // inside it.
        if (!file.exists()) {
            file.mkdirs();
        }
        dataBaseHelper = new HttpTestDataBaseHelper(Activities.getInstance().getContext(), filePath + "httpTest");
    }

    private ContentValues getContentValues(HttpTestModel httpTestModel) {
        ContentValues contentValues = new ContentValues();
        // If a getter fails, the error is printed and the values gathered before it are still
        // returned.
        try {
            contentValues.put("tag", httpTestModel.getTag());
            contentValues.put("url", httpTestModel.getUrl());
            contentValues.put("date", httpTestModel.getDate());
            contentValues.put("count", httpTestModel.getCount());
            contentValues.put("request_type", httpTestModel.getRequestType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    public long insert(HttpTestModel httpTestModel) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // replace inserts the row, or replaces an existing one on a key conflict; it returns the
        // new row id, or -1 on error.
        long id = db.replace("httpTest", null, getContentValues(httpTestModel));
        return id;
    }

    public List<HttpTestModel> getALLData() {
        SqLiteSelection sqLiteSelection = SqLiteSelection.create()
                .orderBy("date")
                .build();
        return find(sqLiteSelection);
    }

    public List<HttpTestModel> findTag(String tag) {
        SqLiteSelection sqLiteSelection = SqLiteSelection.create()
                .equalTo("tag", tag)
                .build();
        return find(sqLiteSelection);
    }

    public List<HttpTestModel> findDate(Date date) {
        Long startTime = 0L;
        Long endTime = 0L;

        // Formatting to yyyyMMdd and parsing back drops the time of day, which gives midnight of
        // that day in the default time zone. The range then runs from that midnight to midnight
        // plus 86,400,000 ms. A null date leaves both bounds at 0.
        if (date != null) {
            try {
                String pattern = "yyyyMMdd";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                String pickerStartTime = format.format(date);
                date = format.parse(pickerStartTime);
                startTime = date.getTime();
                endTime = startTime + 86400000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        SqLiteSelection sqLiteSelection = SqLiteSelection.create()
                .greaterThan("date", String.valueOf(startTime))
                .lessThan("date", String.valueOf(endTime))
                .build();
        return find(sqLiteSelection);
    }

    private List<HttpTestModel> find(SqLiteSelection sqLiteSelection) {
        List<HttpTestModel> list = new ArrayList<>();

        String[] projection = {
                "_id",
                "tag",
                "url",
                "date",
                "count",
                "request_type"
        };

        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query("httpTest",
                projection,
                sqLiteSelection.getSelection(),
                sqLiteSelection.getArgs(),
                sqLiteSelection.getGroupBy(),
                null,
                sqLiteSelection.getOrderBy() == null ? "date desc" : sqLiteSelection.getOrderBy(),
                sqLiteSelection.getLimit());
        // Rewinding to before the first row lets the loop visit every row with moveToNext; on an
        // empty result it runs zero times.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            HttpTestModel vehicle = new HttpTestModel();
            try {
                vehicle.setId(cursor.getString(cursor.getColumnIndex("_id")));
                vehicle.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                vehicle.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                vehicle.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                vehicle.setCount(cursor.getString(cursor.getColumnIndex("count")));
                vehicle.setRequestType(cursor.getString(cursor.getColumnIndex("request_type")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(vehicle);
        }
        cursor.close();
        return list;
    }

    public void deleteMoreThanThirtyDays() {
        // 30L forces long arithmetic, because 30·24·60·60·1000 = 2,592,000,000, which exceeds the
        // int maximum of 2,147,483,647.
        long date = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;

        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String selection = "date<=?";
        String[] selectionArgs = { date + "" };
        // Deletes every row whose date is at or before the cutoff of now minus 30 days.
        db.delete("httpTest", selection, selectionArgs);
    }
}
