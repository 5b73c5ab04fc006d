/*
 * Device reply for a single spectrum. It holds reflectance, absorbance, reference and
 * calibration-material arrays indexed by wavelength, Y and Z positions, temperature, a drawer-open
 * flag and a sample photo string.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class OneSpectraResponse extends BaseDeviceResponse {
    public  double[] Reflectance; // [wavelenth0, wavelength1, ... ]
    public double[] Absorbance; // [wavenlength0, wavelength1, ...]
    public double[] Reference;
    public double[] CalibrationMaterial;
    public double PosY;
    public double PosZ;
    public double Temperature;
    public boolean DrawerOpen;

    public String SamplePhoto;

    /**
     * Only the four array lengths are printed, so all four arrays must be non-null or this method
     * throws NullPointerException. SamplePhoto is printed in full.
     */
    @Override
    public String toString() {
        return "OneSpectraResponse{" +
                "Reflectance.len=" + Reflectance.length +
                ", Absorbance.length=" + Absorbance.length +
                ", Reference.length=" + Reference.length +
                ", CalibrationMaterial.length=" + CalibrationMaterial.length +
                ", PosY=" + PosY +
                ", PosZ=" + PosZ +
                ", Temperature=" + Temperature +
                ", DrawerOpen=" + DrawerOpen +
                ", SamplePhoto=" + SamplePhoto +
                '}';
    }
}
