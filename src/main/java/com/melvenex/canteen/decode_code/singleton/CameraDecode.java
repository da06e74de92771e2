/*
 * Gives the app one shared camera decoder: a single instance forwards every call to a
 * DecodeCodeUseCase built with the provider's background and UI executors. It starts with camera
 * index 0, no preview UI and the use case's default camera settings. The setters change these for
 * the next camera open. Adding a listener opens the camera and removing the last one closes it,
 * each after the use case's delay.
 */
package com.melvenex.canteen.decode_code.singleton;

import com.melvenex.canteen.camera.CameraParams;
import com.melvenex.canteen.camera.PreviewUi;
import com.melvenex.canteen.decode_code.DecodeCodeUseCase;
import com.melvenex.canteen.decode_code.DecodeInputPort;
import com.melvenex.canteen.decode_code.DecodeOutputPort;
import com.melvenex.canteen.decode_code.DecodeType;
import com.melvenex.canteen.executor.ExecutorProvider;

/**
 * 监听相机预览并解码
 */
public class CameraDecode implements DecodeInputPort {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final CameraDecode instance = new CameraDecode();
    private DecodeCodeUseCase inputPort;

    private CameraDecode() {
        // Null params select the use case's defaults of 3 fps, 800x800 and zoom 0.
        inputPort = new DecodeCodeUseCase(
                ExecutorProvider.getInstance().backgroundExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                0,
                null,
                null
        );
    }

    public static CameraDecode getInstance() {
        return instance;
    }

    // region [params]

    public void setCameraIndex(int cameraIndex) {
        inputPort.setCameraIndex(cameraIndex);
    }

    public void setPreviewUi(PreviewUi previewUi) {
        inputPort.setPreviewUi(previewUi);
    }

    public void setCameraParams(CameraParams cameraParams) {
        inputPort.setCameraParams(cameraParams);
    }
    // endregion

    // region [output port]
    @Override
    public void addOutputPort(DecodeType decodeType, DecodeOutputPort outputPort) {
        inputPort.addOutputPort(decodeType, outputPort);
    }

    @Override
    public void removeOutputPort(DecodeOutputPort outputPort) {
        inputPort.removeOutputPort(outputPort);
    }

    @Override
    public void removeAllOutputPorts() {
        inputPort.removeAllOutputPorts();
    }
    // endregion
}
