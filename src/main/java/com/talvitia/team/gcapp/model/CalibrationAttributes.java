/*
 * Holds calibration settings: whether a container is used, a centre point as three integer
 * coordinates, and a free-space flag. Objects are created from a CalibrationAttributesResponse,
 * from a JSONObject or from explicit values. CalibrationAttributesToJSON writes exactly the five
 * keys that JsonToCalibrationAttributes requires, and both signal failure with null instead of
 * throwing.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.CalibrationAttributesResponse;

import org.json.JSONObject;

public class CalibrationAttributes {
    private boolean WithContainer;
    /**
     * The centre coordinates are kept as plain ints; nothing here limits their range or sign.
     */
    private int CenterX;
    private int CenterY;
    private int CenterZ;
    private boolean FreeSpace;
    public static final String TAG = "CalibrationAttributes: ";


    public CalibrationAttributes(boolean withContainer, int centerX, int centerY, int centerZ, boolean freeSpace) {
        WithContainer = withContainer;
        CenterX = centerX;
        CenterY = centerY;
        CenterZ = centerZ;
        FreeSpace = freeSpace;
    }

    public CalibrationAttributes(CalibrationAttributesResponse calibrationAttributesResponse) {
        WithContainer = calibrationAttributesResponse.WithContainer;
        CenterX = calibrationAttributesResponse.CenterX;
        CenterY = calibrationAttributesResponse.CenterY;
        CenterZ = calibrationAttributesResponse.CenterZ;
        FreeSpace = calibrationAttributesResponse.FreeSpace;
    }

    @Override
    public String toString() {
        return "CalibrationAttributes{" +
                ", WithContainer=" + WithContainer +
                ", CenterX=" + CenterX +
                ", CenterY=" + CenterY +
                ", CenterZ=" + CenterZ +
                ", FreeSpace=" + FreeSpace +
                '}';
    }

    /**
     * Any failure yields null, not a partly filled object; ConfigurationAttributesToJSON nests
     * this result under calibrationAttributes.
     */
    public JSONObject CalibrationAttributesToJSON() {
        JSONObject calibrationAttributesJSON = new JSONObject();
        try{
            calibrationAttributesJSON.put("WithContainer", WithContainer);
            calibrationAttributesJSON.put("CenterX", CenterX);
            calibrationAttributesJSON.put("CenterY", CenterY);
            calibrationAttributesJSON.put("CenterZ", CenterZ);
            calibrationAttributesJSON.put("FreeSpace", FreeSpace);
        } catch (Exception e){
            return null;
        }
        return calibrationAttributesJSON;
    }

    /**
     * All five keys must be present and of the right type. A missing or wrong one is logged at
     * debug level and null is returned, so callers get either a complete object or nothing.
     */
    public static CalibrationAttributes JsonToCalibrationAttributes(JSONObject calibrationAttributes_json) {
        CalibrationAttributes calibrationAttributes = null;
        try {
            boolean withContainer = calibrationAttributes_json.getBoolean("WithContainer");
            int CenterX = calibrationAttributes_json.getInt("CenterX");
            int CenterY = calibrationAttributes_json.getInt("CenterY");
            int CenterZ = calibrationAttributes_json.getInt("CenterZ");
            boolean FreeSpace = calibrationAttributes_json.getBoolean("FreeSpace");
            calibrationAttributes = new CalibrationAttributes(withContainer, CenterX, CenterY, CenterZ, FreeSpace);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return calibrationAttributes;
    }

    public int getCenterX() {
        return CenterX;
    }

    public void setCenterX(int centerX) {
        CenterX = centerX;
    }

    public int getCenterY() {
        return CenterY;
    }

    public void setCenterY(int centerY) {
        CenterY = centerY;
    }

    public int getCenterZ() {
        return CenterZ;
    }

    public void setCenterZ(int centerZ) {
        CenterZ = centerZ;
    }

    /**
     * Only FreeSpace and the centre coordinates have accessors; WithContainer can be reached only
     * through JSON or toString.
     */
    public boolean getFreeSpace() {
        return FreeSpace;
    }

    public void setFreeSpace(boolean freeSpace) {
        FreeSpace = freeSpace;
    }
}
