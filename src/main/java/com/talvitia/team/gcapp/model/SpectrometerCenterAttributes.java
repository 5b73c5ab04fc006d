/*
 * Holds three integer center coordinates and moves them between a network response object, an
 * org.json JSONObject and a debug string. JSON keys match the field names exactly, so the output
 * of SpectrometerCenterAttributesToJson can be read back by JsonToSpectrometerCenterAttributes.
 * Both conversions catch exceptions and return null instead, so callers must check for null.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.SpectrometerCenterAttributesResponse;

import org.json.JSONObject;

public class SpectrometerCenterAttributes
{
    public static final String TAG = "SpectCenterAttributes: ";
    private int CenterX;
    private int CenterY;
    private int CenterZ;

    public SpectrometerCenterAttributes(int CenterX, int CenterY, int CenterZ)
    {
        this.CenterX = CenterX;
        this.CenterY = CenterY;
        this.CenterZ = CenterZ;
    }

    public SpectrometerCenterAttributes(SpectrometerCenterAttributesResponse Response)
    {
        this.CenterX = Response.CenterX;
        this.CenterY = Response.CenterY;
        this.CenterZ = Response.CenterZ;
    }

    @Override
    public String toString()
    {
        StringBuilder Build = new StringBuilder();
        Build.append("SpectrometerCenterAttributes{");
        Build.append("CenterX=").append(CenterX).append(',');
        Build.append("CenterY=").append(CenterY).append(',');
        Build.append("CenterZ=").append(CenterZ).append('}');
        return Build.toString();
    }

    /**
     * Builds a new object with keys CenterX, CenterY and CenterZ; any exception during the puts
     * yields null rather than a partly filled object.
     */
    public JSONObject SpectrometerCenterAttributesToJson()
    {
        JSONObject InfoJson;
        try
        {
            InfoJson = new JSONObject();
            InfoJson.put("CenterX", CenterX);
            InfoJson.put("CenterY", CenterY);
            InfoJson.put("CenterZ", CenterZ);
        }catch (Exception e)
        {   InfoJson = null;  }
        return InfoJson;
    }

    /**
     * A null argument or a missing or non-numeric key throws inside the try, is logged under TAG,
     * and makes the method return null.
     */
    public static SpectrometerCenterAttributes JsonToSpectrometerCenterAttributes(JSONObject Json)
    {
        SpectrometerCenterAttributes spectrometerCenterAttributes;
        try
        {
            // getInt coerces numeric values, so 3.9 becomes 3 and the string "7" becomes 7.
            int CenterX = Json.getInt("CenterX");
            int CenterY = Json.getInt("CenterY");
            int CenterZ = Json.getInt("CenterZ");
            spectrometerCenterAttributes = new SpectrometerCenterAttributes(CenterX, CenterY, CenterZ);
        }catch (Exception e)
        {   spectrometerCenterAttributes = null;
            Log.d(TAG, e.getMessage());
        }
        return spectrometerCenterAttributes;
    }
}
