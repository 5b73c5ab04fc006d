/*
 * Sends an empty POST to "Test" and expects an empty response, with getBody overridden to return
 * null.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

public class TestRequest extends BaseRequest {
    public TestRequest(Response.Listener listener, Response.ErrorListener errorListener){
        super("Test", Request.Method.POST, EmptyResponse.class, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // Returning null means no body bytes are supplied for this POST.
        return null;
    }
}
