/*
 * Drives one PresentationUtil per resumed activity that implements PresentationActivity and asks
 * for a presentation, through the application's lifecycle callbacks. A resume creates the util if
 * needed and then requests init and show. A pause requests dismiss. Destruction requests destroy
 * and drops the entry. Each map key is a WeakReference to the activity, so entries are found by
 * scanning and comparing the referent. init must register the callbacks with the Application
 * before any of this runs.
 */
package com.syvotro.android.presentation_util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PresentationApp implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance on first use.
     */
    private static PresentationApp instance;

    /**
     * Chooses which transition set a new PresentationUtil loads: virtual display when true,
     * hardware display directly when false. It affects only utils created after it is set.
     */
    private boolean virtualDisplay = true;

    /**
     * WeakReference keys compare by identity, so a lookup by activity cannot use get() and must
     * scan the entries instead.
     */
    private Map<WeakReference<Activity>, PresentationUtil> presentations;

    public static PresentationApp getInstance() {
        if (instance == null) {
            instance = new PresentationApp();
        }
        return instance;
    }



    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setVirtualDisplay(boolean virtualDisplay) {
        this.virtualDisplay = virtualDisplay;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof PresentationActivity) {
            PresentationActivity presentationActivity = (PresentationActivity) activity;
            if (presentationActivity.needPresentation()) {
                PresentationUtil presentation = getPresentation(activity);
                if (presentation == null) {
                    presentation = new PresentationUtil();
                    // Transitions are loaded once, when the util is first created, before the
                    // first init event.
                    presentation.loadTransitions(activity, virtualDisplay);
                    addPresentation(new WeakReference<>(activity), presentation);
                }
                // Sent on every resume, not only the first. What it triggers depends on the state
                // the loaded transitions are in.
                presentation.requestInitialize(
                        activity,
                        presentationActivity.getDesignWidth(),
                        presentationActivity,
                        presentationActivity
                );
            }
        }
        // Runs for any activity that has an entry, after the init request when there is one.
        PresentationUtil presentationUtil = getPresentation(activity);
        if (presentationUtil != null) {
            presentationUtil.requestShowPresentation();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PresentationUtil presentation = getPresentation(activity);
        if (presentation != null) {
            presentation.requestDismissPresentation();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PresentationUtil presentationUtil = getPresentation(activity);
        if (presentationUtil != null) {
            presentationUtil.requestDestroy();
            removePresentation(activity);
        }
    }

    private void removePresentation(Activity activity) {
        for (Map.Entry<WeakReference<Activity>, PresentationUtil> entry : getPresentations().entrySet()) {
            WeakReference<Activity> reference = entry.getKey();
            if (reference == null) {
                continue;
            }
            Activity activityInMap = reference.get();
            // A collected referent yields null, which never equals a live activity, so stale
            // entries are never matched.
            if (activity != null && activity.equals(activityInMap)) {
                // Removing during the for-each is only allowed because the loop breaks at once.
                // Continuing the iteration would throw ConcurrentModificationException.
                getPresentations().remove(reference);
                break;
            }
        }
    }

    private void addPresentation(WeakReference<Activity> reference, PresentationUtil presentationUtil) {
        getPresentations().put(reference, presentationUtil);
    }

    private PresentationUtil getPresentation(Activity activity) {
        for (Map.Entry<WeakReference<Activity>, PresentationUtil> entry : getPresentations().entrySet()) {
            WeakReference<Activity> reference = entry.getKey();
            if (reference != null) {
                Activity activityInMap = reference.get();
                // Returns the first entry whose referent equals the activity. It returns null when
                // the activity is null or has no entry.
                if (activity != null && activity.equals(activityInMap)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private Map<WeakReference<Activity>, PresentationUtil> getPresentations() {
        if (presentations == null) {
            presentations = new HashMap<>();
        }
        return presentations;
    }


}
