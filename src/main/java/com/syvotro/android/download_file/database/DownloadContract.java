/*
 * Column names of the download table, kept in a holder class that cannot be instantiated.
 */
package com.syvotro.android.download_file.database;

/**
 * 下载记录表 download 的列
 */
public final class DownloadContract {

    private DownloadContract() {
    }

    public static final class Entry {
        /**
         * The columns are listed in one fixed order, with _id first and status last.
         */
        public static final String[] ALL_COLUMNS = {
                "_id", "url", "fileName", "filePath", "contentLength", "downloadLength", "createTime", "completeTime", "status"
        };
    }
}
