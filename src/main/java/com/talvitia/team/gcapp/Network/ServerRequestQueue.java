package com.talvitia.team.gcapp.Network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, made on the application context so no screen is held.
 */
public class ServerRequestQueue {

    private static ServerRequestQueue mInstance;
    private RequestQueue mRequestQueue;

    private ServerRequestQueue(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ServerRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServerRequestQueue(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
