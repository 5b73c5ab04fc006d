/*
 * Device reply that wraps Gc200Attributes. ConfigurationFileToJson nests the attributes' own JSON
 * under the key "gc200Attributes".
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

import com.talvitia.team.gcapp.model.Gc200Attributes;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationFileResponse extends BaseDeviceResponse {

    public Gc200Attributes gc200Attributes;

    public JSONObject ConfigurationFileToJson()
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gc200Attributes",gc200Attributes.Gc200AttributesToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
