/*
 * Plain data holder for one absorbance reading: X and Y coordinates, temperature, absorbance and
 * reflectance arrays, and a timestamp string. toString prints each array in full through
 * Arrays.toString, which writes "null" for a missing array.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

import java.util.Arrays;

public class AbsorbanceResponse  extends BaseDeviceResponse {
    public int X_Coordinate;
    public int Y_Coordinate;
    public double Temperature;
    public double[] AbsorbanceValues;
    public  double[] ReflectanceValues;
    public String Timestamp;

    @Override
    public String toString() {
        return "AbsorbanceResponse{" +
                "X_Coordinate=" + X_Coordinate +
                ", Y_Coordinate=" + Y_Coordinate +
                ", Temperature=" + Temperature +
                ", AbsorbanceValues=" + Arrays.toString(AbsorbanceValues) +
                ", ReflectanceValues=" + Arrays.toString(ReflectanceValues) +
                ", Timestamp=" + Timestamp +
                '}';
    }
}
