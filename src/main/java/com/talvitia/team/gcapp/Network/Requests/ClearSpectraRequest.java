/*
 * Posts a "ClearSpectra" request for one device, identified in the JSON body by the ID, firmware
 * version and serial number read from the GC200Device given to the constructor.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;
import com.talvitia.team.gcapp.model.GC200Device;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearSpectraRequest extends BaseRequest {

    private GC200Device device;

    public ClearSpectraRequest(GC200Device device, Response.Listener response, Response.ErrorListener error) {
        super("ClearSpectra",
                Request.Method.POST, EmptyResponse.class, response, error);
        // Only the reference is kept, so getBody reads the device's getters when the body is
        // built, not when the request is created; device must be non-null by then.
        this.device = device;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();

        try {
            json.put("ID", device.getID());
            json.put("FirmwareVersion", device.getFirmwareVersion());
            json.put("SerialNumber", device.getSerialNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
