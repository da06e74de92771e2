/*
 * Builds the camera state table by adding rows to the instance returned by
 * Transitions.getInstance(), not to a fresh one. Each row holds a from-state, an event, a to-state
 * and zero or more action names. The chained rows cover the path to preview and the ways out of
 * it, and the loop then adds three exit rows to each state in which the camera is open. A state
 * and event pair with no row here has no transition.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.Transition;

import java.util.List;

/**
 * 相机状态表；assets里没有transitions.txt时用它。
 * 预览：查权限 → (申请权限) → 打开相机 → 设参数 → 等预览视图 → 设预览视图 → 开始预览 → 等第一帧。
 * 打开失败、设参数或预览视图失败、3秒没有预览帧、出错：释放相机，1秒后重新打开。
 */
public class FallbackTransitions {

    /**
     * These are the states in which the camera is held open. ToPreview_OpeningCamera and
     * ToPreview_WaitingToReopen are absent, so they get no ON_ERROR, ON_PREVIEW_UI_DESTROY or loop
     * release row.
     */
    private static final State[] CAMERA_OPEN_STATES = {
            State.ToPreview_SettingParameters,
            State.ToPreview_RequestingPreviewUi,
            State.ToPreview_WaitingPreviewUi,
            State.ToPreview_SettingPreviewUi,
            State.ToPreview_StartingPreview,
            State.ToPreview_WaitingPreviewData,
            State.Previewing,
            State.PreviewStopped
    };

    public static List<Transition<State, Event>> create() {
        Transitions transitions = Transitions.getInstance();
        // Trace with permission already held: CameraReleased goes to CheckingPermission, then
        // OpeningCamera, then SettingParameters, RequestingPreviewUi, WaitingPreviewUi,
        // SettingPreviewUi, StartingPreview and WaitingPreviewData, and finally Previewing on the
        // first frame. ON_NO_PREVIEW skips the preview-view steps. A denied or cancelled
        // permission returns to CameraReleased with no action. WaitingToReopen leaves only on
        // ON_REQUEST_OPEN_CAMERA, which opens again, or on a stop or release request, which runs
        // cancelReopen. PreviewStopped keeps the camera open and resumes at requestPreviewUi.
        transitions
                .add(State.ToPreview_CameraReleased, Event.ON_REQUEST_START_PREVIEW, State.ToPreview_CheckingPermission, "checkPermission")
                .add(State.ToPreview_CameraReleased, Event.ON_REQUEST_OPEN_CAMERA, State.ToPreview_CheckingPermission, "checkPermission")
                .add(State.ToPreview_CheckingPermission, Event.ON_ALREADY_HAVE_PERMISSION, State.ToPreview_OpeningCamera, "openCamera")
                .add(State.ToPreview_CheckingPermission, Event.ON_NO_PERMISSION, State.ToPreview_RequestingPermission, "requestPermission")
                .add(State.ToPreview_RequestingPermission, Event.ON_GRANT_PERMISSION, State.ToPreview_OpeningCamera, "openCamera")
                .add(State.ToPreview_RequestingPermission, Event.ON_DENY_PERMISSION, State.ToPreview_CameraReleased)
                .add(State.ToPreview_RequestingPermission, Event.ON_CANCEL_PERMISSION, State.ToPreview_CameraReleased)
                .add(State.ToPreview_OpeningCamera, Event.ON_CAMERA_OPEN_SUCCEED, State.ToPreview_SettingParameters, "setErrorCallback", "setParameters")
                .add(State.ToPreview_OpeningCamera, Event.ON_CAMERA_OPEN_FAILED, State.ToPreview_WaitingToReopen, "reopenWithDelay")
                .add(State.ToPreview_WaitingToReopen, Event.ON_REQUEST_OPEN_CAMERA, State.ToPreview_OpeningCamera, "openCamera")
                .add(State.ToPreview_WaitingToReopen, Event.ON_REQUEST_STOP_PREVIEW, State.ToPreview_CameraReleased, "cancelReopen")
                .add(State.ToPreview_WaitingToReopen, Event.ON_REQUEST_RELEASE_CAMERA, State.ToPreview_CameraReleased, "cancelReopen")
                .add(State.ToPreview_SettingParameters, Event.ON_SET_PARAMETERS_SUCCEED, State.ToPreview_RequestingPreviewUi, "requestPreviewUi")
                .add(State.ToPreview_SettingParameters, Event.ON_SET_PARAMETERS_FAILED, State.ToPreview_WaitingToReopen, "releaseCamera", "reopenWithDelay")
                .add(State.ToPreview_RequestingPreviewUi, Event.ON_GET_PREVIEW_UI, State.ToPreview_WaitingPreviewUi, "checkIfPreviewUiReady")
                .add(State.ToPreview_RequestingPreviewUi, Event.ON_NO_PREVIEW, State.ToPreview_StartingPreview, "startPreview")
                .add(State.ToPreview_WaitingPreviewUi, Event.ON_PREVIEW_UI_READY, State.ToPreview_SettingPreviewUi, "setPreviewUi")
                .add(State.ToPreview_SettingPreviewUi, Event.ON_PREVIEW_UI_SET_SUCCEED, State.ToPreview_StartingPreview, "startPreview")
                .add(State.ToPreview_SettingPreviewUi, Event.ON_PREVIEW_UI_SET_FAILED, State.ToPreview_WaitingToReopen, "releaseCamera", "reopenWithDelay")
                .add(State.ToPreview_StartingPreview, Event.ON_START_PREVIEW_SUCCEED, State.ToPreview_WaitingPreviewData, "startWaitingForPreviewData")
                .add(State.ToPreview_WaitingPreviewData, Event.ON_RECEIVE_PREVIEW_DATA, State.Previewing, "stopWaitingForPreviewData")
                .add(State.ToPreview_WaitingPreviewData, Event.ON_NO_PREVIEW_DATA, State.ToPreview_WaitingToReopen, "stopPreview", "releaseCamera", "reopenWithDelay")
                .add(State.Previewing, Event.ON_REQUEST_STOP_PREVIEW, State.PreviewStopped, "stopPreview")
                .add(State.PreviewStopped, Event.ON_REQUEST_START_PREVIEW, State.ToPreview_RequestingPreviewUi, "requestPreviewUi");
        // Actions run in the listed order: stop waiting for frames, stop the preview, then release
        // the camera. ON_ERROR also runs reopenWithDelay and lands in WaitingToReopen. A release
        // request or a destroyed preview view lands in CameraReleased with no reopen.
        for (State state : CAMERA_OPEN_STATES) {
            transitions
                    .add(state, Event.ON_REQUEST_RELEASE_CAMERA, State.ToPreview_CameraReleased, "stopWaitingForPreviewData", "stopPreview", "releaseCamera")
                    .add(state, Event.ON_PREVIEW_UI_DESTROY, State.ToPreview_CameraReleased, "stopWaitingForPreviewData", "stopPreview", "releaseCamera")
                    .add(state, Event.ON_ERROR, State.ToPreview_WaitingToReopen, "stopWaitingForPreviewData", "stopPreview", "releaseCamera", "reopenWithDelay");
        }
        return transitions.toList();
    }
}
