package com.talvitia.team.gcapp.Network.DeviceResponses;

/**
 * Reply with per-wavelength Reference and Dark arrays, plus the drawer state.
 */
public class CalibrationResponse extends BaseDeviceResponse {
    //Reference [wavelenth0, wavelength1, ... ]
    public double[] Reference;
    //Dark [wavelenth0, wavelength1, ... ]
    public double[] Dark;
    public boolean DrawerOpen;
}
