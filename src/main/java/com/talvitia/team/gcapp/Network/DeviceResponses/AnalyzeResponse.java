/*
 * Device reply for an analysis. It holds the AbsorbanceResponse readings, bud length, average
 * distance, the reference, calibration-material and dark spectra indexed by wavelength, and a
 * sample photo string.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

import java.util.Arrays;

public class AnalyzeResponse extends BaseDeviceResponse {
    public AbsorbanceResponse[] Absorbance;
    public int BudLength;
    public double AverageDistance;

    //Reference [wavelenth0, wavelength1, ... ]
    public double[] Reference;
    //CalibrationMaterial [wavelenth0, wavelength1, ... ]
    public double[] CalibrationMaterial;
    //Dark [wavelenth0, wavelength1, ... ]
    public double[] Dark;
    public String SamplePhoto;

    /**
     * Absorbance is printed reading by reading through each element's own toString. The three
     * spectra show only their lengths, so a null spectrum makes this method throw
     * NullPointerException.
     */
    @Override
    public String toString() {
        return "AnalyzeResponse{" +
                "Absorbance=" + Arrays.toString(Absorbance) +
                ", BudLength=" + BudLength +
                ", AverageDistance=" + AverageDistance +
                ", Reference.length=" + Reference.length +
                ", CalibrationMaterial.length=" + CalibrationMaterial.length +
                ", Dark.length=" + Dark.length +
                ", SamplePhoto=" + SamplePhoto +
                '}';
    }
}
