/*
 * Called by CustomizableDialog on a positive-button click, just before it removes itself.
 */
package com.syvotro.android.boot.customizable_dialog;

public interface OnPositiveClickListener {
    void onPositive();
}
