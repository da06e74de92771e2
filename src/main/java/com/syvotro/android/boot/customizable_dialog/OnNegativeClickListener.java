/*
 * Called by CustomizableDialog on a negative-button click, just before it removes itself.
 */
package com.syvotro.android.boot.customizable_dialog;

public interface OnNegativeClickListener {
    void onNegative();
}
