/*
 * Describes an examination layout: a location count, an array of location offsets and a camera
 * flag. toString prints the array element by element.
 */
package com.talvitia.team.gcapp.Network.Responses;

import java.util.Arrays;

public class ExaminationAttributesResponse {
    public int NumberOfLocations;
    public LocationResponse[] Locations;
    public boolean WithCamera;

    @Override
    public String toString() {
        return "ExaminationAttributesResponse{" +
                "NumberOfLocations=" + NumberOfLocations +
                ", Locations=" + Arrays.toString(Locations) +
                ", WithCamera=" + WithCamera +
                '}';
    }
}
