/*
 * Carries sample results beside the shared reply fields: the samples, the names of the main and
 * sub attributes, and an ErrorCode of its own that is separate from the inherited Code.
 */
package com.talvitia.team.gcapp.Network.Responses;

import java.util.Arrays;

public class ResultsResponse extends ServerResponse {
    public SampleResponse[] Samples;
    public String[] MainAttributes;
    public String[] SubAttributes;
    public int ErrorCode;

    @Override
    public String toString() {
        return "ResultsResponse{" +
                "Samples=" + Arrays.toString(Samples) +
                ", MainAttributes=" + Arrays.toString(MainAttributes) +
                ", SubAttributes=" + Arrays.toString(SubAttributes) +
                ", ErrorCode=" + ErrorCode +
                ", " + super.toString() +
                '}';
    }
}
