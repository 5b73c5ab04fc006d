/*
 * Holds one position as three doubles, an X offset, a Y distance and a Z offset, and serves as the
 * element type of the examination layout array.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class LocationResponse {
    public double X_Offset;
    public double Y_Distance;
    public double Z_Offset;

    @Override
    public String toString() {
        return "LocationResponse{" +
                "X_Offset=" + X_Offset +
                ", Y_Distance=" + Y_Distance +
                ", Z_Offset=" + Z_Offset +
                '}';
    }
}
