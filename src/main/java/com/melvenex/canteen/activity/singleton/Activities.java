/*
 * Keeps one process-wide object that forwards intent starts and activity results to an
 * ActivityRequestManager bound to whichever Activity or Service called init most recently. The
 * host component is held only through weak references, so getContext and getActivity can return
 * null once it is collected. Until the first init, start and startForResult do nothing and
 * onResult returns false. Each init points both the starter and the result handler at the same new
 * manager.
 */
package com.melvenex.canteen.activity.singleton;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.melvenex.canteen.activity.ActivityRequestManager;
import com.melvenex.canteen.activity.ActivityResultHandler;
import com.melvenex.canteen.activity.ActivityResultReceiver;
import com.melvenex.canteen.activity.ActivityStarter;

import java.lang.ref.WeakReference;

public class Activities implements ActivityResultHandler, ActivityStarter {
    /**
     * Built once when the class loads, so getInstance always returns this same object without
     * locking.
     */
    private static final Activities ourInstance = new Activities();

    private WeakReference<Service> serviceWeakReference;
    private WeakReference<Activity> activityReference;
    private ActivityStarter activityStarter;
    private ActivityResultHandler resultHandler;

    public static Activities getInstance() {
        return ourInstance;
    }

    public ActivityResultHandler getResultHandler() {
        return resultHandler;
    }

    public void setResultHandler(ActivityResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public ActivityStarter getActivityStarter() {
        return activityStarter;
    }

    public void setActivityStarter(ActivityStarter activityStarter) {
        this.activityStarter = activityStarter;
    }

    private Activities() {
    }

    public void init(Activity activity) {
        ActivityRequestManager manager = new ActivityRequestManager(activity);
        setActivityStarter(manager);
        setResultHandler(manager);
        activityReference = new WeakReference<>(activity);
    }

    /**
     * Leaves any earlier activity reference in place; since getContext prefers a live activity,
     * this service is returned only once that activity is gone or was never set.
     */
    public void init(Service service) {
        ActivityRequestManager manager = new ActivityRequestManager(service);
        setActivityStarter(manager);
        setResultHandler(manager);
        serviceWeakReference = new WeakReference<>(service);
    }

    /**
     * Example: init(activity) then init(service) returns the activity while it is alive and the
     * service after it is collected; null when neither was set or both are gone.
     */
    public Context getContext() {
        if (activityReference != null) {
            Activity activity = activityReference.get();
            if (activity != null) {
                return activity;
            }
        }
        if (serviceWeakReference != null) {
            return serviceWeakReference.get();
        }
        return null;
    }

    public Activity getActivity() {
        if (activityReference == null) {
            return null;
        }
        return activityReference.get();
    }

    /**
     * Without a handler this reports the result as not handled.
     */
    @Override
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        if (getResultHandler() != null) {
            return getResultHandler().onResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void start(Intent intent) {
        if (getActivityStarter() != null) {
            getActivityStarter().start(intent);
        }
    }

    @Override
    public void startForResult(Intent intent, int requestCode, ActivityResultReceiver callback) {
        if (getActivityStarter() != null) {
            getActivityStarter().startForResult(intent, requestCode, callback);
        }
    }
}
