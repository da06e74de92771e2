/*
 * Filters download events for one inner callback: each of the four events is passed on only when
 * the subclass's isMatching accepts the entity and the inner callback is non-null, so a null
 * callback drops everything.
 */
package com.syvotro.android.download_file;

import com.syvotro.android.download_file.manager.DownloadCallback;

public abstract class DownloadCallbackWrapper implements DownloadCallback {

    private final DownloadCallback callback;

    public DownloadCallbackWrapper(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Called once per event by every forwarding method below, and once more by CallbackPool before
     * complete.
     */
    abstract protected boolean isMatching(DownloadEntity downloadEntity);

    @Override
    public void start(DownloadEntity downloadEntity) {
        if (isMatching(downloadEntity))
            if (callback != null)
                callback.start(downloadEntity);
    }

    @Override
    public void downloading(DownloadEntity downloadEntity, long speed) {
        if (isMatching(downloadEntity))
            if (callback != null)
                callback.downloading(downloadEntity, speed);
    }

    @Override
    public void complete(DownloadEntity downloadEntity) {
        if (isMatching(downloadEntity))
            if (callback != null)
                callback.complete(downloadEntity);
    }

    @Override
    public void failed(DownloadEntity downloadEntity, String message) {
        if (isMatching(downloadEntity))
            if (callback != null)
                callback.failed(downloadEntity, message);
    }

}
