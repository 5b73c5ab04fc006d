/*
 * Device reply with one flag saying whether the configuration file was accepted, printed by
 * toString.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class DownloadConfigResponse extends BaseDeviceResponse {

    public boolean ConfigurationFileAccepted;

    @Override
    public String toString() {
        return "DownloadConfigResponse{" +
                "ConfigurationFileAccepted=" + ConfigurationFileAccepted +
                '}';
    }
}
