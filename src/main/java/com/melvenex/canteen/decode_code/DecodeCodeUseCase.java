/*
 * Opens a camera while any decode listeners are registered and decodes each preview frame as QR
 * code and barcode on a background executor. Each non-empty result is posted to the matching
 * listeners through the UI executor. Adding or removing listeners only schedules a delayed open or
 * close message on a main-thread Handler and cancels the opposite pending one, so quick add/remove
 * sequences collapse into the last request. A frame is skipped while another decode runs. The
 * working flag and LOCK that enforce this are static, so all instances share them, and they are
 * reset when a task ends or is cancelled.
 */
package com.melvenex.canteen.decode_code;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenex.canteen.camera.CameraParams;
import com.melvenex.canteen.camera.CameraRequest;
import com.melvenex.canteen.camera.OnPreviewListener;
import com.melvenex.canteen.camera.PreviewUi;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.decode_code.decoder.BarcodeDecoder;
import com.melvenex.canteen.decode_code.decoder.QrCodeDecoder;
import com.melvenex.canteen.decode_code.decoder.ZbarBarcodeDecoder;
import com.melvenex.canteen.decode_code.decoder.ZxingQrCodeDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听解码结果，并发射
 */
public class DecodeCodeUseCase implements DecodeInputPort {

    /**
     * Delay in milliseconds before a scheduled open or close runs; an opposite request within this
     * window cancels it.
     */
    private static final long DELAY = 500;

    /**
     * Message codes handled on the main looper: OPEN leads to startRun and CLOSE leads to stopRun.
     */
    private static final int MESSAGE_OPEN = 100;
    private static final int MESSAGE_CLOSE = 102;
    private ExecutorService taskExecutor;
    private Executor uiExecutor;

    // region Solution to sync res
    private Handler handler;
    // endregion

    private int cameraIndex;
    private PreviewUi previewUi;
    private CameraParams cameraParams;
    private QrCodeDecoder qrCodeDecoder;
    private BarcodeDecoder barcodeDecoder;

    /**
     * Futures of submitted decode tasks, kept so stopRun can cancel them. The list grows by one
     * per accepted frame until stopRun clears it.
     */
    private List<Future<String>> taskList;

    // region Solution to sync res

    private static final ConditionVariable LOCK = new ConditionVariable(true);
    // endregion

    // region Solution to stop cache results from antique preview frame
    private static final AtomicBoolean working
            = new AtomicBoolean(false);

    // endregion

