/*
 * Holds one shared list of GUI boxes and fans Activity lifecycle calls and back presses out to
 * each box in the order they were added. init keeps the Activity only through a weak reference,
 * and dispatchKeyEvent reads it to decide whether a key event goes on to the key event manager.
 * onDestroy empties the list, so boxes must be added again before they receive later calls.
 */
package com.syvotro.android.block.gui.singleton;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.KeyEventManager;
import com.syvotro.android.block.gui.GuiPiece;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Boxes {

    /**
     * Created eagerly, so every caller of getInstance shares the same list and Activity reference.
     */
    private static final Boxes ourInstance = new Boxes();
    private List<Box<GuiPiece>> boxes = new ArrayList<>();
    /**
     * Null until init runs; after that get() may return null once the Activity is collected, and
     * isEditTextFocused then reports false.
     */
    private WeakReference<Activity> activityReference;

    private Boxes() {

    }

    public static Boxes getInstance() {
        return ourInstance;
    }

    public void addBox(Box<GuiPiece> box) {
        boxes.add(box);
    }

    public Box<GuiPiece> getBox(int index) {
        return boxes.get(index);
    }

    public List<Box<GuiPiece>> getBoxes() {
        // A read-only view of the live list, so boxes added later still appear through it.
        return Collections.unmodifiableList(boxes);
    }

    /**
     * Boxes are asked in insertion order and the first whose back() returns true ends the loop; an
     * empty list returns false.
     */
    public boolean onBackPressed() {
        for (Box<GuiPiece> box: boxes) {
            if (box.back()) {
                return true;
            }
        }
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Forwards only when no EditText holds focus and the key is not BACK; otherwise returns
        // false so typing and back handling stay with the caller.
        if (!isEditTextFocused() && !isBackEvent(event)) {
            return KeyEventManager.getInstance().dispatchKeyEvent(event);
        }
        return false;
    }

    private boolean isEditTextFocused() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        return activity.getCurrentFocus() instanceof EditText;
    }

    private Activity getActivity() {
        return activityReference != null ? activityReference.get() : null;
    }

    private boolean isBackEvent(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    public void init(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public void onResume() {
        for (Box<GuiPiece> box : boxes) {
            box.onResume();
        }
    }

    public void onPause() {
        for (Box<GuiPiece> box : boxes) {
            box.onPause();
        }
    }

    public void onDestroy() {
        for (Box<GuiPiece> box : boxes) {
            box.onDestroy();
        }
        boxes.clear();
    }

}
