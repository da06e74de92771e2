/*
 * Called with the chosen option and its position in the list.
 */
package com.syvotro.android.option_dialog;

public interface OptionCallback {

    void onConfirmOption(OptionItem item, int index);
}
