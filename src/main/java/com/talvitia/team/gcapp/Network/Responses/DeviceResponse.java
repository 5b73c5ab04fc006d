/*
 * Extends the shared server reply with a nested configuration object and a download flag, and
 * embeds that configuration's JSON text in toString.
 */
package com.talvitia.team.gcapp.Network.Responses;

import com.talvitia.team.gcapp.Network.DeviceResponses.ConfigurationFileResponse;

public class DeviceResponse extends ServerResponse {
    public ConfigurationFileResponse gc200Config;
    public boolean DownloadConfigFile;

    @Override
    public String toString() {
        // A null gc200Config prints as an empty value, so toString never calls
        // ConfigurationFileToJson on null.
        return "DeviceResponse{" +
                "ConfigurationFileResponse=" +
                (gc200Config == null ? ""  : gc200Config.ConfigurationFileToJson()) +
                ","+
                "DownloadConfigFile=" +DownloadConfigFile +
                '}';
    }

}
