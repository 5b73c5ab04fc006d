/*
 * Posts user feedback under the name "Feedback": the constructor stores the session ID, feedback
 * ID, the user's text, a log and the device serial, and getBody writes those five strings into a
 * JSON object encoded as UTF-8.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest {

    private String sessionId;
    private String feedbackId;
    private String userFeedback;
    private String log;
    private String deviceSerial;

    public FeedbackRequest(String sessionId, String feedbackId, String userFeedback, String log,
                           String deviceSerial, Response.Listener response, Response.ErrorListener error) {
        super("Feedback", Request.Method.POST, EmptyResponse.class, response, error);
        this.sessionId = sessionId;
        this.feedbackId = feedbackId;
        this.userFeedback = userFeedback;
        this.log = log;
        this.deviceSerial = deviceSerial;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();

        try {
            // Any of the five strings that is null drops its key from the body, since
            // JSONObject.put removes a key given a null value; the log is placed in the body whole
            // as one string value.
            json.put("SessionId", sessionId);
            json.put("FeedbackId", feedbackId);
            json.put("UserFeedback", userFeedback);
            json.put("Log", log);
            json.put("DeviceSerial", deviceSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
