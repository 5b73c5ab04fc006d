/*
 * Carries the error code and message of a device health report. The String overload of
 * JsonToGC200Health parses text, throwing JSONException if it is malformed, and passes the object
 * to the JSONObject overload. That overload returns null when ErrorCode or ErrorMessage is missing
 * or has the wrong type.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GC200Health {
    private int ErrorCode;
    private String ErrorMessage;
    public static final String TAG = "GC200Health: ";

    /**
     * The default state stands for a healthy device: code 0 and the message "No Errors!".
     */
    public GC200Health() {
        ErrorCode = 0;
        ErrorMessage = "No Errors!";
    }

    public GC200Health(int ErrorCode, String ErrorMessage) {
        this.ErrorCode = ErrorCode;
        this.ErrorMessage = ErrorMessage;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "GC200Health{" +
                "ErrorCode=" + ErrorCode + '\n' +
                ", ErrorMessage='" + ErrorMessage + '\'' + '\n' +
                '}';
    }

    public static GC200Health JsonToGC200Health(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return JsonToGC200Health(jsonObject);
    }

    public static GC200Health JsonToGC200Health(JSONObject jsonObject) {
        try {
            int error = jsonObject.getInt("ErrorCode");
            String message = jsonObject.getString("ErrorMessage");

            return new GC200Health(error,message);
        }
        catch(Exception e){
            // Logs the exception's message under TAG before returning null.
            Log.d(TAG, e.getMessage());
            return null;
        }
    }


}
