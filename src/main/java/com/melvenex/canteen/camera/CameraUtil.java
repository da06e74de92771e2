/*
 * Drives one hardware camera through a StateMachine: each public request and each outcome of the
 * Action steps (permission check, open, parameters, preview surface, first frame) becomes an
 * Event, and the machine calls the Action methods here to take the next step. Transitions come
 * from a transitions.txt resource when a context is given, otherwise from FallbackTransitions.
 * Camera errors and start-preview failures go through CameraErrorHandler, and this class's onError
 * callback sends ON_ERROR. Two timers, a 3-second wait for the first frame and a 1-second delayed
 * reopen, post their events on the UI executor and are guarded by flags their cancel methods
 * clear.
 */
package com.melvenex.canteen.camera;

import android.content.Context;
import android.hardware.Camera;

import com.melvenex.canteen.camera.state_machine.Action;
import com.melvenex.canteen.camera.state_machine.Event;
import com.melvenex.canteen.camera.state_machine.FallbackTransitions;
import com.melvenex.canteen.camera.state_machine.State;
import com.melvenex.canteen.camera.state_machine.StateMachine;
import com.melvenex.canteen.camera.util.CameraSize;
import com.melvenex.canteen.camera.util.FindBestMatchPreviewSize;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.permission.PermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.PermissionResultReceiver;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CameraUtil implements Action, CameraErrorHandler.Callback {
    private Camera camera;
    private CameraParams params;
    private int index;
    private OnPreviewListener previewListener;
    private PreviewUi previewUi;
    private StateMachine stateMachine;
    private CameraErrorHandler errorHandler;
    private Logger logger;
    private Context context;
    private PermissionRequestDelegate permissionDelegate;
    private PermissionChecker permissionChecker;
    private ScheduledFuture<?> waitingPreviewDataFuture;
    private ScheduledFuture<?> reopenFuture;
    /**
     * Cleared by stopWaitingForPreviewData; the delayed check reads it on the UI executor, so a
     * stop that arrives after the timer fired but before the posted task runs still prevents
     * ON_NO_PREVIEW_DATA.
     */
    private boolean waitingPreviewData = false;
    private boolean reopenPending = false;
    /**
     * Stay 0 until setParameters picks a preview size, and are passed with every frame to the
     * preview listener.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int previewFormat;
    /**
     * Reset by startPreview so only the first frame after each start raises
     * ON_RECEIVE_PREVIEW_DATA.
     */
    private boolean alreadyHandled = false;

    private CameraUtil(int index, CameraParams params, Logger logger,
                       PermissionRequestDelegate permissionDelegate,
                       PermissionChecker permissionChecker,
                       Context context,
                       OnPreviewListener previewListener, PreviewUi previewUi) {
        this.index = index;
        this.params = params;
        this.logger = logger;
        this.permissionDelegate = permissionDelegate;
        this.permissionChecker = permissionChecker;
        this.context = context;
        this.previewListener = previewListener;
        this.previewUi = previewUi;
        // A null logger is replaced so this class's own logging calls need no null checks.
        if (this.logger == null)
            this.logger = new ConsoleLogger();

        // Every instance starts in ToPreview_CameraReleased with no camera held, and this object
        // is the Action the machine calls for each step.
        stateMachine = new StateMachine(State.ToPreview_CameraReleased, this);
        if (context != null)
            stateMachine.loadResources(context, "transitions.txt", FallbackTransitions.create());
        else
            stateMachine.setTransitions(FallbackTransitions.create());
        stateMachine.setLogger(logger);
        errorHandler = new CameraErrorHandler(this);
    }

    public static class Builder {
        private int index;
        private CameraParams config;
        private Logger logger;
        private PermissionChecker permissionChecker;
        private PermissionRequestDelegate permissionDelegate;
        private Context context;
        private OnPreviewListener previewListener;
        private PreviewUi previewUi;

        /**
         * Copies every setting so newBuilder can produce a replacement that keeps index, logger,
         * permission objects and context while the caller overrides the rest.
         */
        private Builder(CameraUtil util) {
            config = util.getParams();
            index = util.getIndex();
            logger = util.getLogger();
            permissionChecker = util.getPermissionChecker();
            permissionDelegate = util.getPermissionDelegate();
            context = util.getContext();
            previewListener = util.getPreviewListener();
            previewUi = util.getPreviewUi();
        }

        public Builder() {
        }

        public Builder params(CameraParams params) {
            this.config = params;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder permissionChecker(PermissionChecker permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public Builder permissionDelegate(PermissionRequestDelegate permissionDelegate) {
            this.permissionDelegate = permissionDelegate;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder previewListener(OnPreviewListener previewListener) {
            this.previewListener = previewListener;
            return this;
        }

        public Builder previewUi(PreviewUi previewUi) {
            this.previewUi = previewUi;
            return this;
        }

        /**
         * Each build creates a fresh state machine and error handler, so no open camera, state or
         * pending timer carries over from an instance the builder was copied from.
         */
        public CameraUtil build() {
            return new CameraUtil(index, config, logger, permissionDelegate, permissionChecker, context, previewListener, previewUi);
        }
    }

    public static Builder create() {
        return new Builder();
    }

    public void handleError() {
        errorHandler.handleError();
    }

    public void requestStartPreview() {
        stateMachine.handleEvent(Event.ON_REQUEST_START_PREVIEW);
    }

    public void requestStopPreview() {
        stateMachine.handleEvent(Event.ON_REQUEST_STOP_PREVIEW);
    }

    public void requestReleaseCamera() {
        stateMachine.handleEvent(Event.ON_REQUEST_RELEASE_CAMERA);
    }

    /**
     * The surface is destroyed before ON_PREVIEW_UI_DESTROY is sent, so the machine reacts after
     * the view is already gone.
     */
    public void destroyPreviewUi() {
        if (previewUi != null)
            previewUi.destroy();
        stateMachine.handleEvent(Event.ON_PREVIEW_UI_DESTROY);
    }

    @Override
    public void checkPermission() {
        // Needs a non-null permissionChecker; the boolean alone picks between the two events.
        boolean result = permissionChecker.checkPermission("android.permission.CAMERA");
        if (result) {
            stateMachine.handleEvent(Event.ON_ALREADY_HAVE_PERMISSION);
        } else {
            stateMachine.handleEvent(Event.ON_NO_PERMISSION);
        }
    }

    @Override
    public void requestPermission() {
        // Each of the three outcomes sends its own event; which one fires, and when, is up to the
        // delegate.
        permissionDelegate.requestPermissions(new String[]{"android.permission.CAMERA"}, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                stateMachine.handleEvent(Event.ON_GRANT_PERMISSION);
            }

            @Override
            public void onDenied(String[] permissions) {
                stateMachine.handleEvent(Event.ON_DENY_PERMISSION);
            }

            @Override
            public void onCanceled() {
                stateMachine.handleEvent(Event.ON_CANCEL_PERMISSION);
            }
        });
    }

    @Override
    public void openCamera() {
        Camera tmp = null;
        try {
            // A count of zero or less is only logged and the open is still tried; any
            // RuntimeException from Camera.open leaves tmp null, which becomes
            // ON_CAMERA_OPEN_FAILED.
            int number = Camera.getNumberOfCameras();
            if (number <= 0)
                logger.e("CameraUtil number of cameras is " + number);
            tmp = Camera.open(index);
        } catch (RuntimeException e) {
            String message = e.getMessage() == null ? "RuntimeException" : e.getMessage();
            logger.e("CameraUtil failed to open camera:" + message);
        }
        if (tmp != null) {
            // The field is set before the event so the steps the machine runs next can use it.
            camera = tmp;
            stateMachine.handleEvent(Event.ON_CAMERA_OPEN_SUCCEED);
        } else {
            stateMachine.handleEvent(Event.ON_CAMERA_OPEN_FAILED);
        }
    }

    @Override
    public void setErrorCallback() {
        // Errors the camera reports later take the same handleError path as a failed startPreview.
        camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int code, Camera camera) {
                logger.e("CameraUtil camera error occurred,error code is " + code);
                handleError();
            }
        });
    }

    @Override
    public void setParameters() {
        // Requires params and an open camera; an unset orientation is applied as 0.
        camera.setDisplayOrientation(params.getOrientation());
        Camera.Parameters tmp = null;
        try {
            tmp = camera.getParameters();
        } catch (RuntimeException e) {
            logger.e("CameraUtil failed to get parameters, message is " + e.getMessage());
        }
        if (tmp != null) {
            previewFormat = tmp.getPreviewFormat();
            // The raw preview-size list is matched against the requested width and height; only a
            // match with positive sides is applied and stored, otherwise the camera keeps its
            // current size and previewWidth and previewHeight keep their earlier values, 0 on a
            // fresh instance.
            String values = tmp.get("preview-size-values");
            if (values != null && values.length() > 0) {
                CameraSize size = FindBestMatchPreviewSize.getSuitableSize(values, params.getWidth(), params.getHeight());
                if (size.width > 0 && size.height > 0) {
                    tmp.setPreviewSize(size.width, size.height);
                    previewWidth = size.width;
                    previewHeight = size.height;
                }
            }

            // Parameters are written back even when no size matched; only this call's outcome
            // decides between success and failure.
            try {
                camera.setParameters(tmp);
                stateMachine.handleEvent(Event.ON_SET_PARAMETERS_SUCCEED);
            } catch (RuntimeException e) {
                logger.e("CameraUtil failed to set parameters, message is " + e.getMessage());
                stateMachine.handleEvent(Event.ON_SET_PARAMETERS_FAILED);
            }
        } else {
            stateMachine.handleEvent(Event.ON_SET_PARAMETERS_FAILED);
        }
    }

    @Override
    public void requestPreviewUi() {
        // The choice of event rests only on whether a preview UI was supplied at build time.
        if (previewUi != null)
            stateMachine.handleEvent(Event.ON_GET_PREVIEW_UI);
        else
            stateMachine.handleEvent(Event.ON_NO_PREVIEW);
    }

    @Override
    public void setPreviewUi() {
        try {
            // Any exception, checked or not, becomes ON_PREVIEW_UI_SET_FAILED rather than reaching
            // the state machine caller.
            previewUi.setCamera(camera);
            stateMachine.handleEvent(Event.ON_PREVIEW_UI_SET_SUCCEED);
        } catch (Exception e) {
            logger.e("CameraUtil set preview ui failed, message is " + e.getMessage());
            stateMachine.handleEvent(Event.ON_PREVIEW_UI_SET_FAILED);
        }
    }

    @Override
    public void startPreview() {
        alreadyHandled = false;
        // The callback is installed before startPreview so no early frame is missed; every frame
        // goes to the listener, but only the first one since this start raises
        // ON_RECEIVE_PREVIEW_DATA.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                if (!alreadyHandled) {
                    alreadyHandled = true;
                    stateMachine.handleEvent(Event.ON_RECEIVE_PREVIEW_DATA);
                }
                if (previewListener != null) {
                    previewListener.onPreview(bytes, previewWidth, previewHeight, previewFormat);
                }
            }
        });

        try {
            // On failure handleError takes over and ON_START_PREVIEW_SUCCEED is not sent.
            camera.startPreview();
        } catch (RuntimeException e) {
            logger.e("CameraUtil failed to start preview, message is " + e.getMessage());
            handleError();
            return;
        }
        stateMachine.handleEvent(Event.ON_START_PREVIEW_SUCCEED);
    }

    @Override
    public void startWaitingForPreviewData() {
        // The flag is set before scheduling; after 3000 ms the task hops to the UI executor and
        // sends ON_NO_PREVIEW_DATA only if no stop has cleared the flag or cancelled the future in
        // between.
        waitingPreviewData = true;
        waitingPreviewDataFuture = ExecutorProvider
                .getInstance()
                .scheduledExecutor()
                .schedule(new Runnable() {
                    @Override
                    public void run() {
                        ExecutorProvider
                                .getInstance()
                                .uiExecutor()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (waitingPreviewData && !waitingPreviewDataFuture.isCancelled())
                                            stateMachine.handleEvent(Event.ON_NO_PREVIEW_DATA);
                                    }
                                });
                    }
                }, 3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stopWaitingForPreviewData() {
        // Clearing the flag first matters when the timer already fired and its UI task is queued:
        // cancel can no longer reach that task, but its flag check will.
        waitingPreviewData = false;
        if (waitingPreviewDataFuture != null
                && !waitingPreviewDataFuture.isCancelled()
                && !waitingPreviewDataFuture.isDone()) {
            waitingPreviewDataFuture.cancel(true);
        }
    }

    public void requestOpenCamera() {
        stateMachine.handleEvent(Event.ON_REQUEST_OPEN_CAMERA);
    }

    @Override
    public void reopenWithDelay() {
        // Same pattern as the frame wait with a 1000 ms delay; when it fires it sends
        // ON_REQUEST_OPEN_CAMERA, the same event requestOpenCamera sends.
        reopenPending = true;
        reopenFuture = ExecutorProvider.getInstance().scheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                if (!reopenFuture.isCancelled())
                    ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (reopenPending && !reopenFuture.isCancelled())
                                stateMachine.handleEvent(Event.ON_REQUEST_OPEN_CAMERA);
                        }
                    });
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancelReopen() {
        // Clearing reopenPending also stops a reopen whose UI task was already queued when cancel
        // ran.
        reopenPending = false;
        if (reopenFuture != null
                && !reopenFuture.isCancelled()
                && !reopenFuture.isDone()) {
            reopenFuture.cancel(true);
        }
    }

    @Override
    public void checkIfPreviewUiReady() {
        // With no preview UI nothing is called and no event follows from this step.
        if (previewUi != null)
            previewUi.checkIfReady(new PreviewUi.Callback() {
                @Override
                public void onReady() {
                    stateMachine.handleEvent(Event.ON_PREVIEW_UI_READY);
                }

                @Override
                public void onDestroy() {
                    stateMachine.handleEvent(Event.ON_PREVIEW_UI_DESTROY);
                }
            });
    }

    @Override
    public void modifyPreviewUi() {
    }

    @Override
    public void stopPreview() {
        // Each step is caught separately so a failure removing the camera from the UI still lets
        // the callback be cleared and preview stop; no event is sent from here.
        if (camera != null) {
            if (previewUi != null)
                try {
                    previewUi.removeCamera(camera);
                } catch (Exception e) {
                    logger.e(e);
                }
            camera.setPreviewCallback(null);
            try {
                camera.stopPreview();
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    @Override
    public void releaseCamera() {
        if (camera != null) {
            if (previewUi != null)
                previewUi.destroy();
            // The error callback is cleared before release so a late error from this camera cannot
            // reach handleError; nulling camera makes stopPreview and releaseCamera no-ops until
            // the next open.
            camera.setErrorCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onError() {
        stateMachine.handleEvent(Event.ON_ERROR);
    }

    /**
     * params, previewListener and previewUi are the public getters CameraPool compares to decide
     * whether to rebuild an instance.
     */
    public CameraParams getParams() {
        return params;
    }

    private int getIndex() {
        return index;
    }

    private Logger getLogger() {
        return logger;
    }

    private PermissionRequestDelegate getPermissionDelegate() {
        return permissionDelegate;
    }

    private PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    private Context getContext() {
        return context;
    }

    public OnPreviewListener getPreviewListener() {
        return previewListener;
    }

    public PreviewUi getPreviewUi() {
        return previewUi;
    }

    public Builder newBuilder() {
        // Starts from this instance's settings; the result is built as a separate object with no
        // camera open.
        return new Builder(this);
    }
}
