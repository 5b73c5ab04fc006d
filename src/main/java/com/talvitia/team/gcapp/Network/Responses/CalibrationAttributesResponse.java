/*
 * Holds a calibration setup as public fields: a container flag, three integer centre coordinates
 * and a free-space flag, all printed in that order by toString.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class CalibrationAttributesResponse {
    public boolean WithContainer;
    public int CenterX;
    public int CenterY;
    public int CenterZ;
    public boolean FreeSpace;

    @Override
    public String toString() {
        return "CalibrationAttributesResponse{" +
                ", WithContainer=" + WithContainer +
                ", CenterX=" + CenterX +
                ", CenterY=" + CenterY +
                ", CenterZ=" + CenterZ +
                ", FreeSpace=" + FreeSpace +
                '}';
    }
}
