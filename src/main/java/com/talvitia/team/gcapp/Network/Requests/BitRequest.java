/*
 * Carries one snapshot of device status readings to the server as a POST named "Bit": lamp
 * temperatures and currents, one integer per phase for each of the X, Y and Z switches, motor,
 * camera and spectrometer values, several state flags, lamp usage, calibration steps and two
 * photos held as strings. The constructor only copies its thirty-one value arguments into fields,
 * and getBody later turns those fields into one flat JSON object encoded as UTF-8. Nothing is
 * validated or converted in between, so each value reaches the JSON exactly as the caller passed
 * it.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class BitRequest extends BaseRequest {

    private static String TAG = "BitRequest";

    private int deviceId;
    /**
     * These readings and the exception text are kept as strings, so their format is whatever the
     * caller built; a null here makes getBody leave that key out, because JSONObject.put with a
     * null value removes the key.
     */
    private String temperatureLampOn;
    private String temperatureLampOff;
    private String lastException;
    private String lampCurrentsOff;
    private String lampCurrentsOn;

    /**
     * Nine switch values, one per phase 1 to 3 for each of the axes X, Y and Z; being plain ints
     * they are always written to the body, so 0 is sent as a value rather than as a missing
     * reading.
     */
    private int switch_X_phase1;
    private int switch_X_phase2;
    private int switch_X_phase3;
    private int switch_Y_phase1;
    private int switch_Y_phase2;
    private int switch_Y_phase3;
    private int switch_Z_phase1;
    private int switch_Z_phase2;
    private int switch_Z_phase3;
    private int motorX;
    private int motorY;
    private int motorZ;
    private int camera;
    private int cameraBlue;
    private int cameraGreen;
    private int cameraRed;
    private int spectrometer;
    private int budInside;
    private int whiteExists;
    private int drawerOpen;
    private int powerButtonPressed;
    private int lampUsage;
    private int calibrationYSteps;
    /**
     * Both photos arrive already as strings, unlike the byte[] photo in ExaminationRequest, so
     * getBody inserts them without any Base64 step.
     */
    private String whitePhoto;
    private String reflectorPhoto;

    /**
     * Most parameters are ints, so their order is the only guard: cameraRed comes before
     * cameraGreen here, the reverse of the field and JSON key order, and a caller who swaps them
     * still compiles and sends the values under the wrong keys.
     */
    public BitRequest(int deviceId, String temperatureLampOn, String temperatureLampOff, String lastException,
                      String lampCurrentsOff, String lampCurrentsOn, int switch_X_phase1, int switch_X_phase2,
                      int switch_X_phase3, int switch_Y_phase1, int switch_Y_phase2, int switch_Y_phase3,
                      int switch_Z_phase1, int switch_Z_phase2, int switch_Z_phase3, int motorX, int motorY,
                      int motorZ, int camera, int cameraBlue, int cameraRed, int cameraGreen,
                      int spectrometer, int budInside, int whiteExists, int drawerOpen,
                      int powerButtonPressed, int lampUsage, int calibrationYSteps,
                      String whitePhoto, String reflectorPhoto, Response.Listener response,
                      Response.ErrorListener error) {
        // Hands the fixed name "Bit", POST and EmptyResponse.class, with the two listeners, to
        // BaseRequest; the body itself is not built until getBody is called.
        super("Bit", Request.Method.POST, EmptyResponse.class, response, error);
        this.deviceId = deviceId;
        this.temperatureLampOn = temperatureLampOn;
        this.temperatureLampOff = temperatureLampOff;
        this.lastException = lastException;
        this.lampCurrentsOff = lampCurrentsOff;
        this.lampCurrentsOn = lampCurrentsOn;
        this.switch_X_phase1 = switch_X_phase1;
        this.switch_X_phase2 = switch_X_phase2;
        this.switch_X_phase3 = switch_X_phase3;
        this.switch_Y_phase1 = switch_Y_phase1;
        this.switch_Y_phase2 = switch_Y_phase2;
        this.switch_Y_phase3 = switch_Y_phase3;
        this.switch_Z_phase1 = switch_Z_phase1;
        this.switch_Z_phase2 = switch_Z_phase2;
        this.switch_Z_phase3 = switch_Z_phase3;
        this.motorX = motorX;
        this.motorY = motorY;
        this.motorZ = motorZ;
        this.camera = camera;
        this.cameraBlue = cameraBlue;
        this.cameraGreen = cameraGreen;
        this.cameraRed = cameraRed;
        this.spectrometer = spectrometer;
        this.budInside = budInside;
        this.whiteExists = whiteExists;
        this.drawerOpen = drawerOpen;
        this.powerButtonPressed = powerButtonPressed;
        this.lampUsage = lampUsage;
        this.calibrationYSteps = calibrationYSteps;
        this.whitePhoto = whitePhoto;
        this.reflectorPhoto = reflectorPhoto;
    }

    /**
     * Volley calls getBody when it sends the request, and each call builds a fresh JSONObject from
     * the stored fields.
     */
    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();

        // Key spelling is independent of the field names (switch_X_phase1 is written as
        // Switch_X_phase1), so renaming a field does not change the JSON; the catch only prints
        // the trace, so a failure part-way leaves the keys added so far and that partial object is
        // still encoded.
        try {
            json.put("DeviceID", deviceId);
            json.put("TemperatureLampOn", temperatureLampOn);
            json.put("TemperatureLampOff", temperatureLampOff);
            json.put("LastException", lastException);
            json.put("LampCurrentsOff", lampCurrentsOff);
            json.put("LampCurrentsOn", lampCurrentsOn);
            json.put("Switch_X_phase1", switch_X_phase1);
            json.put("Switch_X_phase2", switch_X_phase2);
            json.put("Switch_X_phase3", switch_X_phase3);
            json.put("Switch_Y_phase1", switch_Y_phase1);
            json.put("Switch_Y_phase2", switch_Y_phase2);
            json.put("Switch_Y_phase3", switch_Y_phase3);
            json.put("Switch_Z_phase1", switch_Z_phase1);
            json.put("Switch_Z_phase2", switch_Z_phase2);
            json.put("Switch_Z_phase3", switch_Z_phase3);
            json.put("MotorX", motorX);
            json.put("MotorY", motorY);
            json.put("MotorZ", motorZ);
            json.put("Camera", camera);
            json.put("CameraBlue", cameraBlue);
            json.put("CameraGreen", cameraGreen);
            json.put("CameraRed", cameraRed);
            json.put("Spectrometer", spectrometer);
            json.put("BudInside", budInside);
            json.put("WhiteExists", whiteExists);
            json.put("DrawerOpen", drawerOpen);
            json.put("PowerButtonPressed", powerButtonPressed);
            json.put("LampUsage", lampUsage);
            json.put("CalibrationYSteps", calibrationYSteps);
            json.put("WhitePhoto", whitePhoto);
            json.put("ReflectorPhoto", reflectorPhoto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The null check passes a null body through rather than calling getBytes on null;
        // otherwise the text is encoded as UTF-8, so non-ASCII characters in lastException become
        // multi-byte sequences.
        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
