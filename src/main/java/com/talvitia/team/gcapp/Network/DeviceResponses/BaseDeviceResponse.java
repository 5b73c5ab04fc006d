/*
 * Common base for device replies, holding the Command name that every subclass inherits.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class BaseDeviceResponse {
    public String Command;
    
}
