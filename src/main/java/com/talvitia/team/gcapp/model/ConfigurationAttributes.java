/*
 * Bundles the complete device configuration: four SpectrometerAttributes (main, white, plastic and
 * dark), calibration, examination and analysis-procedure settings, and two
 * SpectrometerCenterAttributes (main and plastic). It is built from a ModeResponse, by parsing
 * JSON, or from nine explicit parts. Serialization calls each part's own to-JSON method and nests
 * the results under fixed keys, adding a UTC timestamp and the mode selected in the app-wide
 * AppArguments instance. The writer returns null for the whole object on any failure, while the
 * parser returns null when a nested section is absent or not an object.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Network.Responses.ModeResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationAttributes {

    /**
     * Main spectrometer settings; the white, plastic and dark variants below have the same type
     * and serialize through the same method.
     */
    private SpectrometerAttributes spectrometerAttributes;
    private SpectrometerAttributes whiteSpectrometerAttributes;
    private SpectrometerAttributes plasticSpectrometerAttributes;
    private SpectrometerAttributes darkSpectrometerAttributes;

    private CalibrationAttributes calibrationAttributes;
    private ExaminationAttributes examinationAttributes;
    private AnalysisProcedureAttributes analysisProcedureAttributes;
    /**
     * Main and plastic centre settings, both SpectrometerCenterAttributes.
     */
    private SpectrometerCenterAttributes spectrometerCenterAttributes;
    private SpectrometerCenterAttributes plasticCenterAttributes;
    public static final String TAG = "ConfigAttributes: ";


    /**
     * Stores the references as given, without null checks; a null part is accepted here but later
     * makes ConfigurationAttributesToJSON return null.
     */
    public ConfigurationAttributes(SpectrometerAttributes spectrometerAttributes, SpectrometerAttributes whiteSpectrometerAttributes, SpectrometerAttributes plasticSpectrometerAttributes, SpectrometerAttributes darkSpectrometerAttributes, CalibrationAttributes calibrationAttributes, ExaminationAttributes examinationAttributes, AnalysisProcedureAttributes analysisProcedureAttributes, SpectrometerCenterAttributes spectrometerCenterAttributes, SpectrometerCenterAttributes plasticCenterAttributes) {
        this.spectrometerAttributes = spectrometerAttributes;
        this.whiteSpectrometerAttributes = whiteSpectrometerAttributes;
        this.plasticSpectrometerAttributes = plasticSpectrometerAttributes;
        this.darkSpectrometerAttributes = darkSpectrometerAttributes;
        this.calibrationAttributes = calibrationAttributes;
        this.examinationAttributes = examinationAttributes;
        this.analysisProcedureAttributes = analysisProcedureAttributes;
        this.spectrometerCenterAttributes = spectrometerCenterAttributes;
        this.plasticCenterAttributes = plasticCenterAttributes;
    }

    /**
     * Every section of the response must be present. The attribute constructors read their
     * argument's fields directly and throw on null.
     */
    public ConfigurationAttributes(ModeResponse modeResponse) {
        // Parts are converted in field order, and an exception from any of them aborts
        // construction, so the caller never receives a partly built object.
        this.spectrometerAttributes = new SpectrometerAttributes(modeResponse.spectrometerAttributes);
        this.whiteSpectrometerAttributes = new SpectrometerAttributes(modeResponse.whiteSpectrometerAttributes);
        this.plasticSpectrometerAttributes = new SpectrometerAttributes(modeResponse.plasticSpectrometerAttributes);
        this.darkSpectrometerAttributes = new SpectrometerAttributes(modeResponse.darkSpectrometerAttributes);
        this.calibrationAttributes = new CalibrationAttributes(modeResponse.calibrationAttributes);
        this.examinationAttributes = new ExaminationAttributes(modeResponse.examinationAttributes);
        this.analysisProcedureAttributes = new AnalysisProcedureAttributes(modeResponse.analysisProcedureAttributes);
        this.spectrometerCenterAttributes = new SpectrometerCenterAttributes(modeResponse.spectrometerCenterAttributes);
        this.plasticCenterAttributes = new SpectrometerCenterAttributes(modeResponse.plasticCenterAttributes);
    }

    @Override
    public String toString() {
        return "ConfigurationAttributes{" +
                "spectrometerAttributes=" + spectrometerAttributes +
                ", whiteSpectrometerAttributes=" + whiteSpectrometerAttributes +
                ", plasticSpectrometerAttributes=" + plasticSpectrometerAttributes +
                ", darkSpectrometerAttributes=" + darkSpectrometerAttributes +
                ", calibrationAttributes=" + calibrationAttributes +
                ", examinationAttributes=" + examinationAttributes +
                ", analysisProcedureAttributes=" + analysisProcedureAttributes +
                ", spectrometerCenterAttributes=" + spectrometerCenterAttributes +
                ", plasticCenterAttributes=" + plasticCenterAttributes +
                '}';
    }

    /**
     * Builds nested JSON for all nine parts, plus currentTime and mode. Any exception, including
     * one from a null part, makes the whole method return null instead of a partial object.
     */
    public JSONObject ConfigurationAttributesToJSON() {
        JSONObject configurationAttributesJSON = new JSONObject();
        try {
            // The pattern gives day, abbreviated month name, four-digit year and 24-hour time; the
            // month name follows the device's default locale because no Locale is passed.
            DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            // Pins the stamp to UTC so it doesn't shift with the device's time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();
            // If a part's own serializer returns null, Android's org.json put removes the mapping
            // instead of failing, so that section silently goes missing from the output.
            configurationAttributesJSON.put("spectrometerAttributes", spectrometerAttributes.SpectrometerAttributesToJSON());
            configurationAttributesJSON.put("whiteSpectrometerAttributes", whiteSpectrometerAttributes.SpectrometerAttributesToJSON());
            configurationAttributesJSON.put("plasticSpectrometerAttributes", plasticSpectrometerAttributes.SpectrometerAttributesToJSON());
            configurationAttributesJSON.put("darkSpectrometerAttributes", darkSpectrometerAttributes.SpectrometerAttributesToJSON());
            configurationAttributesJSON.put("calibrationAttributes", calibrationAttributes.CalibrationAttributesToJSON());
            configurationAttributesJSON.put("examinationAttributes", examinationAttributes.ExaminationAttributesToJSON());
            configurationAttributesJSON.put("analysisProcedureAttributes", analysisProcedureAttributes.AnalysisProcedureAttributesToJSON());
            configurationAttributesJSON.put("spectrometerCenterAttributes", spectrometerCenterAttributes.SpectrometerCenterAttributesToJson());
            configurationAttributesJSON.put("plasticCenterAttributes", plasticCenterAttributes.SpectrometerCenterAttributesToJson());
            // currentTime and mode exist only in this output; JsonToConfigurationAttributes does
            // not read them back.
            configurationAttributesJSON.put("currentTime", dateFormat.format(date));
            // Takes the mode held by the AppArguments singleton at the moment of serialization,
            // not a value stored in this object.
            configurationAttributesJSON.put("mode", AppArguments.getInstance().getSelectedMode());
        } catch (Exception e) {
            return null;
        }
        return configurationAttributesJSON;
    }

    /**
     * Malformed text throws JSONException to the caller; well-formed text goes to the overload,
     * which logs its own errors.
     */
    public static ConfigurationAttributes JsonToConfigurationAttributes(String json_str) throws JSONException {
        JSONObject configurationAttributes_json = new JSONObject(json_str);
        return JsonToConfigurationAttributes(configurationAttributes_json);
    }

    /**
     * Each of the nine sections must exist as a nested object, or getJSONObject throws, the error
     * is logged and null is returned. A section that exists but fails its own parser comes back as
     * null and is stored as a null part, so a non-null result can still hold null members.
     */
    public static ConfigurationAttributes JsonToConfigurationAttributes(JSONObject configurationAttributes_json) {
        ConfigurationAttributes conf = null;
        try {
            SpectrometerAttributes spc = SpectrometerAttributes.JsonToSpectrometerAttributes(configurationAttributes_json.getJSONObject("spectrometerAttributes"));
            SpectrometerAttributes whiteSpectrometerAttributes = SpectrometerAttributes.JsonToSpectrometerAttributes(configurationAttributes_json.getJSONObject("whiteSpectrometerAttributes"));
            SpectrometerAttributes plasticSpectrometerAttributes = SpectrometerAttributes.JsonToSpectrometerAttributes(configurationAttributes_json.getJSONObject("plasticSpectrometerAttributes"));
            SpectrometerAttributes darkSpectrometerAttributes = SpectrometerAttributes.JsonToSpectrometerAttributes(configurationAttributes_json.getJSONObject("darkSpectrometerAttributes"));
            CalibrationAttributes cal = CalibrationAttributes.JsonToCalibrationAttributes(configurationAttributes_json.getJSONObject("calibrationAttributes"));
            ExaminationAttributes examination = ExaminationAttributes.JsonToExaminationAttributes(configurationAttributes_json.getJSONObject("examinationAttributes"));
            AnalysisProcedureAttributes analysisProcedureAttributes = AnalysisProcedureAttributes.JsonToAnalysisProcedureAttributes(configurationAttributes_json.getJSONObject("analysisProcedureAttributes"));
            SpectrometerCenterAttributes spectrometerCenterAttributes = SpectrometerCenterAttributes.JsonToSpectrometerCenterAttributes(configurationAttributes_json.getJSONObject("spectrometerCenterAttributes"));
            SpectrometerCenterAttributes plasticCenterAttributes = SpectrometerCenterAttributes.JsonToSpectrometerCenterAttributes(configurationAttributes_json.getJSONObject("plasticCenterAttributes"));
            // Arguments follow constructor order; white must stay second and dark fourth, because
            // the four SpectrometerAttributes arguments share a type and a swap would still
            // compile.
            conf = new ConfigurationAttributes(spc, whiteSpectrometerAttributes, plasticSpectrometerAttributes, darkSpectrometerAttributes,  cal, examination, analysisProcedureAttributes, spectrometerCenterAttributes, plasticCenterAttributes);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return conf;
    }

    /**
     * Getters and setters hand out and replace the stored references directly, so changes made
     * through a returned part show up in this configuration. darkSpectrometerAttributes has no
     * accessor pair and is reachable only through the constructors and JSON.
     */
    public SpectrometerAttributes getSpectrometerAttributes() {
        return spectrometerAttributes;
    }

    public void setSpectrometerAttributes(SpectrometerAttributes spectrometerAttributes) {
        this.spectrometerAttributes = spectrometerAttributes;
    }

    public SpectrometerAttributes getWhiteSpectrometerAttributes() {
        return whiteSpectrometerAttributes;
    }

    public void setWhiteSpectrometerAttributes(SpectrometerAttributes whiteSpectrometerAttributes) {
        this.whiteSpectrometerAttributes = whiteSpectrometerAttributes;
    }

    public SpectrometerAttributes getPlasticSpectrometerAttributes() {
        return plasticSpectrometerAttributes;
    }

    public void setPlasticSpectrometerAttributes(SpectrometerAttributes plasticSpectrometerAttributes) {
        this.plasticSpectrometerAttributes = plasticSpectrometerAttributes;
    }

    public CalibrationAttributes getCalibrationAttributes() {
        return calibrationAttributes;
    }

    public void setCalibrationAttributes(CalibrationAttributes calibrationAttributes) {
        this.calibrationAttributes = calibrationAttributes;
    }

    public ExaminationAttributes getExaminationAttributes() {
        return examinationAttributes;
    }

    public void setExaminationAttributes(ExaminationAttributes examinationAttributes) {
        this.examinationAttributes = examinationAttributes;
    }

    public AnalysisProcedureAttributes getAnalysisProcedureAttributes() {
        return analysisProcedureAttributes;
    }

    public void setAnalysisProcedureAttributes(AnalysisProcedureAttributes analysisProcedureAttributes) {
        this.analysisProcedureAttributes = analysisProcedureAttributes;
    }

    public SpectrometerCenterAttributes getSpectrometerCenterAttributes() {
        return spectrometerCenterAttributes;
    }

    public void setSpectrometerCenterAttributes(SpectrometerCenterAttributes spectrometerCenterAttributes) {
        this.spectrometerCenterAttributes = spectrometerCenterAttributes;
    }

    public SpectrometerCenterAttributes getPlasticCenterAttributes() {
        return plasticCenterAttributes;
    }

    public void setPlasticCenterAttributes(SpectrometerCenterAttributes plasticCenterAttributes) {
        this.plasticCenterAttributes = plasticCenterAttributes;
    }
}
