/*
 * Launches activities for either an Activity or a Service host and routes each result back to the
 * ActivityResultReceiver given for that call. startForResult stores the caller's receiver and
 * request code under a fresh internal code. onResult later looks that code up, calls the receiver
 * with the caller's own code and drops the entry. An Activity host must forward its
 * onActivityResult to onResult; for a Service host, InvisibleBridgeActivity does the launch and
 * reports back through resultReceiver on the main thread.
 */
package com.melvenex.canteen.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityRequestManager implements ActivityStarter, ActivityResultHandler {

    /**
     * Held weakly so a pending manager does not keep its host alive; which of the two references
     * is set depends on the constructor used.
     */
    private WeakReference<Activity> activityReference;
    private WeakReference<Service> serviceReference;

    private SparseArray<ActivityRequestModel> activityRequests;
    private ResultReceiver resultReceiver;

    /**
     * Static, so every manager in the process draws from one counter and internal codes stay
     * distinct across managers: the first launch uses 4000, the next 4001.
     */
    private static int ACTIVITY_REQUESTS_CODE = 4000;

    public ActivityRequestManager(Activity activity) {
        this.activityReference = new WeakReference<>(activity);
        this.activityRequests = new SparseArray<>();
    }

    public ActivityRequestManager(Service service) {
        this.serviceReference = new WeakReference<>(service);
        this.activityRequests = new SparseArray<>();

        // Reads the bundle keys written by InvisibleBridgeActivity.onActivityResult; the key names
        // on both sides must stay in step.
        this.resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                onResult(resultData.getInt("requestCode"), resultData.getInt("resultCode"), (Intent) resultData.getParcelable("intent"));
            }
        };
    }

    @Override
    public void start(Intent intent) {
        // The Activity is tried first, then the Service; if both have been collected, the intent
        // is dropped silently.
        Activity activity = null;
        if (this.activityReference != null) {
            activity = this.activityReference.get();
        }
        if (activity != null) {
            activity.startActivity(intent);
        } else if (this.serviceReference != null) {
            Service service = this.serviceReference.get();
            if (service != null) {
                service.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void startForResult(Intent intent, int requestCode, ActivityResultReceiver receiver) {
        Activity activity = null;
        if (this.activityReference != null) {
            activity = this.activityReference.get();
        }
        if (activity != null) {
            // Launches only when some activity can handle the intent; otherwise nothing is stored,
            // the counter stays put and the receiver is never called.
            List<ResolveInfo> queryIntentActivities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (queryIntentActivities.size() > 0) {
                activityRequests.put(ACTIVITY_REQUESTS_CODE, new ActivityRequestModel(receiver, requestCode));
                activity.startActivityForResult(intent, ACTIVITY_REQUESTS_CODE);
                ACTIVITY_REQUESTS_CODE++;
            }
        } else if (this.serviceReference != null) {
            Service service = this.serviceReference.get();
            if (service != null) {
                List<ResolveInfo> queryIntentActivities = service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (queryIntentActivities.size() > 0) {
                    activityRequests.put(ACTIVITY_REQUESTS_CODE, new ActivityRequestModel(receiver, requestCode));
                    // The bridge activity makes the actual startActivityForResult call, because a
                    // Service cannot receive activity results itself.
                    service.startActivity(InvisibleBridgeActivity.createBridgeIntent(service, intent, ACTIVITY_REQUESTS_CODE, this.resultReceiver));
                    ACTIVITY_REQUESTS_CODE++;
                }
            }

        }
    }

    @Override
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode " + requestCode + ",resultCode " + resultCode + ",data " + data);
        // True only for codes this manager issued and still holds. The entry is removed after the
        // callback, so a second delivery of the same code returns false. Example: a call with
        // requestCode 7, stored under 4000, reaches its receiver as 7.
        if (this.activityRequests.indexOfKey(requestCode) >= 0) {
            ActivityRequestModel model = activityRequests.get(requestCode);
            model.getResultReceiver().onActivity(model.getRequestCode(), resultCode, data);
            this.activityRequests.remove(requestCode);
            return true;
        } else {
            return false;
        }
    }

}
