/*
 * Wraps an array of device replies and an allow-any flag on top of the shared code, level and
 * message, and prints each element through its own toString.
 */
package com.talvitia.team.gcapp.Network.Responses;

import java.util.Arrays;

public class DevicesResponse extends ServerResponse {
    public boolean AnyDeviceAllowed;
    public DeviceResponse[] Devices;

    @Override
    public String toString() {
        return "DevicesResponse{" +
                "AnyDeviceAllowed=" + AnyDeviceAllowed +
                ", Devices=" + Arrays.toString(Devices) +
                ", " + super.toString() +
                '}';
    }
}
