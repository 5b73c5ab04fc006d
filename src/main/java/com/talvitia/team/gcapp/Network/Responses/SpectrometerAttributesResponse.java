/*
 * Groups a spectrometer's acquisition settings: the point count, averaging, processing flags, lamp
 * timing and intensity, and temperature limits with hysteresis. It has no methods beyond a
 * toString that prints every field in order.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class SpectrometerAttributesResponse {
    /**
     * Int fields default to 0 and booleans to false, so a group that was never given values reads
     * as every mode switched off.
     */
    public int NumOfPoints;
    public boolean LampControlMode;
    public boolean DarkSubtraction;
    public boolean AutomaticDark;
    public boolean DivideMode;
    public boolean LogMode;
    public int WavelengthAverage;
    public int ScanAverage;
    public int LampWarmupTime;
    public int LampCoolDownTimeForSoftware;
    public int LampWarmUpTimeForSensor;
    public int LampCoolDownTimeForSensor;
    public int LampIntensity;
    public double TemperatureUpperLimit;
    public double TemperatureLowerLimit;
    public double CoolDownHysteresis;
    public boolean StabilizationControl;

    @Override
    public String toString() {
        // Doubles print with Java's default formatting, so a limit of 40 shows as 40.0.
        return "SpectrometerAttributesResponse{" +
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
                ", CoolDownHysteresis=" + CoolDownHysteresis +
                ", StabilizationControl=" + StabilizationControl +
                '}';
    }
}
