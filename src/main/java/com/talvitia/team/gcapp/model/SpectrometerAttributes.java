/*
 * Holds a spectrometer's acquisition and lamp settings: switch-like modes stored as ints,
 * averaging counts, lamp timings and temperature limits. Values come from three sources: the
 * sixteen-argument constructor, a SpectrometerAttributesResponse whose boolean switches become 1
 * or 0, and JsonToSpectrometerAttributes. SpectrometerAttributesToJSON writes the same sixteen
 * keys the JSON parser reads, so an object that is written out and parsed back keeps every field.
 * The String parser throws JSONException for malformed text, while the JSONObject parser and the
 * writer return null on failure instead of throwing.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.SpectrometerAttributesResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SpectrometerAttributes {

    /**
     * NumOfPoints, WavelengthAverage and ScanAverage are counts copied unchanged from every
     * source.
     */
    private int NumOfPoints;
    /**
     * LampControlMode, DarkSubtraction, AutomaticDark, DivideMode and LogMode are switches stored
     * as ints. The response constructor puts only 0 or 1 in them, but the int constructor, the
     * setters and the JSON parser pass on whatever int they are given.
     */
    private int LampControlMode;
    private int WavelengthAverage;
    private int LampIntensity;
    private int DarkSubtraction;
    private int AutomaticDark;
    private int DivideMode;
    private int LogMode;
    private int ScanAverage;

    /**
     * LampWarmupTime is the only lamp timing kept as a double; the other three are ints, and the
     * parser reads each with getDouble or getInt to match.
     */
    private double LampWarmupTime;
    private int LampCoolDownTimeForSoftware;
    private int LampWarmUpTimeForSensor;
    private int LampCoolDownTimeForSensor;
    private double TemperatureUpperLimit;
    private double TemperatureLowerLimit;
    private double CoolDownHysteresis;

    public static final String TAG = "SpectAttributes: ";

    /**
     * The parameter order differs from the field order: LampIntensity is thirteenth, after the
     * three int lamp timings, and DarkSubtraction and AutomaticDark come right after
     * LampControlMode. Positional callers such as the JSON parser must follow this order.
     */
    public SpectrometerAttributes(int NumOfPoints, int LampControlMode, int DarkSubtraction, int AutomaticDark,
                                  int DivideMode, int LogMode, int WavelengthAverage, int ScanAverage,
                                  double LampWarmupTime, int LampCoolDownTimeForSoftware, int LampWarmUpTimeForSensor, int LampCoolDownTimeForSensor,
                                  int LampIntensity, double TemperatureUpperLimit, double TemperatureLowerLimit, double CoolDownHysteresis) {
        this.NumOfPoints = NumOfPoints;
        this.LampControlMode = LampControlMode;
        this.DarkSubtraction = DarkSubtraction;
        this.AutomaticDark = AutomaticDark;
        this.DivideMode = DivideMode;
        this.LogMode = LogMode;
        this.WavelengthAverage = WavelengthAverage;
        this.ScanAverage = ScanAverage;
        this.LampWarmupTime = LampWarmupTime;
        this.LampCoolDownTimeForSoftware = LampCoolDownTimeForSoftware;
        this.LampWarmUpTimeForSensor = LampWarmUpTimeForSensor;
        this.LampCoolDownTimeForSensor = LampCoolDownTimeForSensor;
        this.LampIntensity = LampIntensity;
        this.TemperatureUpperLimit = TemperatureUpperLimit;
        this.TemperatureLowerLimit = TemperatureLowerLimit;
        this.CoolDownHysteresis = CoolDownHysteresis;
    }

    public SpectrometerAttributes(SpectrometerAttributesResponse spectrometerAttributesResponse) {
        this.NumOfPoints = spectrometerAttributesResponse.NumOfPoints;
        // The response carries these switches as booleans: true becomes 1 and false becomes 0. For
        // example, DivideMode true is stored as 1 and later written as "DivideMode":1 by the JSON
        // writer.
        this.LampControlMode = spectrometerAttributesResponse.LampControlMode ? 1 : 0;
        this.DarkSubtraction = spectrometerAttributesResponse.DarkSubtraction ? 1 : 0;
        this.AutomaticDark = spectrometerAttributesResponse.AutomaticDark ? 1 : 0;
        this.DivideMode = spectrometerAttributesResponse.DivideMode ? 1 : 0;
        this.LogMode = spectrometerAttributesResponse.LogMode ? 1 : 0;
        this.WavelengthAverage = spectrometerAttributesResponse.WavelengthAverage;
        this.ScanAverage = spectrometerAttributesResponse.ScanAverage;
        this.LampWarmupTime = spectrometerAttributesResponse.LampWarmupTime;
        this.LampCoolDownTimeForSoftware = spectrometerAttributesResponse.LampCoolDownTimeForSoftware;
        this.LampWarmUpTimeForSensor = spectrometerAttributesResponse.LampWarmUpTimeForSensor;
        this.LampCoolDownTimeForSensor = spectrometerAttributesResponse.LampCoolDownTimeForSensor;
        // LampIntensity, the timings and the temperature values are copied unchanged; only the
        // five switches are converted.
        this.LampIntensity = spectrometerAttributesResponse.LampIntensity;
        this.TemperatureUpperLimit = spectrometerAttributesResponse.TemperatureUpperLimit;
        this.TemperatureLowerLimit = spectrometerAttributesResponse.TemperatureLowerLimit;
        this.CoolDownHysteresis = spectrometerAttributesResponse.CoolDownHysteresis;
    }

    /**
     * Each accessor below reads or writes one field directly; the setters store whatever value
     * they receive without a range check.
     */
    public int getNumOfPoints() {
        return this.NumOfPoints;
    }

    public void setNumOfPoints(int NumOfPoints) {
        this.NumOfPoints = NumOfPoints;
    }

    public int getLampControlMode() {
        return this.LampControlMode;
    }

    public void setLampControlMode(int LampControlMode) {
        this.LampControlMode = LampControlMode;
    }

    public int getWavelengthAverage() {
        return this.WavelengthAverage;
    }

    public void setWavelengthAverage(int WavelengthAverage) {
        this.WavelengthAverage = WavelengthAverage;
    }

    public int getLampIntensity() {
        return this.LampIntensity;
    }

    public void setLampIntensity(int LampIntensity) {
        this.LampIntensity = LampIntensity;
    }

    public int getDarkSubtraction() {
        return this.DarkSubtraction;
    }

    public void setDarkSubtraction(int DarkSubtraction) {
        this.DarkSubtraction = DarkSubtraction;
    }

    public int getAutomaticDark() {
        return this.AutomaticDark;
    }

    public void setAutomaticDark(int AutomaticDark) {
        this.AutomaticDark = AutomaticDark;
    }

    public int getDivideMode() {
        return this.DivideMode;
    }

    public void setDivideMode(int DivideMode) {
        this.DivideMode = DivideMode;
    }

    public int getLogMode() {
        return this.LogMode;
    }

    public void setLogMode(int LogMode) {
        this.LogMode = LogMode;
    }

    public int getScanAverage() {
        return this.ScanAverage;
    }

    public void setScanAverage(int ScanAverage) {
        this.ScanAverage = ScanAverage;
    }

    /**
     * The matching setter, setLampWarmupTime, comes after the hysteresis accessors near the end.
     */
    public double getLampWarmupTime() {
        return this.LampWarmupTime;
    }

    public int getLampCoolDownTimeForSoftware() {
        return LampCoolDownTimeForSoftware;
    }

    public void setLampCoolDownTimeForSoftware(int lampCoolDownTimeForSoftware) {
        LampCoolDownTimeForSoftware = lampCoolDownTimeForSoftware;
    }

    public int getLampWarmUpTimeForSensor() {
        return LampWarmUpTimeForSensor;
    }

    public void setLampWarmUpTimeForSensor(int lampWarmUpTimeForSensor) {
        LampWarmUpTimeForSensor = lampWarmUpTimeForSensor;
    }

    public int getLampCoolDownTimeForSensor() {
        return LampCoolDownTimeForSensor;
    }

    public void setLampCoolDownTimeForSensor(int lampCoolDownTimeForSensor) {
        LampCoolDownTimeForSensor = lampCoolDownTimeForSensor;
    }

    public double getTemperatureUpperLimit() {
        return TemperatureUpperLimit;
    }

    public void setTemperatureUpperLimit(double temperatureUpperLimit) {
        TemperatureUpperLimit = temperatureUpperLimit;
    }

    public double getTemperatureLowerLimit() {
        return TemperatureLowerLimit;
    }

    public void setTemperatureLowerLimit(double temperatureLowerLimit) {
        TemperatureLowerLimit = temperatureLowerLimit;
    }

    public double getCoolDownHysteresis() {
        return CoolDownHysteresis;
    }

    public void setCoolDownHysteresis(double coolDownHysteresis) {
        CoolDownHysteresis = coolDownHysteresis;
    }

    public void setLampWarmupTime(double LampWarmupTime) {
        this.LampWarmupTime = LampWarmupTime;
    }

    @Override
    public String toString() {
        return "SpectrometerAttributes{" +
                "NumOfPoints=" + NumOfPoints +
                ", LampControlMode=" + LampControlMode +
                ", DarkSubtraction=" + DarkSubtraction +
                ", AutomaticDark=" + AutomaticDark +
                ", DivideMode=" + DivideMode +
                ", LogMode=" + LogMode +
                ", WavelengthAverage=" + WavelengthAverage +
                ", ScanAverage=" + ScanAverage +
                ", LampWarmupTime=" + LampWarmupTime +
                ", LampCoolDownTimeForSoftware=" + LampCoolDownTimeForSoftware +
                ", LampWarmUpTimeForSensor=" + LampWarmUpTimeForSensor +
                ", LampCoolDownTimeForSensor=" + LampCoolDownTimeForSensor +
                ", LampIntensity=" + LampIntensity +
                ", TemperatureUpperLimit=" + TemperatureUpperLimit +
                ", TemperatureLowerLimit=" + TemperatureLowerLimit +
                "}";
    }

    /**
     * The key names match both the field names and the keys JsonToSpectrometerAttributes reads, so
     * renaming a key here needs the same change there to keep the round trip working. The switches
     * are written as ints, not booleans.
     */
    public JSONObject SpectrometerAttributesToJSON() {
        try {
            JSONObject obj = new JSONObject();

            obj.put("NumOfPoints", this.NumOfPoints);
            obj.put("LampControlMode", this.LampControlMode);
            obj.put("DarkSubtraction", this.DarkSubtraction);
            obj.put("AutomaticDark", this.AutomaticDark);
            obj.put("DivideMode", this.DivideMode);
            obj.put("LogMode", this.LogMode);
            obj.put("WavelengthAverage", this.WavelengthAverage);
            obj.put("ScanAverage", this.ScanAverage);
            obj.put("LampIntensity", this.LampIntensity);
            obj.put("TemperatureUpperLimit", this.TemperatureUpperLimit);
            obj.put("TemperatureLowerLimit", this.TemperatureLowerLimit);
            obj.put("CoolDownHysteresis", this.CoolDownHysteresis);

            obj.put("LampWarmupTime", this.LampWarmupTime);
            obj.put("LampCoolDownTimeForSoftware", this.LampCoolDownTimeForSoftware);
            obj.put("LampWarmUpTimeForSensor", this.LampWarmUpTimeForSensor);
            obj.put("LampCoolDownTimeForSensor", this.LampCoolDownTimeForSensor);

            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only malformed text throws here; key errors become null in the overload below.
     */
    public static SpectrometerAttributes JsonToSpectrometerAttributes(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return JsonToSpectrometerAttributes(jsonObject);
    }

    public static SpectrometerAttributes JsonToSpectrometerAttributes(JSONObject jsonObject) {
        try {
            // Every key is required: a missing key, or one that cannot be read as the requested
            // type, sends control to the catch, which returns null instead of filling in defaults.
            int numOfPoints = jsonObject.getInt("NumOfPoints");
            int lampControlMode = jsonObject.getInt("LampControlMode");
            int darkSubtraction = jsonObject.getInt("DarkSubtraction");
            int automaticDark = jsonObject.getInt("AutomaticDark");
            int divideMode = jsonObject.getInt("DivideMode");
            int logMode = jsonObject.getInt("LogMode");
            int wavelengthAverage = jsonObject.getInt("WavelengthAverage");
            int scanAverage = jsonObject.getInt("ScanAverage");
            int lampIntensity = jsonObject.getInt("LampIntensity");
            double LampWarmupTime = jsonObject.getDouble("LampWarmupTime");
            int LampCoolDownTimeForSoftware = jsonObject.getInt("LampCoolDownTimeForSoftware");
            int LampWarmUpTimeForSensor = jsonObject.getInt("LampWarmUpTimeForSensor");
            int LampCoolDownTimeForSensor = jsonObject.getInt("LampCoolDownTimeForSensor");
            double TemperatureUpperLimit = jsonObject.getDouble("TemperatureUpperLimit");
            double TemperatureLowerLimit = jsonObject.getDouble("TemperatureLowerLimit");
            double CoolDownHysteresis = jsonObject.getDouble("CoolDownHysteresis");

            // The arguments follow the constructor's positional order, so lampIntensity is placed
            // after the three int lamp timings even though it was read before them.
            return new SpectrometerAttributes(numOfPoints, lampControlMode,
                    darkSubtraction, automaticDark, divideMode, logMode,
                    wavelengthAverage, scanAverage, LampWarmupTime, LampCoolDownTimeForSoftware,
                    LampWarmUpTimeForSensor, LampCoolDownTimeForSensor, lampIntensity, TemperatureUpperLimit, TemperatureLowerLimit, CoolDownHysteresis);
        } catch (Exception e) {
            // Logs only the exception's message under TAG, then returns null.
            Log.d(TAG, e.getMessage());
            return null;
        }
    }
}
