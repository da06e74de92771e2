/*
 * Per-entity download events for listeners: start, progress with speed, completion, or failure
 * with a message; the callback wrappers filter these by entity.
 */
package com.syvotro.android.download_file.manager;

import com.syvotro.android.download_file.DownloadEntity;

public interface DownloadCallback {
    void start(DownloadEntity downloadEntity);

    /**
     * @param speed 字节每秒
     */
    void downloading(DownloadEntity downloadEntity, long speed);

    void complete(DownloadEntity downloadEntity);

    void failed(DownloadEntity downloadEntity, String message);
}
