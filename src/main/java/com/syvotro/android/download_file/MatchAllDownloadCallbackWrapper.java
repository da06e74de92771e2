/*
 * Callback wrapper whose filter accepts every download entity, so the wrapped callback hears about
 * all jobs.
 */
package com.syvotro.android.download_file;

import com.syvotro.android.download_file.manager.DownloadCallback;

/**
 * 接收所有任务的事件
 */
public class MatchAllDownloadCallbackWrapper extends DownloadCallbackWrapper {

    public MatchAllDownloadCallbackWrapper(DownloadCallback callback) {
        super(callback);
    }

    @Override
    protected boolean isMatching(DownloadEntity downloadEntity) {
        return true;
    }
}
