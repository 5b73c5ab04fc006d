/*
 * Static pass-through to android.util.Log that uses TID as the tag. The ExceptionWithDate
 * overloads log only the wrapped exception's toString, so the date is never written.
 */
package com.talvitia.team.gcapp.Logs;

import android.util.Log;

public class SystemLogger {

    private static final String TAG = "SYSTEM LOGGER";


    public static void i(String TID, String s) {
        Log.i(TID, s);
    }

    /**
     * Replaces the wrapped exception with a new one whose message is TID + ":" + the old toString,
     * so each call on the same object adds another prefix. It then logs at verbose level, not
     * info.
     */
    public static void i(String TID, ExceptionWithDate exception) {
        exception.setEx(new Exception(TID + ":" + exception.getEx().toString()));
        Log.v(TID, exception.getEx().toString());
    }

    public static void e(String TID, ExceptionWithDate exception) {
        Log.e(TID, exception.getEx().toString());
    }

    public static void e(String TID, String s, Throwable tr) {
        Log.e(TID, s, tr);
    }

    public static void d(String TID, String s) {
        Log.d(TID, s);
    }

    public static void d(String TID, String s, Throwable tr) {
        Log.d(TID, s, tr);
    }

    public static void w(String TID, String s) {
        Log.w(TID, s);
    }


}
