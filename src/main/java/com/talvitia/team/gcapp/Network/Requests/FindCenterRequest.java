/*
 * Posts a body laid out like ExaminationRequest's, built field for field in the same order, but
 * names ModeResponse as the reply class and goes out under an endpoint name the caller chooses.
 * Absorbance readings are converted through Absorbance and nested as a JSON array, followed by the
 * sample details, the optional reference, calibration-material and dark spectra, and the photos.
 * The two getBody methods are separate copies, so a change to one body format leaves the other
 * unchanged.
 */
package com.talvitia.team.gcapp.Network.Requests;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;
import com.talvitia.team.gcapp.Network.Responses.ModeResponse;
import com.talvitia.team.gcapp.model.Absorbance;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindCenterRequest extends BaseRequest {

    private int deviceId;
    private int selectedMode;
    private AbsorbanceResponse[] absorbances;
    private int budLength;
    private int index;
    private String variety;
    private String supplier;
    private String batch;
    private String comment;
    private double averageDistance;
    private double [] reference;
    private double [] calibrationMaterial;
    private double [] dark;
    private byte[] photo;
    private String samplePhoto;

    public FindCenterRequest(String name, int deviceId, int selectedMode, AbsorbanceResponse[] absorbances, int budLength,
                             int index, String variety, String supplier, String batch, String comment, double averageDistance,
                             double[] reference, double[] calibrationMaterial, byte[] photo, String samplePhoto, double[] dark,
                             Response.Listener response, Response.ErrorListener error) {
        // The endpoint name is not fixed here but comes from the caller; ModeResponse is the class
        // handed to BaseRequest for the reply.
        super(name,Request.Method.POST, ModeResponse.class, response, error);
        this.deviceId = deviceId;
        this.selectedMode = selectedMode;
        this.absorbances = absorbances;
        this.budLength = budLength;
        this.index = index;
        this.variety = variety;
        this.supplier = supplier;
        this.batch = batch;
        this.comment = comment;
        this.averageDistance = averageDistance;
        this.reference = reference;
        this.calibrationMaterial = calibrationMaterial;
        this.photo = photo;
        this.samplePhoto = samplePhoto;
        this.dark = dark;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();

        try {
            json.put("DeviceID", deviceId);
            json.put("Mode", selectedMode);
            JSONArray absorbanceJson = new JSONArray();
            // The shared static Consts.ordinal_num is reset to 0 before any Absorbance is built,
            // the same reset ExaminationRequest performs. absorbances must be non-null, because a
            // null array throws NullPointerException in the loop, which the catch does not cover.
            Consts.ordinal_num = 0;
            for (AbsorbanceResponse absorbanceResponse : absorbances) {
                Absorbance absorbance = new Absorbance(absorbanceResponse);
                absorbanceJson.put(absorbance.AbsorbanceToJson());
            }
            json.put("Absorbances", absorbanceJson);
            json.put("budLength", budLength);
            json.put("index", index);
            json.put("Variety", variety);
            json.put("Supplier", supplier);
            json.put("Batch", batch);
            json.put("Comment", comment);
            // A NaN or infinite averageDistance makes this put throw JSONException, so the body
            // stops after Comment and the spectra and photo keys are never added.
            json.put("AverageDistance", averageDistance);
            // A null spectrum array omits its key, while a non-null one is copied element by
            // element, e.g. calibrationMaterial = {2.0} becomes "CalibrationMaterial":[2.0].
            if (reference != null) {
                JSONArray refJson = new JSONArray();
                for (double refArrayElement : reference) {
                    refJson.put(refArrayElement);
                }
                json.put("Reference", refJson);
            }
            if (calibrationMaterial != null) {
                JSONArray calJson = new JSONArray();
                for (double calArrayElement : calibrationMaterial) {
                    calJson.put(calArrayElement);
                }
                json.put("CalibrationMaterial", calJson);
            }
            if (dark != null) {
                JSONArray darkJson = new JSONArray();
                for (double darkArrayElement : dark) {
                    darkJson.put(darkArrayElement);
                }
                json.put("Dark", darkJson);
            }
            // The encoded photo carries the line breaks Base64.DEFAULT inserts; a null photo
            // passes null to put, which removes the key, so no Photo key appears at all.
            if (photo != null) {
                json.put("Photo", Base64.encodeToString(photo, Base64.DEFAULT));
            }
            else{
                json.put("Photo", null);
            }
            // SamplePhoto is never omitted: a null string is replaced by an empty one.
            if(samplePhoto == null)
                json.put("SamplePhoto", "");
            else
                json.put("SamplePhoto", samplePhoto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
