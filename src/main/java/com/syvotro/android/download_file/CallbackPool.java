/*
 * Fans each download event out to every registered wrapper, acting itself as one DownloadCallback
 * that a downloader can report to. The wrappers sit in one list held by a single shared instance,
 * and each wrapper decides through its own matching check whether an event reaches its inner
 * callback.
 */
package com.syvotro.android.download_file;

import com.syvotro.android.download_file.manager.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

public class CallbackPool implements DownloadCallback {

    private static final CallbackPool ourInstance = new CallbackPool();
    private final List<DownloadCallbackWrapper> downloadCallbacks;

    public static CallbackPool getInstance() {
        return ourInstance;
    }

    private CallbackPool() {
        downloadCallbacks = new ArrayList<>();
    }

    @Override
    public void start(DownloadEntity downloadEntity) {
        for (DownloadCallbackWrapper wrapper: downloadCallbacks) {
            wrapper.start(downloadEntity);
        }
    }

    @Override
    public void downloading(DownloadEntity downloadEntity, long speed) {
        for (DownloadCallbackWrapper wrapper: downloadCallbacks) {
            wrapper.downloading(downloadEntity, speed);
        }
    }

    @Override
    public void complete(DownloadEntity downloadEntity) {
        // Complete also tests the match here; the wrapper repeats the same test before forwarding,
        // so a non-matching wrapper is skipped either way.
        for (DownloadCallbackWrapper wrapper: downloadCallbacks) {
            if (wrapper.isMatching(downloadEntity))
                wrapper.complete(downloadEntity);
        }
    }

    @Override
    public void failed(DownloadEntity downloadEntity, String message) {
        for (DownloadCallbackWrapper wrapper: downloadCallbacks) {
            wrapper.failed(downloadEntity, message);
        }
    }

    /**
     * Null is ignored, and a wrapper already in the list, compared by equals, is not added again,
     * so it receives each event once.
     */
    public void add(DownloadCallbackWrapper wrapper) {
        if (wrapper == null) return;
        if (!downloadCallbacks.contains(wrapper))
            downloadCallbacks.add(wrapper);
    }

}
