/*
 * Events from fetching a file's bytes: a start, each received chunk with its time and entity, then
 * completion or a failure with a message.
 */
package com.syvotro.android.download_file.download_file;

import com.syvotro.android.download_file.DownloadEntity;

public interface DownloadFileCallback {
    void start();

    /**
     * @param bytes    这一段的内容
     * @param duration 这一段用的毫秒数
     */
    void downloading(byte[] bytes, long duration, DownloadEntity downloadEntity);

    void complete();

    void failed(String errorMsg);
}
