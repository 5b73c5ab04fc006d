/*
 * Holds four public settings for an analysis procedure, two flags and two integer counts, and has
 * no behaviour beyond a toString that prints all four on one line.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class AnalysisProcedureAttributesResponse {
    public boolean MultiFaceSampling;
    public boolean CalibrateEveryRotation;
    public int NumberOfRotations;
    public int CalibrationTimeout;

    @Override
    public String toString() {
        return "AnalysisProcedureAttributes{" +
                ", WithContainer=" + MultiFaceSampling +
                ", CenterX=" + CalibrateEveryRotation +
                ", CenterY=" + NumberOfRotations +
                ", CenterZ=" + CalibrationTimeout +
                '}';
    }
}
