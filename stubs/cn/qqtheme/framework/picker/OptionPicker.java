/*
 * Stand-in for AndroidPicker's OptionPicker (library not served): the options in a list dialog;
 * the picked one goes to the listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

public class OptionPicker {

    private final Activity activity;
    private final String[] options;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * Rows shown above and below the selected one on a wheel; a list shows them all.
     */
    public void setOffset(int offset) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Text size of the wheel; the list keeps the platform's.
     */
    public void setTextSize(int textSize) {
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(options, selectedIndex, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onOptionPicked(options[which]);
                    }
                })
                .show();
    }
}
