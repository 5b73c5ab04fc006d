/*
 * Uploads a spectral measurement taken at a given distance to "SpectraForDistance" as a JSON POST
 * and expects an empty reply. The constructor only stores the values. getBody turns the four
 * double arrays into JSON arrays, one element at a time, and adds them next to the scalar readings
 * and the comment.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpectraForDistanceRequest extends BaseRequest {
    private int deviceID, measuredDistance;
    private double posY, temperature;
    /**
     * All four arrays must be non-null when getBody runs, because each is iterated with no null
     * check.
     */
    private double[] reflectance, absorbance, reference, calibrationMaterial;
    private String comment;
    public SpectraForDistanceRequest(int deviceID, int measuredDistance, double posY, double temperature,
                                     double[] reflectance, double[] absorbance, double[] reference, String comment,
                                     double[] calibrationMaterial,
                                     Response.Listener listener, Response.ErrorListener errorListener){
        // The constructor keeps references to the caller's arrays, so changes made to them before
        // the body is built show up in what is sent.
        super("SpectraForDistance", Request.Method.POST, EmptyResponse.class, listener, errorListener);
        this.deviceID = deviceID;
        this.measuredDistance = measuredDistance;
        this.posY = posY;
        this.temperature = temperature;
        this.reflectance = reflectance;
        this.absorbance = absorbance;
        this.reference = reference;
        this.comment = comment;
        this.calibrationMaterial = calibrationMaterial;
    }

    @Override
    public byte[] getBody() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("DeviceID", deviceID);
            requestObj.put("MeasuredDistance", measuredDistance);
            requestObj.put("PosY", posY);
            requestObj.put("Temperature", temperature);

            // JSONArray.put(double) throws JSONException for NaN or infinite values; the catch
            // below then stops filling the object, and any key not yet added is missing from the
            // body.
            JSONArray reflectanceJson = new JSONArray();
            for (double d : reflectance)
                reflectanceJson.put(d);
            requestObj.put("Reflectance", reflectanceJson);

            JSONArray absorbanceJson = new JSONArray();
            for (double d : absorbance)
                absorbanceJson.put(d);
            requestObj.put("Absorbance", absorbanceJson);

            JSONArray referenceJson = new JSONArray();
            for (double d : reference)
                referenceJson.put(d);
            requestObj.put("Reference", referenceJson);

            // A null comment removes the Comment key rather than sending JSON null.
            requestObj.put("Comment", comment);

            JSONArray calibMaterialJson = new JSONArray();
            for (double d : calibrationMaterial)
                calibMaterialJson.put(d);
            requestObj.put("CalibrationMaterial", calibMaterialJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = requestObj.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);

    }
}
