/*
 * Contract for the view that shows the preview. setCamera attaches the camera and removeCamera
 * detaches it, and both may throw. destroy tears the view down.
 */
package com.melvenex.canteen.camera;

import android.hardware.Camera;

/**
 * 显示预览的视图
 */
public interface PreviewUi {

    /**
     * 视图可以显示预览时回调onReady，视图销毁时回调onDestroy
     */
    void checkIfReady(Callback callback);

    void setCamera(Camera camera) throws Exception;

    void removeCamera(Camera camera) throws Exception;

    void destroy();

    interface Callback {

        void onReady();

        void onDestroy();
    }
}
