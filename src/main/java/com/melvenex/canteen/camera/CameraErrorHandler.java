/*
 * Passes each handleError call straight to the Callback given at construction; there is no null
 * check, so the callback must be non-null.
 */
package com.melvenex.canteen.camera;

/**
 * 相机出错（或USB相机插拔）时交给回调处理
 */
public class CameraErrorHandler {

    private final Callback callback;

    public CameraErrorHandler(Callback callback) {
        this.callback = callback;
    }

    public void handleError() {
        callback.onError();
    }

    public interface Callback {

        void onError();
    }
}
