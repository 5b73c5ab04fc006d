/*
 * Device reply identifying the unit. It holds serial numbers, version strings, configuration both
 * as the ConfFile string and as a ConfigurationFileResponse, and a bud front distance.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class IdResponse extends BaseDeviceResponse{
    public String SerialNumber;
    public String SpectrometerSerialNumber;
    public String ReflectorVersion;
    public String FirmwareVersion;
    public String SoftwareVersion;
    public String SDVersion;
    public String ConfFile;
    public ConfigurationFileResponse ConfigurationFile;
    public int BudFrontDistance;

}
