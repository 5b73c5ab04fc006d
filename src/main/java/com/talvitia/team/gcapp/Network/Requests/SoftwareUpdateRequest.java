/*
 * Requests software update information for one device through a GET to "SoftwareUpdate". It adds
 * the device ID to the parameter map it gets from the base request, under the key DeviceId.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.SoftwareUpdateResponse;

import java.util.Map;

public class SoftwareUpdateRequest extends BaseRequest {
    private String deviceId;
    public SoftwareUpdateRequest(String deviceId, Response.Listener listener, Response.ErrorListener errorListener){
        super("SoftwareUpdate", Request.Method.GET, SoftwareUpdateResponse.class, listener, errorListener);
        this.deviceId = deviceId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Mutates and returns the map the base request hands back, so that map must allow put.
        Map<String, String> params = super.getParams();
        // A null deviceId is stored as a null value under DeviceId.
        params.put("DeviceId", this.deviceId);
        return params;
    }
}
