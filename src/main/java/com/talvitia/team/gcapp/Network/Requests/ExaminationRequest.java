/*
 * Posts an examination under an endpoint name the caller supplies, naming ExaminationResponse as
 * the reply class. The constructor stores device, mode and sample details, a set of absorbance
 * readings, spectrum arrays and two forms of photo. getBody wraps each AbsorbanceResponse in an
 * Absorbance and adds its JSON to an array, then adds the text fields, the optional spectra and
 * the photos. FindCenterRequest builds the same body layout.
 */
package com.talvitia.team.gcapp.Network.Requests;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;
import com.talvitia.team.gcapp.Network.Responses.ExaminationResponse;
import com.talvitia.team.gcapp.model.Absorbance;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationRequest extends BaseRequest {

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
    /**
     * photo holds raw image bytes and is Base64-encoded in getBody, while samplePhoto is already a
     * string and is sent as it is.
     */
    private byte[] photo;
    private String samplePhoto;

    public ExaminationRequest(String name, int deviceId, int selectedMode, AbsorbanceResponse[] absorbances, int budLength,
                              int index, String variety, String supplier, String batch, String comment, double averageDistance,
                              double[] reference, double[] calibrationMaterial, byte[] photo, String samplePhoto, double[] dark, Response.Listener response,
                              Response.ErrorListener error) {
        super(name,Request.Method.POST, ExaminationResponse.class, response, error);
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
            // Consts.ordinal_num is a static field shared across the app; it is set to 0 right
            // before the Absorbance objects are created, so whatever an earlier getBody or other
            // code left in it is cleared first. absorbances must be non-null, since the loop would
            // throw NullPointerException outside the JSONException catch.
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
            // put(String, double) throws JSONException for NaN or infinity; the catch then ends
            // the body after Comment, leaving out the spectra and photos.
            json.put("AverageDistance", averageDistance);
            // Each spectrum array is optional and its key is left out entirely when null, while an
            // empty array still gives a key, e.g. reference = {} yields "Reference":[].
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
            // Base64.DEFAULT inserts line breaks into the encoded text, which appear as \n escapes
            // inside the JSON string. With a null photo the put below removes the key, so Photo is
            // absent rather than JSON null.
            if (photo != null) {
                json.put("Photo", Base64.encodeToString(photo, Base64.DEFAULT));
            }
            else{
                json.put("Photo", null);
            }
            // SamplePhoto, in contrast, is always present: null is sent as an empty string.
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
