/*
 * Receives activity results on behalf of a Service host. createBridgeIntent packs the target
 * intent, the manager's request code and a ResultReceiver into extras. onCreate launches the
 * target, and onActivityResult sends the outcome back through the receiver and finishes.
 */
package com.melvenex.canteen.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class InvisibleBridgeActivity extends AppCompatActivity {

    private ResultReceiver resultReceiver;
    private int requestCode;
    private final static String KEY_INTENT = "com.syvotro.android.activity.intent";
    private final static String KEY_REQUEST_CODE = "com.syvotro.android.activity.requestCode";
    private final static String KEY_RECEIVER = "com.syvotro.android.activity.receiver";

    /**
     * Fixed code for the single launch this activity makes; the manager's own code travels
     * separately in the requestCode field.
     */
    private final static int REQUEST_CODE = 1000;

    public static Intent createBridgeIntent(Service service, Intent intent, int requestCode, ResultReceiver receiver) {
        Intent realIntent = new Intent(service, InvisibleBridgeActivity.class);
        // A Service has no task of its own, so the bridge starts in a new one.
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        realIntent.putExtra(KEY_INTENT, intent);
        realIntent.putExtra(KEY_REQUEST_CODE, requestCode);
        realIntent.putExtra(KEY_RECEIVER, receiver);
        return realIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("InvisibleBridgeActivity onCreate");
        Intent intent = getIntent().getParcelableExtra(KEY_INTENT);
        resultReceiver = getIntent().getParcelableExtra(KEY_RECEIVER);
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        // Launches only on first creation, so recreating the activity, for example after a
        // configuration change, does not start the target twice; the extras are still reread so
        // the result can be delivered.
        if (savedInstanceState == null) {
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE) {
            Bundle bundle = new Bundle();
            // These key names must match the receiver in ActivityRequestManager; the send code 0
            // is not read there.
            bundle.putInt("requestCode", this.requestCode);
            bundle.putInt("resultCode", resultCode);
            bundle.putParcelable("intent", data);
            this.resultReceiver.send(0, bundle);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
