/*
 * Presentation controller whose steps are run by a PresentationStateMachine. It starts in
 * Destroyed and passes itself as the action target. The request methods feed events to the
 * machine, and the action methods called back by it do the work and report results as further
 * events. On the virtual path, a VirtualDisplayPresentation on the hardware display supplies a
 * SurfaceView, a VirtualDisplay renders into that surface, and the delegate's Presentation is
 * built on the virtual display. Touches on the surface are forwarded to that presentation. On the
 * physical path, the delegate's presentation is built on the hardware display directly.
 */
package com.syvotro.android.presentation_util;

import android.Manifest;
import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.syvotro.android.presentation_util.state_machine.PresentationAction;
import com.syvotro.android.presentation_util.state_machine.PresentationEvent;
import com.syvotro.android.presentation_util.state_machine.PresentationState;
import com.syvotro.android.presentation_util.state_machine.PresentationStateMachine;
import com.syvotro.android.presentation_util.state_machine.PresentationTransitions;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;
import com.melvenex.canteen.system_log.SystemOutputLogger;

public class PresentationUtil implements PresentationAction {

    /**
     * Set by requestInitialize. Every action that calls getSystemService or builds a presentation
     * needs it, so init must come before those actions.
     */
    private Context context;

    /**
     * Receives the outcome of building the presentation: the created instance or a failure signal.
     */
    public interface Callback {
        void onPresentationCreated(Presentation presentation);

        void onPresentationCreateFailed();
    }

    private PresentationStateMachine stateMachine;

    private Callback callback;

    private PresentationDelegate delegate;

    private VirtualDisplay virtualDisplay;

    private VirtualDisplayPresentation virtualDisplayPresentation;

    private SurfaceView surfaceView;

    /**
     * Defaults to 800x600 until findHardwareDisplay finds a presentation display and copies its
     * real pixel size.
     */
    private int virtualDisplayWidth;

    private int virtualDisplayHeight;

    /**
     * Layout width in dp that the virtual display's density is derived from.
     */
    private float designWidth;

    private Display physicalDisplay;

    private Presentation presentation;


    public PresentationUtil() {
        // Passes itself as the action target, so events handled by the machine call back into the
        // overridden methods here.
        stateMachine = new PresentationStateMachine(PresentationState.Destroyed, this);
        stateMachine.setLogger(new SystemOutputLogger());
        virtualDisplayWidth = 800;
        virtualDisplayHeight = 600;
    }

    /**
     * Both branches read the same resource file and differ only in the transition set used.
     */
    void loadTransitions(Context context, boolean virtualDisplay) {
        if (virtualDisplay) {
            stateMachine.loadResources(
                    context,
                    "presentation_transitions.txt",
                    PresentationTransitions.create()
            );
        } else {
            stateMachine.loadResources(
                    context,
                    "presentation_transitions.txt",
                    PresentationTransitions.createPhysicalPresentation()
            );
        }
    }

