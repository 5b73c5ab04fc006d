/*
 * Holds one sample record: an integer ID and mode, several descriptive text fields, and two double
 * arrays of main and sub attribute values.
 */
package com.talvitia.team.gcapp.Network.Responses;

import java.util.Arrays;

public class SampleResponse {
    public int ID;
    public String Date;
    public String Batch;
    public String Variety;
    public String Supplier;
    public String Comment;
    public int Mode;
    public double[] MainAttributes;
    public double[] SubAttributes;

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, so an empty string shows as '' and a null
        // shows as 'null'.
        return "SampleResponse{" +
                "ID=" + ID +
                ", Date='" + Date + '\'' +
                ", Batch='" + Batch + '\'' +
                ", Variety='" + Variety + '\'' +
                ", Supplier='" + Supplier + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Mode=" + Mode +
                "', MainAttributes=" + Arrays.toString(MainAttributes) +
                ", SubAttributes=" + Arrays.toString(SubAttributes) +
                '}';
    }
}
