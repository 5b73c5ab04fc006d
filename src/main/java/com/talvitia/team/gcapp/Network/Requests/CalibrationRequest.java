/*
 * Sends a calibration spectrum set to the "CalibrationSpectra" POST: the constructor stores the
 * device ID, mode, dark and reference arrays and a container flag, and getBody copies them into a
 * JSON object, turning each array into a JSON array of numbers.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalibrationRequest extends BaseRequest {

    private int deviceId;
    private int selectedMode;
    private double [] dark;
    private double [] reference;
    private boolean container;

    public CalibrationRequest(int deviceId, int selectedMode, double[] dark, double[] reference, boolean container,
                              Response.Listener response, Response.ErrorListener error) {
        super("CalibrationSpectra", Request.Method.POST, EmptyResponse.class, response, error);
        this.deviceId = deviceId;
        this.selectedMode = selectedMode;
        this.dark = dark;
        this.reference = reference;
        this.container = container;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();

        try {
            json.put("DeviceID", deviceId);
            json.put("Mode", selectedMode);
            // Dark is optional and its key is simply absent when the array is null; for example
            // dark = {0.5, 1.25} becomes "Dark":[0.5,1.25].
            if (dark != null) {
                JSONArray darkJson = new JSONArray();
                for (double darkArrayElement : dark) {
                    darkJson.put(darkArrayElement);
                }
                json.put("Dark", darkJson);
            }
            // Reference has no null check, so it must be non-null: a null array throws
            // NullPointerException, which the JSONException catch does not handle. A NaN or
            // infinite element makes JSONArray.put throw JSONException, so neither Reference nor
            // Container is added.
            JSONArray refJson = new JSONArray();
            for (double refArrayElement : reference) {
                refJson.put(refArrayElement);
            }
            json.put("Reference", refJson);
            json.put("Container", container);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
