package com.melvenex.canteen.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.decode_code.decoder.ZxingQrCodeDecoder;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.string_to_qr_code.QrCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

    /** Keeps the camera that the preview is set on, so the test can feed frames. */
    static class SeenSurfacePreview extends SurfaceViewPreview {
        volatile Camera camera;

        SeenSurfacePreview(SurfaceView view) {
            super(view);
        }

        @Override
        public void setCamera(Camera camera) throws Exception {
            this.camera = camera;
            super.setCamera(camera);
        }
    }

    /** The luminance plane of an NV21 frame showing the bitmap (chroma left neutral). */
    static byte[] nv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (Color.red(bitmap.getPixel(x, y)) > 128 ? 235 : 16);
            }
        }
        return frame;
    }

    @Test
    public void textBecomesAQrCodeThatDecodesFromAPreviewFrame() {
        Bitmap qr = QrCodes.getInstance().toBitmap("订单 order-9", 240, 240);
        assertEquals(240, qr.getWidth());
        assertEquals("订单 order-9", new ZxingQrCodeDecoder().decode(nv21(qr), 240, 240, ImageFormat.NV21));
        // a blank frame has no code
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(new ZxingQrCodeDecoder().decode(nv21(blank), 120, 120, ImageFormat.NV21));
    }

    @Test
    public void cameraOpensPreviewsIntoASurfaceDeliversFramesAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Permissions.getInstance().init(activity);
        Activities.getInstance().init(activity);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        SurfaceView surface = new SurfaceView(activity);
        SeenSurfacePreview preview = new SeenSurfacePreview(surface);
        AtomicReference<byte[]> frame = new AtomicReference<>();
        AtomicReference<String> frameSize = new AtomicReference<>();
        Cameras.getInstance().open(CameraRequest.create()
                .index(0)
                .params(CameraParams.create().width(300).height(240).build())
                .previewUi(preview)
                .previewListener((data, width, height, format) -> {
                    frame.set(data);
                    frameSize.set(width + "x" + height);
                })
                .build());
        // the preview waits for its surface, which the window creates
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (int i = 0; i < 100 && holder.getCallbacks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = preview.camera;
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(surface.getHolder(), shadowOf(camera).getPreviewDisplay());

        byte[] data = {1, 2, 3};
        shadowOf(camera).invokePreviewCallback(data);
        assertArrayEquals(data, frame.get());
        // of the camera's 320x240 and 640x480, the width nearest the asked 300
        assertEquals("320x240", frameSize.get());
        assertEquals(320, camera.getParameters().getPreviewSize().width);

        Cameras.getInstance().close(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera).isReleased());
    }
}
