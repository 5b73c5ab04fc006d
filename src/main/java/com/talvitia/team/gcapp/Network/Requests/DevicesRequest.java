/*
 * Posts the "IsDeviceAllowed" request, naming DeviceResponse as the reply class. The constructor
 * stores the device's serial number, ID, spectrometer serial and five version strings plus a
 * ConfigurationFileResponse. getBody serializes all of them to JSON, nesting the configuration
 * under ConfigurationFile, while getParams exposes the same eight strings as a key/value map on
 * top of whatever BaseRequest supplies.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.DeviceResponses.ConfigurationFileResponse;
import com.talvitia.team.gcapp.Network.Responses.DeviceResponse;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesRequest  extends BaseRequest {

    /**
     * Every identifier here, deviceId included, is a string, unlike the int device IDs in the
     * other requests, so each is sent as a JSON string.
     */
    private String deviceSerialNumber;
    private String deviceId;
    private String spectrometerSerial;
    private String raspberryVersion;
    private String firmwareVersion;
    private String softwareVersion;
    private String reflectorVersion;
    private String sdVersion;
    private ConfigurationFileResponse configurationFileResponse;

    public DevicesRequest(String deviceSerialNumber, String deviceId, String spectrometerSerial,
                          String raspberryVersion, String firmwareVersion, String softwareVersion, String reflectorVersion, String sdVersion,
                          ConfigurationFileResponse configurationFileResponse, Response.Listener response, Response.ErrorListener error) {
        super("IsDeviceAllowed", Request.Method.POST, DeviceResponse.class, response, error);
        this.deviceSerialNumber = deviceSerialNumber;
        this.deviceId = deviceId;
        this.spectrometerSerial = spectrometerSerial;
        this.raspberryVersion = raspberryVersion;
        this.firmwareVersion = firmwareVersion;
        this.softwareVersion = softwareVersion;
        this.reflectorVersion = reflectorVersion;
        this.sdVersion = sdVersion;
        this.configurationFileResponse = configurationFileResponse;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Entries are added to the map returned by BaseRequest.getParams(), replacing any of its
        // entries that use the same eight keys.
        Map<String, String> params = super.getParams();
        params.put("SerialNumber", this.deviceSerialNumber);
        params.put("ID", this.deviceId);
        params.put("SpectrometerSerial", this.spectrometerSerial);
        params.put("RaspberryVersion", this.raspberryVersion);
        params.put("FirmwareVersion", this.firmwareVersion);
        params.put("SoftwareVersion", this.softwareVersion);
        params.put("ReflectorVersion", this.reflectorVersion);
        params.put("SdVersion", this.sdVersion);
        return params;
    }

    @Override
    public byte[] getBody(){
        JSONObject json = new JSONObject();

        // Unlike in getParams, a null string here vanishes from the body, since JSONObject.put
        // drops a key whose value is null.
        try {
            json.put("SerialNumber", this.deviceSerialNumber);
            json.put("ID", this.deviceId);
            json.put("SpectrometerSerial", this.spectrometerSerial);
            json.put("RaspberryVersion", this.raspberryVersion);
            json.put("FirmwareVersion", this.firmwareVersion);
            json.put("SoftwareVersion", this.softwareVersion);
            json.put("ReflectorVersion", this.reflectorVersion);
            json.put("SdVersion", this.sdVersion);
            // configurationFileResponse must be non-null: a null reference throws
            // NullPointerException here, outside what the JSONException catch handles. Whatever
            // ConfigurationFileToJson returns is nested as the value of ConfigurationFile.
            json.put("ConfigurationFile", this.configurationFileResponse.ConfigurationFileToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
