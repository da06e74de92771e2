/*
 * Adapts a SurfaceView to the PreviewUi contract. checkIfReady reports readiness at once if the
 * holder's surface is already valid. Otherwise it registers a holder callback that reports
 * creation and destruction later. setCamera hands the holder to Camera.setPreviewDisplay, so it
 * belongs after onReady. destroy releases the underlying Surface.
 */
package com.melvenex.canteen.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceViewPreview implements PreviewUi {
    private SurfaceView surfaceView;

    public SurfaceViewPreview(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void checkIfReady(final Callback callback) {
        // With no view the callback is never invoked, so a caller waiting for onReady receives
        // nothing.
        if (null == surfaceView) {
            return;
        }
        if (null != surfaceView.getHolder() && null != surfaceView.getHolder().getSurface()
                && surfaceView.getHolder().getSurface().isValid()) {
            callback.onReady();// 已经init完成
        } else {// 添加监听，直至完成init
            // This callback is never removed here, so later recreations of the surface fire
            // onReady and onDestroy again.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() { // 监听
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    callback.onReady();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    callback.onDestroy();
                }
            });
        }
    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        camera.setPreviewDisplay(surfaceView.getHolder());
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {
    }

    @Override
    public void destroy() {
        if (null != surfaceView && null != surfaceView.getHolder() && null != surfaceView.getHolder().getSurface()) {
            surfaceView.getHolder().getSurface().release();
        }
    }

}
