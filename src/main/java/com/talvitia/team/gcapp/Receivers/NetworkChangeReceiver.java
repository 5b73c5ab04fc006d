/*
 * Reacts to each network-change broadcast by waiting one minute and then sending a keep-alive
 * request through the shared server request queue. The result is reported through
 * Tools.sendConnectivityStatus. It reports true when any response comes back, including an HTTP
 * error, and false only when the request fails with no network response. Each broadcast schedules
 * its own check, so three changes within a minute lead to three separate pings and three status
 * reports.
 */
package com.talvitia.team.gcapp.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvitia.team.gcapp.Network.Requests.KeepAliveRequest;
import com.talvitia.team.gcapp.Network.ServerRequestQueue;
import com.talvitia.team.gcapp.util.Tools;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "NetworkChangeReceiver: ";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(TAG, "NetworkChangeReceiver received");

        // Nothing is checked here; every broadcast, whatever its action, leads to a delayed check.
        scheduleOnlineCheck(context);
    }

    // After a delay, pings the server and reports whether it is reachable
    private void scheduleOnlineCheck(final Context context) {

        // The no-argument Handler binds to the current thread's Looper, so the delayed Runnable
        // and the request it queues start on that thread.
        Handler handler = new Handler();
        // The posted Runnable is never removed, so it still fires 60000 ms later even if the
        // network changed again in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServerRequestQueue.getInstance(context).addToRequestQueue(
                        new KeepAliveRequest(
                                new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        Log.d(TAG, "connection live!!!");
                                        Tools.sendConnectivityStatus(true,context);
                                    }
                                },

                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e(TAG, error.toString());
                                        if (error.getMessage() != null)
                                            Log.e(TAG, error.getMessage());
                                        // Any server response, even an error, means the connection is up
                                        if (error.networkResponse == null) {
                                            Log.d(TAG, "connection dead!!!");
                                            Tools.sendConnectivityStatus(false,context);
                                        } else {
                                            Tools.sendConnectivityStatus(true,context);
                                            Log.d(TAG, "connection live!!!");
                                        }
                                    }
                                }
                        )
                );
            }
        },60000);

    }
}
