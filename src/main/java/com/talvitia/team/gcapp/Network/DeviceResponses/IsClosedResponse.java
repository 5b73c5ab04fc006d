/*
 * Device reply with two flags, IsClosed and WasOpen, which toString prints side by side.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class IsClosedResponse extends BaseDeviceResponse {

    public boolean IsClosed;
    public boolean WasOpen;

    @Override
    public String toString() {
        return "IsClosedResponse{" +
                "IsClosed=" + IsClosed +
                ", WasOpen="+ WasOpen +
                '}';
    }
}
