/*
 * Tracks whether a Bluetooth ACL link is up by setting a process-wide static flag from system
 * broadcasts. On a disconnect it also sends a logged-in user back to the home screen, unless an
 * update is running, and then stops the Bluetooth service.
 */
package com.talvitia.team.gcapp.Receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.util.Tools;

public class BluetoothReceiver extends BroadcastReceiver {
    public static final String TAG = "BluetoothReceiver";
    /**
     * Static and unsynchronized, so it holds the last ACL event seen by any instance; it starts
     * false until a connect broadcast arrives.
     */
    public static boolean BluetoothConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Bluetooth Intent Received");
        String action = intent.getAction();
        Log.d(TAG, "Bluetooth Called: Action: " + action);
        // The connect and disconnect checks are independent, and an action can match at most one
        // of them.
        if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            Log.d(TAG, "BLUETOOTH CONNECTED RECEIVED");
            BluetoothConnected = true;
        }

        if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            Log.d(TAG, "BLUETOOTH DISCONNECTED RECEIVED");
            BluetoothConnected = false;

            // Return to the home screen when a logged-in user loses the device, unless an update is running
            if (AppArguments.getInstance().getUsername() != null &&
                    !AppArguments.getInstance().isUpdating())
                Tools.goToActivity(context, HomeActivity.class);

            // Runs on every disconnect, whether or not the home screen was opened above.
            Tools.stopBluetoothService(context);
        }
    }
}
