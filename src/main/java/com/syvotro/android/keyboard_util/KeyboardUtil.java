/*
 * Hides the soft keyboard and clears focus when the user touches down outside the EditText that
 * has focus. One shared instance holds the current activity through a weak reference set by init,
 * so the static instance does not keep a discarded activity reachable. onTouch checks focus and
 * touch position against that activity's window. setEnabled switches touch handling off, while
 * hideKeyboard() still works.
 */
package com.syvotro.android.keyboard_util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 键盘关闭工具
 * 在每个Activity中需要初始化，同时需要传递所有的touch时间
 */
public class KeyboardUtil {

    private static KeyboardUtil instance;

    /**
     * Replaced on each init call, so only the most recently initialised activity is served.
     */
    private WeakReference<Activity> activityReference;

    private boolean enabled = true;

    private KeyboardUtil() {

    }

    public static KeyboardUtil getInstance() {
        if (instance == null) {
            instance = new KeyboardUtil();
        }

        return instance;
    }

    public void init(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public void onTouch(MotionEvent e) {
        if(!enabled) {
            return;
        }

        Activity activity = getActivity();

        // A collected or finishing activity leaves nothing to do.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        // Only the initial down event is examined, so a drag that begins inside the field and
        // leaves it does not close the keyboard.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (isEditTextFocused(activity)) {
                if (!(isTouchingEditText(activity, e))) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        // Focus is cleared before hiding, so the EditText no longer holds focus
                        // once the keyboard is gone.
                        view.clearFocus();
                    }
                    hideKeyboard(activity);
                }
            }
        }
    }


    /**
     * 判断触摸点是否在当前获取焦点的EditText内
     */
    private boolean isTouchingEditText(Activity activity, MotionEvent event) {

        if (isEditTextFocused(activity)) {
            //获取当前正获取焦点的EditText的位置
            View v = activity.getCurrentFocus();

            if (v != null) {
                int[] v_loc = {0, 0};
                v.getLocationInWindow(v_loc);
                int v_left = v_loc[0], v_top = v_loc[1],
                        v_right = v_loc[0] + v.getWidth(), v_bottom = v_loc[1] + v.getHeight();
                // The comparisons are strict, so the border counts as outside. For a field at
                // window position (10, 20) sized 100x40, a touch counts only for x in (10, 110)
                // and y in (20, 60).
                if (event.getX() > v_left && event.getX() < v_right
                        && event.getY() > v_top && event.getY() < v_bottom) {
                    //点击区域在EditText内
                    return true;
                }
            }
        }

        return false;
    }

    public void hideKeyboard() {
        Activity activity = getActivity();

        if (activity != null) {
            hideKeyboard(activity);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view supplies the window token that hideSoftInputFromWindow needs.
        View view = activity.getWindow().getDecorView();

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean isEditTextFocused(Activity activity) {
        View focusedView = activity.getCurrentFocus();

        // instanceof is false for null, so no focused view counts as no EditText.
        return focusedView instanceof EditText;
    }

    private Activity getActivity() {
        if (activityReference != null) {
            return activityReference.get();
        }

        return null;
    }


}
