/*
 * Contract for putting the download records screen on display and taking it down.
 */
package com.syvotro.android.download_file.ui;

/**
 * 下载记录界面
 */
public interface DownloadRecordsUi {
    void showUi();

    void removeUi();
}
