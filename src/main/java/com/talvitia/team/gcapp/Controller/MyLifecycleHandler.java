package com.talvitia.team.gcapp.Controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Counts lifecycle events across all activities and logs the app state derived from them. The app
 * is alive when created > destroyed, in the foreground when resumed > paused, and visible when
 * started > stopped.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks  {

    public static final String TAG = "MyLifecycleHandler: ";

    private int resumed;
    private int paused;
    private int started;
    private int stopped;

    private int created;
    private int destroyed;

    public void onActivityCreated(Activity a, Bundle b) {
        created++;
        Log.d(TAG, "activity created: " + a.getClass().getSimpleName() + ", created - "+created + ", destroyed - "+destroyed);
        Log.w(TAG, "application is alive: " + (created > destroyed));
    }

    public void onActivityDestroyed(Activity a) {
        destroyed++;
        Log.d(TAG, "activity destroyed: " + a.getClass().getSimpleName() + ", created - "+created + ", destroyed - "+destroyed);
        Log.w(TAG,"application is alive: " + (created > destroyed));
    }

    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    /**
     * When one activity opens another, the old one pauses before the new one resumes, so
     * "foreground" briefly logs false. "Visible" stays true, because the old activity stops only
     * afterwards.
     */
    public void onActivityResumed(Activity a) {
        resumed++;
        Log.d(TAG,"activity resumed: "+ a.getClass().getSimpleName() + ", resumed - "+resumed + ", paused - "+paused);
        Log.w(TAG,"application is in foreground: " + (resumed > paused));
    }
    public void onActivityPaused(Activity a) {
        paused++;
        Log.d(TAG,"activity paused: "+ a.getClass().getSimpleName() + ", resumed - "+resumed + ", paused - "+paused);
        Log.w(TAG,"application is in foreground: " + (resumed > paused));
    }

    public void onActivityStarted(Activity a) {
        started++;
        Log.d(TAG,"activity started: "+ a.getClass().getSimpleName() + ", started - "+started + ", stopped - "+stopped);
        Log.w(TAG,"application is visible: " + (started > stopped));
    }
    public void onActivityStopped(Activity a) {
        stopped++;
        Log.d(TAG,"activity stopped: "+ a.getClass().getSimpleName() + ", started - "+started + ", stopped - "+stopped);
        Log.w(TAG,"application is visible: " + (started > stopped));
    }
}
