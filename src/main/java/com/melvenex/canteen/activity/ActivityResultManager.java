/*
 * Deprecated subclass that accepts only an Activity host; both overrides just delegate, so it
 * behaves exactly like an ActivityRequestManager built from an Activity.
 */
package com.melvenex.canteen.activity;

import android.app.Activity;
import android.content.Intent;

@Deprecated
public class ActivityResultManager extends ActivityRequestManager {
    public ActivityResultManager(Activity activity) {
        super(activity);
    }

    @Override
    public void startForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        super.startForResult(intent, requestCode, receiver);
    }

    @Override
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        return super.onResult(requestCode, resultCode, data);
    }
}
