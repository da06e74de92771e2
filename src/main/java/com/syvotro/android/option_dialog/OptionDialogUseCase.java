/*
 * Builds a single-choice AlertDialog from option items on the activity held by the Activities
 * singleton and pre-checks the selected item. A tap on a row dismisses the dialog and reports that
 * item and its index.
 */
package com.syvotro.android.option_dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melvenex.canteen.activity.singleton.Activities;

import java.util.List;

/**
 * 在当前Activity上弹出单选对话框，选中一项即回调并关闭
 */
public class OptionDialogUseCase {

    public void start(String title, final List<OptionItem> items, final OptionCallback callback) {
        Activity activity = Activities.getInstance().getActivity();
        // With no current activity, nothing is shown and the callback is never called.
        if (activity == null) {
            return;
        }
        String[] names = new String[items.size()];
        // -1 means no row is pre-checked; if several items are selected the last one wins, so
        // selections at 1 and 3 check row 3.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            if (items.get(i).isSelected()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConfirmOption(items.get(which), which);
                    }
                })
                .show();
    }
}
