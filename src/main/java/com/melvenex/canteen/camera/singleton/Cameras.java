/*
 * Process-wide facade for the camera layer. init and destroy register and unregister the USB
 * receiver against an Activity. Each open overload builds a CameraRequest from an index, an
 * optional preview wrapper and a listener, then funnels into open(CameraRequest). That method
 * fetches a CameraUtil from CameraPool on a background executor and asks it to start preview.
 * close hands the id straight to the pool.
 */
package com.melvenex.canteen.camera.singleton;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;

import com.melvenex.canteen.camera.CameraPool;
import com.melvenex.canteen.camera.CameraRequest;
import com.melvenex.canteen.camera.CameraUsbReceiver;
import com.melvenex.canteen.camera.CameraUtil;
import com.melvenex.canteen.camera.OnPreviewListener;
import com.melvenex.canteen.camera.SurfaceViewPreview;
import com.melvenex.canteen.camera.TextureViewPreview;
import com.melvenex.canteen.executor.singleton.Executors;

public class Cameras {
    private static final Cameras ourInstance = new Cameras();

    private Cameras() {
    }

    public static Cameras getInstance() {
        return ourInstance;
    }

    public void init(Activity context) {
        CameraUsbReceiver.getInstance().register(context);
    }

    public void destroy(Activity context) {
        CameraUsbReceiver.getInstance().unregister(context);
    }

    public void close(int cameraId) {
        CameraPool.getInstance().closeCamera(cameraId);
    }

    /**
     * The SurfaceView is wrapped in SurfaceViewPreview, so readiness and binding follow that
     * class's holder-based rules.
     */
    public void open(int cameraId, SurfaceView surfaceView, OnPreviewListener listener) {
        open(CameraRequest.create()
                .index(cameraId)
                .previewUi(new SurfaceViewPreview(surfaceView))
                .previewListener(listener)
                .build());
    }

    /**
     * Same flow as the SurfaceView overload but wrapped in TextureViewPreview.
     */
    public void open(int cameraId, TextureView textureView, OnPreviewListener listener) {
        open(CameraRequest.create()
                .index(cameraId)
                .previewUi(new TextureViewPreview(textureView))
                .previewListener(listener)
                .build());
    }

    /**
     * Builds the request with only an index and listener, leaving its preview UI unset.
     */
    public void open(int cameraId, OnPreviewListener listener) {
        open(CameraRequest.create()
                .index(cameraId)
                .previewListener(listener)
                .build());
    }

    public void open(final CameraRequest request) {
        // Pool lookup and preview start run off the calling thread. open returns before the camera
        // is opened or any preview starts.
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                CameraUtil cameraUtil = CameraPool.getInstance().getCamera(request);
                cameraUtil.requestStartPreview();
            }
        });
    }
}
