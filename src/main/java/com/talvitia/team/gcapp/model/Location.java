/*
 * Stores a position as an X offset, a Y distance and a Z offset. It can be filled from three raw
 * doubles, copied field by field from a LocationResponse, or read from JSON through
 * JsonToLocation.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.LocationResponse;

import org.json.JSONObject;

public class Location {
    private double X_Offset;
    private double Y_Distance;
    private double Z_Offset;
    public static final String TAG = "Location: ";

    public Location(double x_Offset, double y_Distance, double z_Offset) {
        X_Offset = x_Offset;
        Y_Distance = y_Distance;
        Z_Offset = z_Offset;
    }

    public Location(LocationResponse locationResponse) {
        this.X_Offset = locationResponse.X_Offset;
        this.Y_Distance = locationResponse.Y_Distance;
        this.Z_Offset = locationResponse.Z_Offset;
    }

    public double getX_Offset() {
        return X_Offset;
    }

    public void setX_Offset(double x_Offset) {
        X_Offset = x_Offset;
    }

    public double getY_Distance() {
        return Y_Distance;
    }

    public void setY_Distance(double y_Distance) {
        Y_Distance = y_Distance;
    }

    public double getZ_Offset() {
        return Z_Offset;
    }

    public void setZ_Offset(double z_Offset) {
        Z_Offset = z_Offset;
    }

    @Override
    public String toString(){
        // Prints on a single line, e.g. Location{X_Offset=1.5, Y_Distance=20.0, Z_Offset=-0.5}.
        return "Location{" +
                "X_Offset=" + X_Offset +
                ", Y_Distance=" + Y_Distance +
                ", Z_Offset=" + Z_Offset +
                "}" ;
    }

    /**
     * Needs all three keys readable as doubles; if any is missing or unreadable, it logs the
     * exception's message and returns null instead of a Location.
     */
    public static Location JsonToLocation(JSONObject jsonObject) {
        try {
            double xOffset = jsonObject.getDouble("X_Offset");
            double yDistance = jsonObject.getDouble("Y_Distance");
            double zOffset = jsonObject.getDouble("Z_Offset");

            return new Location(xOffset, yDistance, zOffset);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return null;
        }
    }
}
