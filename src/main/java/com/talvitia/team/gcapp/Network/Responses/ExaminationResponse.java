/*
 * Reports an examination's state beside the shared reply fields: sample records, lists of
 * attribute names, a phase number, a progress score and two error bounds.
 */
package com.talvitia.team.gcapp.Network.Responses;

import java.util.Arrays;

public class ExaminationResponse extends ServerResponse {
    public SampleResponse[] Samples;
    public String[] MainAttributes;
    public String[] SubAttributes;
    public int Phase;
    public double ProgressScore;
    public double THCErrorBound;
    public double CBDErrorBound;

    @Override
    public String toString() {
        // Arrays.toString prints each array's contents and prints "null" for a null array instead
        // of failing.
        return "ExaminationResponse{" +
                "Samples=" + Arrays.toString(Samples) +
                ", MainAttributes=" + Arrays.toString(MainAttributes) +
                ", SubAttributes=" + Arrays.toString(SubAttributes) +
                ", Phase=" + Phase +
                ", ProgressScore=" + ProgressScore +
                ", THCErrorBound=" + THCErrorBound +
                ", CBDErrorBound=" + CBDErrorBound +
                ", " + super.toString() +
                '}';
    }
}
