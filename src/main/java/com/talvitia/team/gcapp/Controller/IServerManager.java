/*
 * Callback contract for server replies, with one method per reply kind. Each method receives that
 * reply already reduced to plain values, arrays or model objects, and onError receives the Volley
 * failure instead of a result. An implementer gets results through these calls rather than through
 * return values, so it must be ready for any of them.
 */
package com.talvitia.team.gcapp.Controller;

import com.android.volley.VolleyError;
import com.talvitia.team.gcapp.Network.Responses.DeviceResponse;
import com.talvitia.team.gcapp.Network.Responses.SampleResponse;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ConfigurationAttributes;

public interface IServerManager {
    void onServerTestResponse();

    void onServerSoftwareUpdateResponse(String codeBlock);

    void onServerDevicesResponse(DeviceResponse deviceResponse);

    void onServerLoginResponse(String username, String password);

    void onServerTokenResponse(String username, String accessToken, String serverVersion, String customerLevel);

    void onServerExaminationResponse(String[] mainAttributes, double[] sampleMainAttributes);

    void onServerModeResponse(ConfigurationAttributes configurationAttributes);

    void onServerCalibrationResponse(CalibrationType calibrationType);

    void onServerFindCenterResponse(ConfigurationAttributes configurationAttributes);

    void onServerDirectMessageResponse(String message);

    void onSpectraForDistanceResponse(int measuredDistance, double posY);

    /**
     * Failures arrive as a VolleyError from the Volley library, not as one of the typed replies
     * above.
     */
    void onError(VolleyError error);

    void onServerResultsResponse(SampleResponse[] dataResponse);

    void onBitResponse();

    void onKeepAliveResponse();
}
