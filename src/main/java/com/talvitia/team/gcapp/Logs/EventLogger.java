/*
 * Logs named events as a single debug line. Each line holds the current AppArguments.toJson
 * snapshot with any payload keys merged over it, and goes to SystemLogger.d under the tag
 * "EventLogger".
 */
package com.talvitia.team.gcapp.Logs;

import android.content.Context;

import com.talvitia.team.gcapp.Controller.AppArguments;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    Context context;
    AppArguments mAppArguments;

    public EventLogger(Context context){
        this.context = context;
        mAppArguments = AppArguments.getInstance();
    }


    public void track(String eventName , JSONObject payload){

        JSONObject json = mAppArguments.toJson();

        if(payload!= null) {
            // A payload key overwrites a snapshot key of the same name. A key whose put throws is
            // skipped, and the remaining keys are still copied.
            for (Iterator<String> iter = payload.keys(); iter.hasNext(); ) {
                String key = iter.next();
                try {
                    json.put(key, payload.get(key));
                } catch (JSONException e) {
                    // Something went wrong!
                }
            }
        }
        SystemLogger.d("EventLogger", eventName + ": " + json);
    }

    /**
     * Logs the snapshot alone, with no extra keys.
     */
    public void track(String eventName){
        track(eventName , null);
    }
}
