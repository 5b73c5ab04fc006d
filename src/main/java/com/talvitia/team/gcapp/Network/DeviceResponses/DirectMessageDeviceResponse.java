/*
 * Device reply carrying a free-text error message and a numeric error code, both written out by
 * toString.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class DirectMessageDeviceResponse extends BaseDeviceResponse {
    public String ErrorMessage;
    public int ErrorCode;

    @Override
    public String toString() {
        return "BitResultsResponse{" +
                "ErrorMessage=" + ErrorMessage +
                ", ErrorCode"+ ErrorCode +
                '}';
    }


}
