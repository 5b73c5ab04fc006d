/*
 * Device reply carrying two log texts. toString prints only their lengths and uses "0" for a null
 * text, so an absent log and an empty log look the same.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class GetDeviceLogsResponse extends BaseDeviceResponse {

    public String Gc200Log;
    public String HorrorStory;

    @Override
    public String toString() {
        return "GetDeviceLogsResponse{" +
                "Gc200Log.length()=" + (Gc200Log!=null? Gc200Log.length():"0") +
                ", HorrorStory.length()=" +(HorrorStory!=null?HorrorStory.length():"0") +
                '}';
    }
}