    public DecodeCodeUseCase(
            ExecutorService taskExecutor,
            Executor uiExecutor,
            int cameraIndex,
            PreviewUi previewUi,
            CameraParams cameraParams
    ) {
        this.taskExecutor = taskExecutor;
        this.uiExecutor = uiExecutor;
        this.cameraIndex = cameraIndex;
        this.previewUi = previewUi;
        // A null CameraParams falls back to 3 fps, 800x800 and zoom 0. setCameraParams applies no
        // such default.
        if (cameraParams == null) {
            this.cameraParams = CameraParams.create()
                    .fps(3)
                    .width(800)
                    .height(800)
                    .zoom(0)
                    .build();
        } else {
            this.cameraParams = cameraParams;
        }
        this.qrCodeDecoder = new ZxingQrCodeDecoder();
        this.barcodeDecoder = new ZbarBarcodeDecoder();
        this.taskList = new ArrayList<>();
        this.outputPortMap = new HashMap<>();
        // Every DecodeType gets its own list up front, so a lookup for any type never returns
        // null. Copy-on-write lists let the decode task iterate a snapshot while the list is
        // changed elsewhere.
        DecodeType[] types = DecodeType.values();
        for (DecodeType decodeType : types) {
            outputPortMap.put(decodeType, new CopyOnWriteArrayList<DecodeOutputPort>());
        }

        // Solution to sync res
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_OPEN: {
                        startRun();
                        break;
                    }
                    case MESSAGE_CLOSE: {
                        stopRun();
                        break;
                    }
                }
            }
        };
    }

    // region Solution to sync res
    private void removeMessageIfItExists(int message) {
        // Drops a pending open or close so that the opposite request wins.
        if (handler.hasMessages(message)) {
            handler.removeMessages(message);
        }
    }
    // endregion

    private void stopRun() {
        // The camera is closed first so no new frames arrive, then tasks that are still queued or
        // running are cancelled.
        Cameras.getInstance().close(cameraIndex);
        for (Future<String> future : taskList) {
            // A task cancelled before it starts never reaches its finally block, so the flag and
            // LOCK are reset here. Without this reset, working would stay true and every later
            // frame would be skipped.
            if (future.cancel(true)) {
                LOCK.open();
                working.set(false);
            }
        }
        taskList.clear();
    }

    private void decode(final byte[] preview, final int width, final int height, final int imageFormat) {
        // Only one decode runs at a time, and a frame that arrives while a task is in flight is
        // dropped. At 3 fps a frame comes about every 333 ms, so with a 500 ms decode the frame at
        // 0 ms is decoded, the one at 333 ms is dropped, and the one at 667 ms is decoded.
        if (working.compareAndSet(false, true)) {
            // region Solution to sync res
            LOCK.close();
            // endregion
            Future<String> future = taskExecutor.submit(
                    new Callable<String>() {
                        @Override
                        public String call() {
                            try {
                                String qrCodeResult = null;
                                // QR decoding is attempted only when at least one QR listener
                                // exists. The read-only view keeps the task from changing the
                                // shared list, and a null or empty result notifies nobody.
                                List<DecodeOutputPort> qromOutputPorts = outputPortMap.get(DecodeType.QR_CODE);
                                qromOutputPorts = Collections.unmodifiableList(qromOutputPorts);
                                if (qromOutputPorts.size() > 0) {
                                    qrCodeResult = qrCodeDecoder.decode(preview, width, height, imageFormat);
                                    if (qrCodeResult != null && qrCodeResult.length() > 0) {
                                        final String finalQrCodeResult = qrCodeResult;
                                        // Each listener is called through the UI executor rather
                                        // than on this background thread.
                                        for (final DecodeOutputPort outputPort : qromOutputPorts) {
                                            uiExecutor.execute(new Runnable() {
                                                public void run() {
                                                    outputPort.succeed(finalQrCodeResult);
                                                }
                                            });
                                        }
                                    }
                                }
                                String barcodeResult = null;
                                // Barcode decoding follows the same rule on the same frame after
                                // QR decoding, so one frame can notify both listener groups.
                                List<DecodeOutputPort> barcodeOutputPorts = outputPortMap.get(DecodeType.BARCODE);
                                barcodeOutputPorts = Collections.unmodifiableList(barcodeOutputPorts);
                                if (barcodeOutputPorts.size() > 0) {
                                    barcodeResult = barcodeDecoder.decode(preview, width, height, imageFormat);
                                    if (barcodeResult != null && barcodeResult.length() > 0) {
                                        final String finalBarcodeResult = barcodeResult;
                                        for (final DecodeOutputPort outputPort : barcodeOutputPorts) {
                                            uiExecutor.execute(new Runnable() {
                                                public void run() {
                                                    outputPort.succeed(finalBarcodeResult);
                                                }
                                            });
                                        }
                                    }
                                }
                                // This summary ends up only in the Future; listeners were already
                                // notified above.
                                return String.format(Locale.CHINA, "qrCode:%s,barcode%s", qrCodeResult, barcodeResult);
                            } finally {
                                // region Solution to sync res
                                LOCK.open();
                                // Runs on success, exception or interruption, letting the next
                                // preview frame start a decode.
                                working.set(false);
                                // endregion
                            }
                        }
                    }
            );
            taskList.add(future);
        }
    }

    // region [output port]
    private Map<DecodeType, List<DecodeOutputPort>> outputPortMap;

    @Override
    public void addOutputPort(DecodeType decodeType, DecodeOutputPort outputPort) {
        List<DecodeOutputPort> decodeOutputPortList = outputPortMap.get(decodeType);
        // A repeat registration for the same type is ignored, but the same listener may be
        // registered under several types.
        if (decodeOutputPortList.indexOf(outputPort) == -1) {
            decodeOutputPortList.add(outputPort);
        }
        outputPortMap.put(decodeType, decodeOutputPortList);

        // region Solution to sync res
        removeMessageIfItExists(MESSAGE_CLOSE);
        // A pending close is cancelled before the open is scheduled. For example, removing the
        // last listener at 0 ms and adding one at 200 ms cancels the close, and only the open
        // runs, at 700 ms.
        sendMessageIfNotHadOne(MESSAGE_OPEN);
        // endregion
    }

    // region Solution to sync res
    private void sendMessageIfNotHadOne(int message) {
        // A message that is already pending keeps its original time, so a repeated request does
        // not push it back.
        if (!handler.hasMessages(message)) {
            handler.sendEmptyMessageDelayed(message, DELAY);
        }
    }
    // endregion

    private void startRun() {
        // The request reads cameraIndex, cameraParams and previewUi at this moment, so setter
        // changes take effect on the next open.
        Cameras.getInstance().open(
                CameraRequest.create()
                        .index(cameraIndex)
                        .params(cameraParams)
                        .previewListener(
                                new OnPreviewListener() {
                                    @Override
                                    public void onPreview(byte[] data, int width, int height, int previewFormat) {
                                        // Every frame is handed to decode, which drops it if
                                        // another decode is still running.
                                        decode(data, width, height, previewFormat);
                                    }
                                })
                        .previewUi(previewUi).build()
        );
    }

    @Override
    public void removeOutputPort(DecodeOutputPort outputPort) {
        // Becomes true if any type still has a listener after the removal; only then is no close
        // scheduled.
        boolean hasOutputPort = false;

        Set<Map.Entry<DecodeType, List<DecodeOutputPort>>> entrySet = outputPortMap.entrySet();
        for (Map.Entry<DecodeType, List<DecodeOutputPort>> entry : entrySet) {
            List<DecodeOutputPort> decodeOutputPortList = entry.getValue();
            // The listener is removed from every type's list, not just one.
            decodeOutputPortList.remove(outputPort);
            if (!hasOutputPort) {
                hasOutputPort = decodeOutputPortList.size() > 0;
            }
            outputPortMap.put(entry.getKey(), decodeOutputPortList);
        }

        // Example: if a listener held under both QR_CODE and BARCODE is the last one, both lists
        // end up empty, so the pending open is cancelled and a close is scheduled.
        if (!hasOutputPort) {
            // region Solution to sync res
            removeMessageIfItExists(MESSAGE_OPEN);
            sendMessageIfNotHadOne(MESSAGE_CLOSE);
            // endregion
        }
    }

    @Override
    public void removeAllOutputPorts() {
        // Clears each list in place and schedules a close even when there were no listeners.
        Set<Map.Entry<DecodeType, List<DecodeOutputPort>>> entrySet = outputPortMap.entrySet();
        for (Map.Entry<DecodeType, List<DecodeOutputPort>> entry : entrySet) {
            List<DecodeOutputPort> decodeOutputPortList = entry.getValue();
            decodeOutputPortList.clear();
            outputPortMap.put(entry.getKey(), decodeOutputPortList);
        }
        // region Solution to sync res
        removeMessageIfItExists(MESSAGE_OPEN);
        sendMessageIfNotHadOne(MESSAGE_CLOSE);
        // endregion
    }
    // endregion

    public void setCameraIndex(int cameraIndex) {
        // Only stores the value, which startRun reads on the next open.
        this.cameraIndex = cameraIndex;
    }

    public void setPreviewUi(PreviewUi previewUi) {
        this.previewUi = previewUi;
    }

    public void setCameraParams(CameraParams cameraParams) {
        this.cameraParams = cameraParams;
    }
}
