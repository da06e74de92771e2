/*
 * Thirteen states for the camera state machine. onEnter and onExit are empty, so the enum carries
 * no behaviour of its own beyond its identity in the transition rows.
 */
package com.melvenex.canteen.camera.state_machine;

/**
 * 相机的状态：ToPreview_*是走向预览的各步，相机在ToPreview_OpeningCamera之后才打开
 */
public enum State implements com.syvotro.android.state_machine.State {
    ToPreview_CameraReleased,
    ToPreview_CheckingPermission,
    ToPreview_RequestingPermission,
    ToPreview_OpeningCamera,
    ToPreview_WaitingToReopen,
    ToPreview_SettingParameters,
    ToPreview_RequestingPreviewUi,
    ToPreview_WaitingPreviewUi,
    ToPreview_SettingPreviewUi,
    ToPreview_StartingPreview,
    ToPreview_WaitingPreviewData,
    Previewing,
    PreviewStopped;

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }
}
