/*
 * Device reply with a temperature reading and an Operable flag, both printed by toString.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class TemperatureResponse extends BaseDeviceResponse {
    public double Temperature;
    public boolean Operable;

    @Override
    public String toString() {
        return "TemperatureResponse{" +
                "Temperature=" + Temperature +
                ", Operable=" + Operable +
                '}';
    }
}
