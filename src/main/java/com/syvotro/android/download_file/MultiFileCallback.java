/*
 * Tracks a set of URLs as one batch and reports when each of them has ended, whether completed or
 * failed. Events for listed URLs go to the inner callback first; then the URL is struck from the
 * pending list and its entity recorded, and once the list is empty onAllComplete receives the
 * recorded entities.
 */
package com.syvotro.android.download_file;

import com.syvotro.android.download_file.manager.DownloadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MultiFileCallback extends DownloadCallbackWrapper {

    /**
     * Pending URLs; the list shrinks as downloads end, and it is also what isMatching checks.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<DownloadEntity> finishedEntities = new ArrayList<>();

    public MultiFileCallback(List<String> urls, DownloadCallback callback) {
        super(callback);
        if (urls != null)
            this.urls.addAll(urls);
    }

    @Override
    public void start(DownloadEntity downloadEntity) {
        super.start(downloadEntity);
    }

    @Override
    public void downloading(DownloadEntity downloadEntity, long speed) {
        super.downloading(downloadEntity, speed);
    }

    @Override
    public void complete(DownloadEntity downloadEntity) {
        super.complete(downloadEntity);
        checkComplete(downloadEntity);
    }

    @Override
    public void failed(DownloadEntity downloadEntity, String message) {
        super.failed(downloadEntity, message);
        checkComplete(downloadEntity);
    }

    public void setUrls(List<String> urls) {
        this.urls.clear();
        if (urls != null)
            this.urls.addAll(urls);
    }

    @Override
    protected boolean isMatching(DownloadEntity downloadEntity) {
        return urls.contains(downloadEntity.getUrl());
    }

    /**
     * Runs only for a URL still pending, so onAllComplete fires once, when the last one ends, and
     * never if the list starts empty. remove drops a single occurrence, so a URL listed twice
     * needs two ending events.
     */
    private void checkComplete(DownloadEntity downloadEntity) {
        if (isMatching(downloadEntity)) {
            boolean removed = urls.remove(downloadEntity.getUrl());
            if (removed)
                finishedEntities.add(downloadEntity);
            if (urls.isEmpty())
                onAllComplete(Collections.unmodifiableList(finishedEntities));
        }
    }

    public abstract void onAllComplete(List<DownloadEntity> downloadEntities);
}
