/*
 * Sends a POST under the name "KeepAlive" that carries login credentials in an Authorization
 * header instead of a body.
 */
package com.talvitia.team.gcapp.Network.Requests;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest {

    private static String TAG = "LoginRequest";

    private String username;
    private String password;

    public LoginRequest(String username, String password, Response.Listener response, Response.ErrorListener error) {
        super("KeepAlive", Request.Method.POST, EmptyResponse.class, response, error);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError {

        // Joins username and password with a colon, Base64-encodes that without line breaks and
        // prefixes "Authenticating ", e.g. "a" and "b" give "Authenticating YTpi". getBytes uses
        // the platform default charset, and the returned map holds only this header, so
        // BaseRequest's headers are not included.
        String combinedKey = username + ":" + password;
        String authKey = "Authenticating " + Base64.encodeToString(combinedKey.getBytes(), Base64.NO_WRAP);

        Map<String,String> header = new HashMap<String, String>();

        header.put("Authorization", authKey);

        return header;
    }
}
