/*
 * Counts activity lifecycle callbacks for the whole app and, after each one, logs whether the app
 * is alive, visible or in the foreground. It does this by comparing three pairs of counters:
 * created against destroyed, started against stopped, and resumed against paused. The app counts
 * as being in a state while the first counter of the pair exceeds the second. The counters belong
 * to this instance and only grow, so the comparison is right only for activities that appear after
 * registration.
 */
package com.talvitia.team.gcapp.Controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks  {

    public static final String TAG = "MyLifecycleHandler: ";

    /**
     * Each counter only increases. Example: after two activities start and one stops, started=2
     * and stopped=1, and since 2 > 1 the log reports visible as true.
     */
    private int resumed;
    private int paused;
    private int started;
    private int stopped;

    private int created;
    private int destroyed;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
        Log.d(TAG, "activity created: " + activity.getClass().getSimpleName() + ", created - "+created + ", destroyed - "+destroyed);
        Log.w(TAG, "application is alive: " + (created > destroyed));
    }

    public void onActivityDestroyed(Activity activity) {
        destroyed++;
        Log.d(TAG, "activity destroyed: " + activity.getClass().getSimpleName() + ", created - "+created + ", destroyed - "+destroyed);
        Log.w(TAG,"application is alive: " + (created > destroyed));
    }

    /**
     * Saved state changes no counter and is not logged.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResumed(Activity activity) {
        resumed++;
        Log.d(TAG,"activity resumed: "+ activity.getClass().getSimpleName() + ", resumed - "+resumed + ", paused - "+paused);
        Log.w(TAG,"application is in foreground: " + (resumed > paused));
    }
    public void onActivityPaused(Activity activity) {
        paused++;
        Log.d(TAG,"activity paused: "+ activity.getClass().getSimpleName() + ", resumed - "+resumed + ", paused - "+paused);
        Log.w(TAG,"application is in foreground: " + (resumed > paused));
    }

    public void onActivityStarted(Activity activity) {
        started++;
        Log.d(TAG,"activity started: "+ activity.getClass().getSimpleName() + ", started - "+started + ", stopped - "+stopped);
        Log.w(TAG,"application is visible: " + (started > stopped));
    }
    public void onActivityStopped(Activity activity) {
        stopped++;
        Log.d(TAG,"activity stopped: "+ activity.getClass().getSimpleName() + ", started - "+started + ", stopped - "+stopped);
        Log.w(TAG,"application is visible: " + (started > stopped));
    }
}
