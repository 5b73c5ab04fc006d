/*
 * Stores three integers (a Y distance, a number of spectra and a number of points) and converts
 * them between a network response, an org.json JSONObject and a readable string. The JSON keys are
 * the field names, so the to and from methods read back each other's output. Failures caught in
 * either conversion are reported as a null return.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.StabilityAttributesResponse;

import org.json.JSONObject;

public class StabilityAttributes
{
    public static final String TAG = "StabilityAttributes: ";
    private int Y_Distance;
    private int NumOfSpectra;
    private int NumOfPoints;

    public StabilityAttributes(int Y_Distance, int NumOfSpectra, int NumOfPoints)
    {
        this.Y_Distance = Y_Distance;
        this.NumOfSpectra = NumOfSpectra;
        this.NumOfPoints = NumOfPoints;
    }

    public StabilityAttributes(StabilityAttributesResponse Response)
    {
        this.Y_Distance = Response.Y_Distance;
        this.NumOfSpectra = Response.NumOfSpectra;
        this.NumOfPoints = Response.NumOfPoints;
    }

    @Override
    public String toString()
    {
        StringBuilder Build = new StringBuilder();
        Build.append("StabilityAttributes{");
        Build.append("Y_Distance=").append(Y_Distance).append(',');
        Build.append("NumOfSpectra=").append(NumOfSpectra).append(',');
        Build.append("NumOfPoints=").append(NumOfPoints).append('}');
        return Build.toString();
    }

    /**
     * Any exception while filling the object discards it and returns null.
     */
    public JSONObject StabilityAttributesToJson()
    {
        JSONObject InfoJson;
        try
        {
            InfoJson = new JSONObject();
            InfoJson.put("Y_Distance", Y_Distance);
            InfoJson.put("NumOfSpectra", NumOfSpectra);
            InfoJson.put("NumOfPoints", NumOfPoints);
        }catch (Exception e)
        {   InfoJson = null;  }
        return InfoJson;
    }

    /**
     * All three keys must be present and convertible to int; if one is not, or Json is null, the
     * error message is logged and null is returned, so no partly filled object is built.
     */
    public static StabilityAttributes JsonToStabilityAttributes(JSONObject Json)
    {
        StabilityAttributes stabilityAttributes;
        try
        {
            int Y_Distance = Json.getInt("Y_Distance");
            int NumOfSpectra = Json.getInt("NumOfSpectra");
            int NumOfPoints = Json.getInt("NumOfPoints");
            stabilityAttributes = new StabilityAttributes(Y_Distance, NumOfSpectra, NumOfPoints);
        }catch (Exception e)
        {   stabilityAttributes= null;
            Log.d(TAG, e.getMessage());
        }
        return stabilityAttributes;
    }
}
