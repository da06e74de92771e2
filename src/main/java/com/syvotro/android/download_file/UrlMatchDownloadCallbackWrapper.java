/*
 * Callback wrapper that passes on only events for entities whose url equals the one given at
 * construction.
 */
package com.syvotro.android.download_file;

import com.syvotro.android.download_file.manager.DownloadCallback;

/**
 * 只接收该地址的任务的事件
 */
public class UrlMatchDownloadCallbackWrapper extends DownloadCallbackWrapper {
    private final String url;

    public UrlMatchDownloadCallbackWrapper(DownloadCallback callback, String url) {
        super(callback);
        this.url = url;
    }

    @Override
    protected boolean isMatching(DownloadEntity downloadEntity) {
        // A null filter url matches nothing, and the comparison is exact, so a difference in case
        // or a trailing slash does not match.
        return url != null && url.equals(downloadEntity.getUrl());
    }
}
