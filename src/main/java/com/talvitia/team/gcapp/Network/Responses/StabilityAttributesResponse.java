/*
 * Holds stability measurement settings as three integers: a Y distance, a spectrum count and a
 * point count. The Y distance is an int here, unlike the double in LocationResponse.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class StabilityAttributesResponse {
    public int Y_Distance;
    public int NumOfSpectra;
    public int NumOfPoints;

    @Override
    public String toString() {
        return "StabilityAttributesResponse{" +
                "Y_Distance=" + Y_Distance +
                ", NumOfSpectra=" + NumOfSpectra +
                ", NumOfPoints=" + NumOfPoints +
                '}';
    }

}
