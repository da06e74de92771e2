/*
 * Lets subclasses react only to success: onOkResult runs when resultCode is RESULT_OK, and all
 * other codes and the request code are ignored.
 */
package com.melvenex.canteen.activity;

import android.app.Activity;
import android.content.Intent;

public abstract class OkResultReceiver implements ActivityResultReceiver {

    @Override
    public void onActivity(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.onOkResult();
        }
    }

    public abstract void onOkResult();
}
