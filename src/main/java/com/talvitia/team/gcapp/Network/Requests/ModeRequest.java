/*
 * Sends the selected mode for a device to the "SelectMode" endpoint as a POST. The mode and device
 * ID are written into a JSON object, and getBody returns it as UTF-8 bytes, with
 * ModeResponse.class given to the base request for the reply.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.ModeResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeRequest extends BaseRequest {

    private int mode;
    /**
     * Boxed so it can be null; org.json's put removes a key whose value is null, so a null ID
     * leaves DeviceID out of the body.
     */
    private Integer deviceID;
    public ModeRequest(int mode, Integer deviceID, Response.Listener listener, Response.ErrorListener errorListener){
        super("SelectMode", Request.Method.POST, ModeResponse.class, listener, errorListener);
        this.mode = mode;
        this.deviceID = deviceID;
    }
    @Override
    public byte[] getBody() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("Mode", mode);
            requestObj.put("DeviceID",deviceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = requestObj.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
