/*
 * An IntentService that, when started, sends a fixed sequence of four device commands through
 * Tools.sendMessageToDevice and clears the stored measured height just before the last one.
 * IntentService runs onHandleIntent on a worker thread, handling one intent at a time.
 */
package com.talvitia.team.gcapp.Controller;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talvitia.team.gcapp.util.Tools;

public class MeasureDistanceService extends IntentService {

    private static String TAG = "MeasureDistanceService";
    private Context context;

    public MeasureDistanceService() {
        super("MeasureDistanceService Start");
        Log.d(TAG, "starting");
        // The service itself is the Context handed to every send.
        context = this;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Tools.sendMessageToDevice(context, "ca", new Bundle());
        Tools.sendMessageToDevice(context, "hm", new Bundle());
        Tools.sendMessageToDevice(context, "zc", new Bundle());
        // Height is zeroed before "1s" goes out, so the previous measured height is cleared before
        // the final command is sent.
        AppArguments.getInstance().setMeasuredHeight(0);
        Tools.sendMessageToDevice(context, "1s", new Bundle());
    }
}
