/*
 * Wraps the httpLog SQLite database with insert, lookup by id, by tag and by time window, and
 * age-based deletion, all over the same nine columns. One lazily created instance owns the open
 * helper. Its constructor needs Files to have a root directory and Activities to supply a Context,
 * because the database file lives at rootDir/Database/httpLog. Reads build an HttpLogEntity from
 * each cursor row, and list queries share the find method, which orders by starttime descending
 * when the selection gives no order.
 */
package com.syvotro.android.http_logger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.file.singleton.Files;
import com.melvenex.canteen.activity.singleton.Activities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpLogDatabaseGateway {

    private static HttpLogDatabaseGateway instance;

    /**
     * Synchronized so concurrent first calls create only one helper. The constructor is public,
     * though, so separate instances with their own helper can still be made.
     */
    public static synchronized HttpLogDatabaseGateway getInstance() {
        if (instance == null) {
            instance = new HttpLogDatabaseGateway();
        }
        return instance;
    }

    private final HttpLogDataBaseHelper dataBaseHelper;

    public HttpLogDatabaseGateway() {
        // The path is read once, so a later setRootDir does not move the database of a gateway
        // that already exists.
        String path = Files.getInstance().getRootDir().getPath() + "/Database/";
        File file = new File(path);
        // The directory must exist before SQLite can create the file at path plus httpLog.
        if (!file.exists()) {
            file.mkdirs();
        }
        dataBaseHelper = new HttpLogDataBaseHelper(Activities.getInstance().getContext(), path + "httpLog");
    }

    private ContentValues getContentValues(HttpLogEntity entity) {
        ContentValues values = new ContentValues();
        // Anything a getter throws is caught here. Values put before the failure are kept, so a
        // partial row can still be inserted.
        try {
            values.put("_id", entity.getId());
            values.put("url", entity.getUrl());
            values.put("starttime", entity.getStartTime());
            values.put("endtime", entity.getEndTime());
            values.put("code", entity.getCode());
            values.put("duration", entity.getDuration());
            values.put("request", entity.getRequest());
            values.put("response", entity.getResponse());
            values.put("tag", entity.getTag());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return values;
    }

    public long insert(HttpLogEntity entity) {
        long entityId = 0;
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // replace inserts the row, or first deletes any existing row with the same _id. It returns
        // the new row id, or -1 on error.
        entityId = db.replace("httpLog", null, getContentValues(entity));
        return entityId;
    }

    public HttpLogEntity findId(String id) {
        String selection = "_id" + " =? ";
        // A null id becomes the text "null" through String.valueOf(Object).
        String[] selectionArgs = new String[]{String.valueOf(id)};
        String[] columns = new String[]{
                "_id",
                "url",
                "starttime",
                "endtime",
                "code",
                "duration",
                "request",
                "response",
                "tag"
        };
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query("httpLog", columns, selection, selectionArgs, null, null, null);
        // Places the cursor before the first row so that the first moveToNext lands on row one.
        cursor.moveToPosition(-1);
        HttpLogEntity entity = null;
        // _id is the primary key, so at most one row matches. null is returned when no row matches
        // or when building the entity throws.
        while (cursor.moveToNext()) {
            try {
                entity = HttpLogEntity.newBuilder()
                        .id(cursor.getString(cursor.getColumnIndex("_id")))
                        .url(cursor.getString(cursor.getColumnIndex("url")))
                        .startTime(cursor.getLong(cursor.getColumnIndex("starttime")))
                        .endTime(cursor.getLong(cursor.getColumnIndex("endtime")))
                        .duration(cursor.getLong(cursor.getColumnIndex("duration")))
                        .code(cursor.getInt(cursor.getColumnIndex("code")))
                        .request(cursor.getString(cursor.getColumnIndex("request")))
                        .response(cursor.getString(cursor.getColumnIndex("response")))
                        .tag(cursor.getString(cursor.getColumnIndex("tag")))
                        .build();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        cursor.close();
        return entity;
    }

    public List<HttpLogEntity> findTag(String tag) {
        SqLiteSelection selection = SqLiteSelection.create()
                .equalTo("tag", tag)
                .build();
        return find(selection);
    }

    /**
     * begin and end are exclusive bounds on starttime, and 0 leaves that side open. For example,
     * begin 1000 with end 0 selects starttime > 1000. At most 500 rows come back, newest first
     * through find's default order.
     */
    public List<HttpLogEntity> findByTime(long begin, long end) {
        SqLiteSelection.Builder builder = SqLiteSelection.create()
                .limit(500);
        if (begin != 0 && end != 0) {
            builder.greaterThan("starttime", String.valueOf(begin))
                    .and()
                    .lessThan("starttime", String.valueOf(end));
        } else if (begin != 0) {
            builder.greaterThan("starttime", String.valueOf(begin));
        } else if (end != 0) {
            builder.lessThan("starttime", String.valueOf(end));
        }
        return find(builder.build());
    }

    private List<HttpLogEntity> find(SqLiteSelection sqLiteSelection) {
        List<HttpLogEntity> entities = new ArrayList<>();
        String[] columns = new String[]{
                "_id",
                "url",
                "starttime",
                "endtime",
                "code",
                "duration",
                "request",
                "response",
                "tag"
        };
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // The having clause is always null. A missing orderBy falls back to starttime descending,
        // so callers get the newest rows first.
        Cursor cursor = db.query("httpLog",
                columns,
                sqLiteSelection.getSelection(),
                sqLiteSelection.getArgs(),
                sqLiteSelection.getGroupBy(),
                null,
                sqLiteSelection.getOrderBy() == null ? "starttime" + " desc" : sqLiteSelection.getOrderBy(),
                sqLiteSelection.getLimit());
        cursor.moveToPosition(-1);

        while (cursor.moveToNext()) {
            // Reset for each row, so a failed build adds a null element to the list instead of
            // repeating the previous entity. Callers may therefore see nulls.
            HttpLogEntity entity = null;
            try {
                entity = HttpLogEntity.newBuilder()
                        .id(cursor.getString(cursor.getColumnIndex("_id")))
                        .url(cursor.getString(cursor.getColumnIndex("url")))
                        .startTime(cursor.getLong(cursor.getColumnIndex("starttime")))
                        .endTime(cursor.getLong(cursor.getColumnIndex("endtime")))
                        .duration(cursor.getLong(cursor.getColumnIndex("duration")))
                        .code(cursor.getInt(cursor.getColumnIndex("code")))
                        .request(cursor.getString(cursor.getColumnIndex("request")))
                        .response(cursor.getString(cursor.getColumnIndex("response")))
                        .tag(cursor.getString(cursor.getColumnIndex("tag")))
                        .build();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            entities.add(entity);
        }
        cursor.close();
        return entities;
    }

    public void deleteMoreThanFifteenDays() {
        // 15 days in milliseconds
        long deleteTime = new Date().getTime() - 1296000000L;
        SQLiteDatabase deleteDatabase = dataBaseHelper.getWritableDatabase();
        if (deleteDatabase == null) {
            return;
        }
        // Deletes rows whose starttime is at or before the cutoff, including rows stored with a
        // start time of 0.
        String whereClause = "starttime" + "<=?";
        String[] whereArgs = new String[]{deleteTime + ""};
        deleteDatabase.delete("httpLog", whereClause, whereArgs);
    }
}
