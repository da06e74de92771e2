/*
 * Stores download records in the SQLite table defined by DownloadDatabaseHelper and turns rows
 * back into DownloadEntity objects. Writes go through insert, which replaces any row with the same
 * _id; reads select by completion, by URL, or by a window over all rows in newest-first order.
 * Deletion removes the downloaded file from disk as well as its row, and the age-based cleanup
 * gathers the old rows first and then deletes each one through that same path.
 */
package com.syvotro.android.download_file.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvotro.android.download_file.DownloadEntity;
import com.syvotro.android.download_file.converter.DownLoadStatusConverter;
import com.syvotro.android.file.RootDirUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadDatabaseRepository {
    /**
     * Each method asks it for the writable database, which SQLiteOpenHelper opens or creates on
     * first use, running onCreate or onUpgrade at that point.
     */
    private final DownloadDatabaseHelper dataBaseHelper;

    public DownloadDatabaseRepository(Context context) {
        // The database file lives in a Database folder under the root directory supplied by
        // RootDirUtil, not in the app's default database folder; the directories are created first
        // so that opening the file does not fail on a missing parent.
        String path = RootDirUtil.getInstance().getRootDir().getPath()+"/Database/";
        File file=new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        // Passing a full path as the name makes SQLiteOpenHelper open that file directly; the file
        // itself is named download.
        dataBaseHelper = new DownloadDatabaseHelper(context,path+"download");
    }

    /**
     * Any exception while reading the entity is printed and the values gathered so far are
     * returned, so a partial row can still be written. Status is stored as the enum ordinal taken
     * from DownLoadStatusConverter.getStatusIndex.
     */
    private ContentValues getContentValues(DownloadEntity downloadEntity){
        ContentValues values = new ContentValues();
        try{
            values.put("_id", downloadEntity.getId());
            values.put("url", downloadEntity.getUrl());
            values.put("fileName", downloadEntity.getName());
            values.put("filePath", downloadEntity.getPath());
            values.put("contentLength", downloadEntity.getContentLength());
            values.put("downloadLength", downloadEntity.getDownloadLength());
            values.put("createTime", downloadEntity.getCreateTime());
            values.put("completeTime", downloadEntity.getCompleteTime());
            values.put("status", DownLoadStatusConverter.getStatusIndex(downloadEntity.getStatus()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return values;
    }

    public List<DownloadEntity> getAllUnComplete(){

        // Selects rows whose completeTime equals 0, treating that value as not yet completed; the
        // argument is bound as a string.
        String selection = "completeTime =? ";
        String[] selectionArgs = { "0" };

        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query(
                "download", //表名
                DownloadContract.Entry.ALL_COLUMNS, //行
                selection, //限制的列
                selectionArgs, //限制值
                null, //分组
                null, //筛选
                null //排序
        );
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        // Each row is read inside its own try, so a failing column leaves the rest of that entity
        // at its defaults, and the entity is still added.
        while (cursor.moveToNext()) {
            DownloadEntity downloadEntity = new DownloadEntity();
            try {
                downloadEntity.setId(cursor.getString(cursor.getColumnIndex("_id")));
                downloadEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadEntity.setName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadEntity.setPath(cursor.getString(cursor.getColumnIndex("filePath")));
                downloadEntity.setContentLength(cursor.getLong(cursor.getColumnIndex("contentLength")));
                downloadEntity.setDownloadLength(cursor.getLong(cursor.getColumnIndex("downloadLength")));
                downloadEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                downloadEntity.setCompleteTime(cursor.getLong(cursor.getColumnIndex("completeTime")));
                downloadEntity.setStatus(DownLoadStatusConverter.getStatus(cursor.getInt(cursor.getColumnIndex("status"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadEntities.add(downloadEntity);
        }
        // Only the cursor is closed; the database stays open in the helper for later calls.
        cursor.close();
        return downloadEntities;
    }

    public List<DownloadEntity> getDownloadEntity(String url) {

        // Newest first, so index 0 of the result is the latest record for this URL; an empty list
        // means the URL has no record.
        String sortOrder = "createTime desc";
        String selection = "url =? ";
        String[] selectionArgs = { url };

        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query(
                "download", //表名
                DownloadContract.Entry.ALL_COLUMNS, //行
                selection, //限制的列
                selectionArgs, //限制值
                null, //分组
                null, //筛选
                sortOrder //排序
        );
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        // Places the cursor before the first row so that the loop starts at row one; a fresh
        // cursor already starts there.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            DownloadEntity downloadEntity = new DownloadEntity();
            try {
                downloadEntity.setId(cursor.getString(cursor.getColumnIndex("_id")));
                downloadEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadEntity.setName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadEntity.setPath(cursor.getString(cursor.getColumnIndex("filePath")));
                downloadEntity.setContentLength(cursor.getLong(cursor.getColumnIndex("contentLength")));
                downloadEntity.setDownloadLength(cursor.getLong(cursor.getColumnIndex("downloadLength")));
                downloadEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                downloadEntity.setCompleteTime(cursor.getLong(cursor.getColumnIndex("completeTime")));
                downloadEntity.setStatus(DownLoadStatusConverter.getStatus(cursor.getInt(cursor.getColumnIndex("status"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadEntities.add(downloadEntity);
        }
        cursor.close();
        return downloadEntities;
    }

    public long insert(DownloadEntity downloadEntity) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // replace deletes any row with the same _id and inserts this one, returning the new row
        // ID, or -1 if the write fails.
        long newRowId = db.replace("download", null, getContentValues(downloadEntity));
        return newRowId;
    }

    /**
     * Walks all rows newest first, skips the first page rows, then keeps rows until the running
     * row count reaches ncount; for example, ncount 20 with page 10 returns rows 11 to 20, so page
     * counts rows to skip and ncount is an end position.
     */
    public List<DownloadEntity> getNumbersRecords(int ncount, int page) { //从高到低 显示文件
        String sortOrder = "createTime desc";

        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

        Cursor cursor = db.query(
                "download", //表名
                DownloadContract.Entry.ALL_COLUMNS, //行
                null, //限制的列
                null, //限制值
                null, //分组
                null, //筛选
                sortOrder //排序
        );
        int recordCount = 0;
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            recordCount++;
            if (recordCount <= page) {
                //不处理
                continue;
            }
            DownloadEntity downloadEntity = new DownloadEntity();
            try {
                downloadEntity.setId(cursor.getString(cursor.getColumnIndex("_id")));
                downloadEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadEntity.setName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadEntity.setPath(cursor.getString(cursor.getColumnIndex("filePath")));
                downloadEntity.setContentLength(cursor.getLong(cursor.getColumnIndex("contentLength")));
                downloadEntity.setDownloadLength(cursor.getLong(cursor.getColumnIndex("downloadLength")));
                downloadEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                downloadEntity.setCompleteTime(cursor.getLong(cursor.getColumnIndex("completeTime")));
                downloadEntity.setStatus(DownLoadStatusConverter.getStatus(cursor.getInt(cursor.getColumnIndex("status"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadEntities.add(downloadEntity);
            if (recordCount == ncount) {
                break;
            }
        }
        cursor.close();
        return downloadEntities;
    }


    public void deleteMoreThanFifteenDays() {
        // Fifteen days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000, which still fits in
        // the int arithmetic used before widening to long.
        long time = 15 * 24 * 3600 * 1000;
        long createTime = new Date().getTime() - time;
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

        // Rows created at or before the cutoff count as old; the cutoff is bound as a decimal
        // string of epoch milliseconds.
        String selection = "createTime<=?" ;
        String[] selectionArgs = {createTime + ""};
        Cursor cursor = db.query(
                "download", //表名
                DownloadContract.Entry.ALL_COLUMNS, //行
                selection, //限制的列
                selectionArgs, //限制值
                null, //分组
                null, //筛选
                null //排序
        );
        List<DownloadEntity> downloadEntities = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadEntity downloadEntity = new DownloadEntity();
            try {
                downloadEntity.setId(cursor.getString(cursor.getColumnIndex("_id")));
                downloadEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                downloadEntity.setName(cursor.getString(cursor.getColumnIndex("fileName")));
                downloadEntity.setPath(cursor.getString(cursor.getColumnIndex("filePath")));
                downloadEntity.setContentLength(cursor.getLong(cursor.getColumnIndex("contentLength")));
                downloadEntity.setDownloadLength(cursor.getLong(cursor.getColumnIndex("downloadLength")));
                downloadEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                downloadEntity.setCompleteTime(cursor.getLong(cursor.getColumnIndex("completeTime")));
                downloadEntity.setStatus(DownLoadStatusConverter.getStatus(cursor.getInt(cursor.getColumnIndex("status"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadEntities.add(downloadEntity);
        }
        // The cursor is fully read and closed before any delete runs, so no rows are removed from
        // the table while it is being iterated.
        cursor.close();
        for (DownloadEntity entity : downloadEntities) {
            delete(entity);
        }
    }

    /**
     * The file is removed first, and only when the path names an existing regular file, so a
     * directory at that path is left alone; the row is then deleted by _id whether or not a file
     * was found.
     */
    public void delete(DownloadEntity entity) {

        //删除文件
        File file = new File(entity.getPath());
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        //删除表记录
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        String selection = "_id=?" ;
        String[] selectionArgs = {entity.getId() + ""};
        db.delete("download", selection, selectionArgs);
    }

}
