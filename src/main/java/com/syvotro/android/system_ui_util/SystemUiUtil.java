/*
 * Hides the status and navigation bars of one weakly held activity and hides them again after a
 * delay whenever they come back. When enabled, the bars hide at once, and a bar reappearance or a
 * touch-down queues a message on the main looper that hides them after delay milliseconds. The
 * first hide records the window's original state, and disabling restores it. onCreate must supply
 * the activity before the other calls have any effect, and each step skips a missing or finishing
 * activity.
 */
package com.syvotro.android.system_ui_util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class SystemUiUtil {
    /**
     * Message code for the delayed hide; at most one such message is queued at a time.
     */
    private static final int HIDE_SYSTEM_UI = 3001;

    /**
     * Default wait in milliseconds, 5000 ms = 5 s, before the bars are hidden again.
     */
    private static final int HIDE_SYSTEM_UI_DELAY = 5000;

    private static SystemUiUtil instance;

    public static SystemUiUtil getInstance() {
        if (instance == null) {
            instance = new SystemUiUtil();
        }
        return instance;
    }

    private WeakReference<Activity> activityReference;

    private int delay = HIDE_SYSTEM_UI_DELAY;

    private boolean enabled;

    /**
     * -1 means not captured yet; it is set only on the first hide, so later hides never overwrite
     * the original with the already hidden state.
     */
    private int systemUiVisibility = -1;

    private int windowFlag = -1;

    /**
     * Bound to the main looper, so the hide runs on the UI thread whichever thread queued it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_SYSTEM_UI) {
                hideSystemUi();
            }
        }
    };

    private SystemUiUtil() {

    }

    public void onCreate(Activity activity) {
        activityReference = new WeakReference<>(activity);
        // Applies the current enabled state to the new activity, so a recreated activity starts
        // hidden or shown without calling setEnabled again.
        if (enabled) {
            addSystemUiChangeListener();
            hideSystemUi();
        } else {
            removeSystemUiChangeListener();
            showSystemUi();
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void onResume() {
        // Drops any pending hide and, when enabled, queues a fresh one, so returning to the screen
        // hides the bars after the full delay.
        removeHideSystemUiMessage();
        if (enabled) {
            sendHideSystemUiMessage();
        }
    }

    public void onTouch(MotionEvent event) {
        if (enabled && event.getAction() == MotionEvent.ACTION_DOWN) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            sendHideSystemUiMessage();
        }
    }

    private void addSystemUiChangeListener() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Visibility 0 means the bars came back; the pending hide is dropped and a new one
            // queued, so they hide again delay ms after reappearing.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    removeHideSystemUiMessage();
                    if (visibility == 0) {
                        sendHideSystemUiMessage();
                    }
                }
            });
        }
    }

    private Activity getActivity() {
        if (activityReference == null) {
            return null;
        }

        return activityReference.get();
    }

    private void removeSystemUiChangeListener() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The listener is replaced with one that does nothing, rather than cleared.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                }
            });
        }
    }

    private void hideSystemUi() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (systemUiVisibility == -1) {
                    systemUiVisibility = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
                }
                // Immersive flags hide both bars and lay content out behind them, so the layout
                // does not jump as they show and hide.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                // Remember the original fullscreen flag so showSystemUi can restore it
                if (windowFlag == -1) {
                    windowFlag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Before KitKat only the window fullscreen flag is set, which hides the status
                // bar.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void showSystemUi() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // If no hide ever ran, nothing was captured and the window is left unchanged.
                if (systemUiVisibility != -1) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
            } else {
                if (windowFlag != -1) {
                    activity.getWindow().setFlags(windowFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    private void sendHideSystemUiMessage() {
        // Queues only when none is pending, so repeated touches within the delay do not push the
        // hide later; the first timer stands.
        if (!handler.hasMessages(HIDE_SYSTEM_UI)) {
            handler.sendEmptyMessageDelayed(HIDE_SYSTEM_UI, delay);
        }
    }

    private void removeHideSystemUiMessage() {
        if (handler.hasMessages(HIDE_SYSTEM_UI)) {
            handler.removeMessages(HIDE_SYSTEM_UI);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            addSystemUiChangeListener();
            hideSystemUi();
        } else {
            removeHideSystemUiMessage();
            removeSystemUiChangeListener();
            showSystemUi();
        }
    }
}
