/*
 * Tests the camera package through Robolectric's camera and surface shadows. Test frames are NV21
 * arrays whose luminance plane is drawn from a bitmap or from a zxing bit matrix, with the chroma
 * set to neutral 128. They are fed in through `ShadowCamera` preview callbacks. The surface is
 * created by hand by calling the callbacks the preview registers on the fake holder.
 * `SeenSurfacePreview` exposes the camera the library opened. The tests share the singletons
 * `Permissions`, `Activities`, `Cameras` and `CameraDecode`, so each camera test closes its camera
 * or removes its output ports at the end.
 */
package com.melvenex.canteen.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.melvenex.canteen.decode_code.DecodeOutputPort;
import com.melvenex.canteen.decode_code.DecodeType;
import com.melvenex.canteen.decode_code.singleton.CameraDecode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

    /** Keeps the camera that the preview is set on, so the test can feed frames. */
    static class SeenSurfacePreview extends SurfaceViewPreview {
        /**
         * Set before `super.setCamera` runs, so the camera is kept even when the preview start
         * inside it throws. The failed-start test relies on this.
         */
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
        // An NV21 frame holds a full-size luminance plane followed by half as many chroma bytes.
        // For 240x240 that is 57600 + 28800 = 86400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels whose red channel is above 128 become 235 (light) and all others become
                // 16 (dark), the usual video luminance range.
                frame[y * width + x] = (byte) (Color.red(bitmap.getPixel(x, y)) > 128 ? 235 : 16);
            }
        }
        return frame;
    }

    /** An activity with the camera permission and a back camera 0. */
    private static Activity backCameraActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Permissions.getInstance().init(activity);
        Activities.getInstance().init(activity);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so a request for index 0 finds a camera.
        ShadowCamera.addCameraInfo(0, info);
        return activity;
    }

    /** The window creates the surface once the preview waits for it. */
    private static void createSurface(SurfaceView surface) throws InterruptedException {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Waits up to 100 × 20 ms = 2 s for the preview to register a callback. If none appears,
        // the loop below calls nothing.
        for (int i = 0; i < 100 && holder.getCallbacks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Calls every registered callback, including any added by an earlier open of the same
        // surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void textBecomesAQrCodeThatDecodesFromAPreviewFrame() {
        Bitmap qr = QrCodes.getInstance().toBitmap("订单 order-9", 240, 240);
        assertEquals(240, qr.getWidth());
        // The 240x240 bitmap is turned into an NV21 frame and decoded back to the same text.
        assertEquals("订单 order-9", new ZxingQrCodeDecoder().decode(nv21(qr), 240, 240, ImageFormat.NV21));
        // a blank frame has no code
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(new ZxingQrCodeDecoder().decode(nv21(blank), 120, 120, ImageFormat.NV21));
    }

    @Test
    public void cameraOpensPreviewsIntoASurfaceDeliversFramesAndCloses() throws Exception {
        SurfaceView surface = new SurfaceView(backCameraActivity());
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
        createSurface(surface);
        // The camera the library opened and set on the preview once the surface existed.
        Camera camera = preview.camera;
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(surface.getHolder(), shadowOf(camera).getPreviewDisplay());

        byte[] data = {1, 2, 3};
        // The bytes are passed to the listener unchanged.
        shadowOf(camera).invokePreviewCallback(data);
        assertArrayEquals(data, frame.get());
        // of the camera's 320x240 and 640x480, the width nearest the asked 300
        assertEquals("320x240", frameSize.get());
        assertEquals(320, camera.getParameters().getPreviewSize().width);

        Cameras.getInstance().close(0);
        // The main looper is idled before the release check, so any work `close` queued there has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera).isReleased());
    }

    /** A camera whose first preview start fails, as it does when the camera is taken. */
    @Implements(Camera.class)
    public static class FirstStartFailsCamera extends ShadowCamera {
        /**
         * Static, so only the first `startPreview` in the JVM throws. `compareAndSet` lets exactly
         * one call win, and every later call goes to the normal shadow.
         */
        static final AtomicBoolean failed = new AtomicBoolean();

        @Implementation
        @Override
        protected void startPreview() {
            if (failed.compareAndSet(false, true)) {
                throw new RuntimeException("startPreview failed");
            }
            super.startPreview();
        }
    }

    @Test
    @Config(shadows = FirstStartFailsCamera.class)
    public void aFailedPreviewStartReleasesTheCameraAndOpensItAgain() throws Exception {
        SurfaceView surface = new SurfaceView(backCameraActivity());
        SeenSurfacePreview preview = new SeenSurfacePreview(surface);
        Cameras.getInstance().open(CameraRequest.create().index(0).previewUi(preview).build());
        createSurface(surface);
        Camera first = preview.camera;
        // The camera whose preview start failed has already been released.
        assertTrue(shadowOf(first).isReleased());
        // a second later it opens again and waits for a new surface, then previews
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // A second callback on the same holder shows that the library opened again and is waiting
        // for a surface. `waitUntil` gives it up to 10 s.
        waitUntil(() -> holder.getCallbacks().size() == 2);
        createSurface(surface);
        assertNotSame(first, preview.camera);
        assertTrue(shadowOf(preview.camera).isPreviewing());
        Cameras.getInstance().close(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paramsMergeKeepsWhatTheOtherLeavesUnset() {
        // The argument's set values win (width 1280, orientation 0). Values it leaves unset come
        // from the receiver (height 480, fps 30).
        CameraParams merged = CameraParams.create().width(640).height(480).fps(30).build()
                .merge(CameraParams.create().width(1280).orientation(0).build());
        assertEquals(1280, merged.getWidth());
        assertEquals(480, merged.getHeight());
        assertEquals(30, merged.getFps());
        assertEquals(0, merged.getOrientation());
    }

    /** An NV21 frame whose luminance shows the code zxing encodes (chroma left neutral). */
    static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        // The whole frame starts at 128, then the luminance plane is made light (235), giving a
        // blank frame when `text` is null.
        java.util.Arrays.fill(frame, (byte) 128);
        java.util.Arrays.fill(frame, 0, width * height, (byte) 235);
        if (text != null) {
            // The code is `width - 40` wide, which is 600 for 640. It is square for QR codes and
            // 120 high for other formats.
            BitMatrix code = new MultiFormatWriter().encode(text, format, width - 40, format == BarcodeFormat.QR_CODE ? width - 40 : 120);
            // The code is centred vertically and starts 20 pixels from the left. For a 120-high
            // barcode in a 480-high frame, `top` is (480 − 120) / 2 = 180.
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Dark modules are written as 16 into the luminance plane.
                        frame[(top + y) * width + 20 + x] = 16;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void cameraDecodeReadsBarcodesAndQrCodesFromPreviewFrames() throws Exception {
        SurfaceView surface = new SurfaceView(backCameraActivity());
        SeenSurfacePreview preview = new SeenSurfacePreview(surface);
        List<String> barcodes = new CopyOnWriteArrayList<>();
        List<String> qrCodes = new CopyOnWriteArrayList<>();
        DecodeOutputPort barcodePort = barcodes::add;
        DecodeOutputPort qrPort = qrCodes::add;
        CameraDecode.getInstance().setPreviewUi(preview);
        CameraDecode.getInstance().setCameraParams(CameraParams.create().width(640).height(480).build());
        // Separate output ports for barcodes and QR codes, each collecting the decoded text.
        CameraDecode.getInstance().addOutputPort(DecodeType.BARCODE, barcodePort);
        CameraDecode.getInstance().addOutputPort(DecodeType.QR_CODE, qrPort);
        // the camera opens half a second after the first listener
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        createSurface(surface);
        Camera camera = preview.camera;
        assertNotNull(camera);
        try {
            shadowOf(camera).invokePreviewCallback(frame("ORDER-2026-17", BarcodeFormat.CODE_128, 640, 480));
            waitUntil(() -> !barcodes.isEmpty());
            assertEquals(List.of("ORDER-2026-17"), barcodes);
            assertEquals(List.of(), qrCodes);

            shadowOf(camera).invokePreviewCallback(frame("PICKUP-8848", BarcodeFormat.QR_CODE, 640, 480));
            // zbar reads QR codes too: the barcode listener also gets it
            waitUntil(() -> !qrCodes.isEmpty() && barcodes.size() == 2);
            assertEquals(List.of("PICKUP-8848"), qrCodes);
            assertEquals("PICKUP-8848", barcodes.get(1));

            // a blank frame: nothing more
            barcodes.clear();
            qrCodes.clear();
            shadowOf(camera).invokePreviewCallback(frame(null, null, 640, 480));
            // Gives the decoder half a second, then delivers anything it posted to the main
            // thread, before asserting that nothing was decoded.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), barcodes);
            assertEquals(List.of(), qrCodes);
        } finally {
            CameraDecode.getInstance().removeAllOutputPorts();
            // Advances the main looper 600 ms, so main-thread tasks delayed by up to that long run
            // before the test ends.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
    }

    /** Runs the main looper while the decoder works, up to 10 s. */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 passes of 20 ms, 10 s in all. It idles the main looper on each pass so results
        // posted there are delivered. On timeout it returns silently and the assertions after it
        // fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
