/*
 * Bundles each settings group for a mode into one reply on top of the shared code, level and
 * message. Six spectrometer-related fields share two types: four use the general attribute type
 * and two use the centre and plastic coordinate type. Calibration, examination and
 * analysis-procedure settings each have their own type.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class ModeResponse extends ServerResponse {
    public SpectrometerCenterAttributesResponse plasticCenterAttributes;
    public SpectrometerAttributesResponse spectrometerAttributes;
    public SpectrometerAttributesResponse whiteSpectrometerAttributes;
    public SpectrometerAttributesResponse darkSpectrometerAttributes;
    public SpectrometerAttributesResponse plasticSpectrometerAttributes;
    public SpectrometerCenterAttributesResponse spectrometerCenterAttributes;
    public CalibrationAttributesResponse calibrationAttributes;
    public ExaminationAttributesResponse examinationAttributes;
    public AnalysisProcedureAttributesResponse analysisProcedureAttributes;

    @Override
    public String toString() {
        // Each nested group prints through its own toString and a missing group prints as null.
        // The dark spectrometer attributes do not appear in this text.
        return "ModeResponse{" +
                "spectrometerAttributes=" + spectrometerAttributes +
                ", whiteSpectrometerAttributes=" + whiteSpectrometerAttributes +
                ", plasticSpectrometerAttributes=" + plasticSpectrometerAttributes +
                ", calibrationAttributes=" + calibrationAttributes +
                ", examinationAttributes=" + examinationAttributes +
                ", analysisProcedureAttributes=" + analysisProcedureAttributes +
                ", spectrometerCenterAttributes=" + spectrometerCenterAttributes +
                ", plasticCenterAttributes=" + plasticCenterAttributes +
                ", " + super.toString() +
                '}';
    }
}
