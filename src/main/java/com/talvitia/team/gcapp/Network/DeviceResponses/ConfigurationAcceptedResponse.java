/*
 * Device reply with a single flag telling whether a configuration was accepted.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class ConfigurationAcceptedResponse extends BaseDeviceResponse {
    public boolean ConfigurationAccepted;
}
