/*
 * Posts a "KeepAlive" request with EmptyResponse as the reply class, adding no fields, body or
 * headers of its own beyond that fixed name and method.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

public class KeepAliveRequest extends BaseRequest {

    private static String TAG = "KeepAliveRequest";

    public KeepAliveRequest(Response.Listener response, Response.ErrorListener error) {
        super("KeepAlive", Request.Method.POST, EmptyResponse.class, response, error);

    }
}
