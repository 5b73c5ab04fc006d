/*
 * Builds the "DirectMessage" POST, naming DirectMessageResponse as the reply class, from a message
 * type, message format, device ID, error code and error message. The public constants give named
 * values for the type and format arguments. The block fields start as null and, being
 * package-private, can be set by code in this package before getBody serializes them.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.DirectMessageResponse;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectMessageRequest extends BaseRequest {
    /**
     * The constructor does not check messageType or messageFormat against these constants; any int
     * is sent unchanged.
     */
    public static final int MESSAGE_TYPE__QUERY_ANY_PENDING_MESSAGE = 1;
    public static final int MESSAGE_TYPE__ACK_FOR_FULL_MESSAGE = 2;

    public static final int MESSAGE_FORMAT__GC200_FORMAT_1 = 1;
    public static final int MESSAGE_FORMAT__GC200_FORMAT_2_MULTIPLE_FILES_IN_SINGLE_DIRECTORY = 2;

    int messageType;
    int messageFormat;
    int deviceID;

    /**
     * Boxed types let these fields be null, which is how an absent block value is represented; the
     * int fields messageType, messageFormat, deviceID and code cannot be absent and are always
     * sent.
     */
    Integer messageId;
    Integer blockNumber;
    Integer blockBinarySize;
    String blockAsString;
    String completionMessage;
    Integer blockCrc;
    String message;

    int code;

    public DirectMessageRequest(int messageType,int messageFormat, int deviceID,  int code, String message, Response.Listener response, Response.ErrorListener error) {
        super("DirectMessage", Request.Method.POST, DirectMessageResponse.class, response, error);
        this.messageType = messageType;
        this.messageFormat = messageFormat;
        this.deviceID = deviceID;
        this.messageId = null;
        this.blockNumber = null;
        this.blockBinarySize = null;
        this.blockAsString = null;
        this.completionMessage = null;
        this.blockCrc = null;
        this.message = message;
        this.code = code;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();

        try {
            json.put("MessageType", messageType);
            json.put("MessageFormat", messageFormat);
            json.put("DeviceID", deviceID);
            // The constructor's code and message go out under ErrorCode and ErrorMessage; a null
            // message leaves ErrorMessage out of the body.
            json.put("ErrorCode", code);
            json.put("ErrorMessage", message);
            // Each boxed Integer goes through put(String, Object), so there is no unboxing
            // NullPointerException. A null value removes the key, so from this constructor alone
            // the block keys are left out.
            json.put("MessageId", messageId);
            json.put("BlockNumber", blockNumber);
            json.put("BlockBinarySize", blockBinarySize);
            json.put("BlockAsString", blockAsString);
            json.put("CompletionMessage", completionMessage);
            json.put("BlockCrc", blockCrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
