/*
 * Submits a stability examination to "Stability2" as a JSON POST and expects an
 * ExaminationResponse. getBody writes the device ID and mode first, then one JSON object per
 * AbsorbanceResponse, each converted through the Absorbance model. Bud length, variety, supplier,
 * batch, comment and average distance come last.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;
import com.talvitia.team.gcapp.Network.Responses.ExaminationResponse;
import com.talvitia.team.gcapp.model.Absorbance;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stability2Request extends BaseRequest {
    private int deviceId;
    private int selectedMode;
    /**
     * Iterated without a null check in getBody, so it must be non-null; an empty array sends an
     * empty Absorbances list.
     */
    private AbsorbanceResponse[] absorbances;
    private int budLength;
    private String variety;
    private String supplier;
    private String batch;
    private String comment;
    private double averageDistance;

    public Stability2Request(int deviceId, int selectedMode, AbsorbanceResponse[] absorbances, int budLength, String variety,
                             String supplier, String batch, String comment, double averageSamplerCameraDistance,
                             Response.Listener listener, Response.ErrorListener errorListener) {
        // Differs from Stability1Request only in the endpoint name and in having no Reference
        // field.
        super("Stability2", Request.Method.POST, ExaminationResponse.class, listener, errorListener);
        this.deviceId = deviceId;
        this.selectedMode = selectedMode;
        this.absorbances = absorbances;
        this.budLength = budLength;
        this.variety = variety;
        this.supplier = supplier;
        this.batch = batch;
        this.comment = comment;
        // The constructor parameter's value is sent under the shorter key AverageDistance.
        this.averageDistance = averageSamplerCameraDistance;
    }

    @Override
    public byte[] getBody() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("DeviceID", deviceId);
            requestObj.put("Mode", selectedMode);

            // Create an array for absorbances
            JSONArray absorbanceJSONArray = new JSONArray();

            // Create a Absorbance object for each of the AbsorbanceResponse and serialize it into
            // a JSON object.
            // We do this to use the provided methods for the JSON serialization.
            for (AbsorbanceResponse response : absorbances) {
                Absorbance absorbanceModel = new Absorbance(response);
                absorbanceJSONArray.put(absorbanceModel.AbsorbanceToJson());
            }

            // Added only after every element has converted, so if any conversion throws
            // JSONException, the body has no Absorbances key at all.
            requestObj.put("Absorbances", absorbanceJSONArray);
            requestObj.put("budLength", budLength);
            // Null strings remove their keys from the body rather than sending JSON null.
            requestObj.put("Variety", variety);
            requestObj.put("Supplier", supplier);
            requestObj.put("Batch", batch);
            requestObj.put("Comment", comment);
            requestObj.put("AverageDistance", averageDistance);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = requestObj.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
