/*
 * Application subclass that registers one MyLifecycleHandler at process start, so lifecycle
 * transitions of every later activity are counted and logged.
 */
package com.talvitia.team.gcapp.Controller;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {

    public static final String TAG = "MyApplication: ";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }
}
