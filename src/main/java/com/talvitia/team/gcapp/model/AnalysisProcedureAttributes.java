/*
 * Holds the four settings of an analysis procedure: multi-face sampling, calibration on every
 * rotation, the rotation count and a calibration timeout. Objects are built from a network
 * AnalysisProcedureAttributesResponse, from a JSONObject or from explicit values.
 * AnalysisProcedureAttributesToJSON and JsonToAnalysisProcedureAttributes use the same four key
 * names, so output of one can be read by the other, and both report failure by returning null.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.AnalysisProcedureAttributesResponse;

import org.json.JSONObject;

public class AnalysisProcedureAttributes{

    private boolean MultiFaceSampling;
    private boolean CalibrateEveryRotation;
    private int NumberOfRotations;
    /**
     * Stored and serialized as a plain int; nothing here checks its unit or range.
     */
    private int CalibrationTimeout;
    public static final String TAG = "AnalysisProcAttributes:";

    public AnalysisProcedureAttributes(boolean multiFaceSampling, boolean calibrateEveryRotation, int numberOfRotations, int calibrationTimeout) {
        MultiFaceSampling = multiFaceSampling;
        CalibrateEveryRotation = calibrateEveryRotation;
        NumberOfRotations = numberOfRotations;
        CalibrationTimeout = calibrationTimeout;
    }

    /**
     * Copies the response's public fields directly, with no conversion or validation.
     */
    public AnalysisProcedureAttributes(AnalysisProcedureAttributesResponse analysisProcedureAttributesResponse) {
        MultiFaceSampling = analysisProcedureAttributesResponse.MultiFaceSampling;
        CalibrateEveryRotation = analysisProcedureAttributesResponse.CalibrateEveryRotation;
        NumberOfRotations = analysisProcedureAttributesResponse.NumberOfRotations;
        CalibrationTimeout = analysisProcedureAttributesResponse.CalibrationTimeout;
    }

    public boolean isCalibrateEveryRotation() {
        return CalibrateEveryRotation;
    }

    public void setCalibrateEveryRotation(boolean calibrateEveryRotation) {
        CalibrateEveryRotation = calibrateEveryRotation;
    }

    @Override
    public String toString() {
        return "AnalysisProcedureAttributes{" +
                ", MultiFaceSampling=" + MultiFaceSampling +
                ", CalibrateEveryRotation=" + CalibrateEveryRotation +
                ", NumberOfRotations=" + NumberOfRotations +
                ", CalibrationTimeout=" + CalibrationTimeout +
                '}';
    }

    public int getCalibrationTimeout() {
        return CalibrationTimeout;
    }

    public void setCalibrationTimeout(int calibrationTimeout) {
        CalibrationTimeout = calibrationTimeout;
    }

    /**
     * Returns null rather than a partial object if any put fails, so a parent serializer nesting
     * this result must expect null.
     */
    public JSONObject AnalysisProcedureAttributesToJSON() {
        JSONObject analysisProcedureAttributesJSON = new JSONObject();
        try{
            analysisProcedureAttributesJSON.put("MultiFaceSampling", MultiFaceSampling);
            analysisProcedureAttributesJSON.put("CalibrateEveryRotation", CalibrateEveryRotation);
            analysisProcedureAttributesJSON.put("NumberOfRotations", NumberOfRotations);
            analysisProcedureAttributesJSON.put("CalibrationTimeout",CalibrationTimeout);
        } catch (Exception e){
            return null;
        }
        return analysisProcedureAttributesJSON;
    }

    /**
     * Every key is required. getBoolean and getInt throw on a missing or ill-typed value, which is
     * logged at debug level before null is returned. getBoolean also accepts the strings "true"
     * and "false", and getInt truncates a double such as 30.9 to 30.
     */
    public static AnalysisProcedureAttributes JsonToAnalysisProcedureAttributes(JSONObject analysis_json) {
        AnalysisProcedureAttributes analysisProcedureAttributes = null;
        try {
            boolean multiFaceSampling = analysis_json.getBoolean("MultiFaceSampling");
            boolean calibrateEveryRotation = analysis_json.getBoolean("CalibrateEveryRotation");
            int num_of_rotations = analysis_json.getInt("NumberOfRotations");
            int calibrationTimeout = analysis_json.getInt("CalibrationTimeout");
            analysisProcedureAttributes = new AnalysisProcedureAttributes(multiFaceSampling, calibrateEveryRotation, num_of_rotations, calibrationTimeout);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return analysisProcedureAttributes;
    }
}
