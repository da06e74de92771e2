/*
 * Method names match the action strings in the FallbackTransitions table. For example, a
 * successful open runs setErrorCallback and then setParameters, in that order.
 */
package com.melvenex.canteen.camera.state_machine;

/**
 * FallbackTransitions里按名字调用的相机动作；每个动作以Event报告结果
 */
public interface Action {

    void checkPermission();

    void requestPermission();

    void openCamera();

    void setErrorCallback();

    void setParameters();

    void requestPreviewUi();

    void setPreviewUi();

    void startPreview();

    void startWaitingForPreviewData();

    void stopWaitingForPreviewData();

    void reopenWithDelay();

    void cancelReopen();

    void checkIfPreviewUiReady();

    void modifyPreviewUi();

    void stopPreview();

    void releaseCamera();
}