    public void requestInitialize(Context context, float designWidth, PresentationUtil.Callback callback, PresentationDelegate delegate) {
        this.context = context;
        this.designWidth = designWidth;
        this.callback = callback;
        this.delegate = delegate;
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_INIT);
    }

    public void requestShowPresentation() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_SHOW_PRESENTATION);
    }

    public void requestDismissPresentation() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_HIDE_PRESENTATION);
    }

    public void requestDestroy() {
        stateMachine.handleEvent(PresentationEvent.ON_REQUEST_DESTROY);
    }


    @Override
    public void findHardwareDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            physicalDisplay = findPresentationDisplay(dm);
            if (physicalDisplay != null) {
                virtualDisplayWidth = DisplayResolutionUtil.getPhysicalPixelWidth(physicalDisplay);
                virtualDisplayHeight = DisplayResolutionUtil.getPhysicalPixelHeight(physicalDisplay);
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_FOUND);
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
            }
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_HARDWARE_DISPLAY_NOT_FOUND);
        }
    }

    @Override
    public void createVirtualDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (displayManager != null) {
                int width = virtualDisplayWidth;
                // Density is chosen so that designWidth dp span the full pixel width. Example:
                // 1920 px with designWidth 720 gives 2.667, so 426 dpi after the int cast
                // truncates.
                float designedDensity = width / designWidth;
                int designDensityDpi = (int) (160f * designedDensity);
                // Renders into the SurfaceView's surface, so the surface must already exist. It is
                // stored by the onCreated callback in createVirtualDisplayPresentation.
                virtualDisplay = displayManager.createVirtualDisplay(
                        "VirtualDisplay",
                        width,
                        virtualDisplayHeight,
                        designDensityDpi,
                        surfaceView.getHolder().getSurface(),
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION
                );
                if (virtualDisplay != null) {
                    stateMachine.handleEvent(PresentationEvent.ON_VIRTUAL_DISPLAY_CREATED);
                } else {
                    stateMachine.handleEvent(PresentationEvent.ON_VIRTUAL_DISPLAY_CREATE_FAILED);
                }
            } else {
                stateMachine.handleEvent(PresentationEvent.ON_VIRTUAL_DISPLAY_CREATE_FAILED);
            }
        } else {
            stateMachine.handleEvent(PresentationEvent.ON_VIRTUAL_DISPLAY_CREATE_FAILED);
        }
    }

    @Override
    public void createPresentation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Requires virtualDisplay to be non-null. Below API 19 nothing happens and no event is
            // sent.
            presentation = delegate.createPresentation(virtualDisplay.getDisplay());
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        }
    }

    @Override
    public void createPresentationFromHardwareDisplay() {
        // Does nothing and sends no event when no hardware display was found.
        if (physicalDisplay != null) {
            presentation = delegate.createPresentation(physicalDisplay);
            stateMachine.handleEvent(PresentationEvent.ON_PRESENTATION_CREATED);
        }
    }

    @Override
    public void showPresentation() {
        // Shows the surface-hosting presentation before the one rendered into it.
        if (virtualDisplayPresentation != null) {
            virtualDisplayPresentation.show();
        }
        if (presentation != null) {
            presentation.show();
        }
    }

    @Override
    public void notifyCallbackPresentationCreated() {
        if (callback != null) {
            callback.onPresentationCreated(presentation);
        }
    }

    @Override
    public void notifyCallbackFailed() {
        if (callback != null) {
            callback.onPresentationCreateFailed();
        }
    }

    @Override
    public void dismissPresentation() {
        // Dismisses in the reverse order of showPresentation. Both objects are kept for a later
        // show.
        if (presentation != null) {
            presentation.dismiss();
        }

        if (virtualDisplayPresentation != null) {
            virtualDisplayPresentation.dismiss();
        }
    }

    @Override
    public void requestPermission() {
        // Requests SYSTEM_ALERT_WINDOW through the permission singleton and maps each of the three
        // outcomes to its own event.
        Permissions.getInstance().requestPermission(
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                new PermissionResultReceiver() {

                    @Override
                    public void onGranted(String[] permissions) {
                        stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_GRANTED);
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_DENIED);
                    }

                    @Override
                    public void onCanceled() {
                        stateMachine.handleEvent(PresentationEvent.ON_PERMISSION_CANCELED);
                    }
                }
        );
    }

    @Override
    public void createVirtualDisplayPresentation() {
        // Hosts the SurfaceView on the hardware display. Its surface callbacks are what move the
        // machine on to creating the virtual display.
        virtualDisplayPresentation = new VirtualDisplayPresentation(context, physicalDisplay);
        virtualDisplayPresentation.setCallback(new VirtualDisplayPresentation.Callback() {
            @Override
            public void onCreated(SurfaceView surfaceView) {
                PresentationUtil.this.surfaceView = surfaceView;
                stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_CREATED);
            }

            @Override
            public void onDestroyed(SurfaceView surfaceView) {
                stateMachine.handleEvent(PresentationEvent.ON_SURFACE_VIEW_DESTROYED);
            }
        });
        virtualDisplayPresentation.setTouchListener(new VirtualDisplayPresentation.OnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                // Forwards touches on the surface to the presentation drawn inside it. It reports
                // unhandled while no presentation exists.
                return presentation != null && presentation.dispatchTouchEvent(event);
            }
        });
        virtualDisplayPresentation.show();
    }

    @Override
    public void destroyPresentation() {
        // Dismisses only what is still showing, then drops the reference.
        if (presentation != null) {
            if (presentation.isShowing()) {
                presentation.dismiss();
            }
            presentation = null;
        }
        if (virtualDisplayPresentation != null) {
            if (virtualDisplayPresentation.isShowing()) {
                virtualDisplayPresentation.dismiss();
            }
            // Detaches the callbacks so that late surface events from the old presentation no
            // longer reach the state machine.
            virtualDisplayPresentation.setCallback(null);
            virtualDisplayPresentation.setTouchListener(null);
            virtualDisplayPresentation = null;
        }
    }

    @Override
    public void destroy() {
        // VirtualDisplay.release needs the same API 19 level that was required to create it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
        }

        if (surfaceView != null &&
                surfaceView.getHolder() != null &&
                surfaceView.getHolder().getSurface() != null) {
            // Releases the surface the virtual display rendered into, if the holder still has one.
            surfaceView.getHolder().getSurface().release();
        }
    }

    private Display findPresentationDisplay(DisplayManager dm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display[] presentationDisplays = dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            if (presentationDisplays != null && presentationDisplays.length > 0) {
                // Takes the first display in the presentation category. It returns null when the
                // category is empty or the API level is below 17.
                return presentationDisplays[0];
            }
        }
        return null;
    }


}
