/*
 * Holds two integer 3D points, a centre and a plastic position, each as X, Y and Z fields, printed
 * by toString in that order.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class SpectrometerCenterAttributesResponse {
    public int CenterX;
    public int CenterY;
    public int CenterZ;
    public int PlasticX;
    public int PlasticY;
    public int PlasticZ;

    @Override
    public String toString() {
        // Most separators here are a bare comma with no space, so this text is denser than the
        // output of the other classes here.
        return "SpectrometerCenterAttributesResponse{" +
                "CenterX=" + CenterX +
                "," +
                "CenterY=" + CenterY +
                "," +
                "CenterZ=" + CenterZ +
                "," +
                "PlasticX=" + PlasticX +
                ","+
                "PlasticY=" + PlasticY +
                ", "+
                "PlasticZ=" + PlasticZ +
                '}';
    }
}
