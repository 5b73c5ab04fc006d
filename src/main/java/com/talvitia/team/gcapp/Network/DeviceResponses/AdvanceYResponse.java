/*
 * Device reply carrying a single flag, Bud_front_y, which toString prints under the class name.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class AdvanceYResponse extends BaseDeviceResponse {

    public boolean Bud_front_y;

    @Override
    public String toString() {
        return "AdvanceYResponse{" +
                "Bud_front_y=" + Bud_front_y +
                '}';
    }
}
