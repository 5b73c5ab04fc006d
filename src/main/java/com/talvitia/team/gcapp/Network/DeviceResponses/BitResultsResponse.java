/*
 * Device reply carrying status results. It holds lamp temperatures and currents as strings, a
 * last-exception string, and one integer status for each switch phase, motor, camera channel, the
 * spectrometer and several sensors. It also holds lamp usage, calibration Y steps and two photo
 * strings.
 */
package com.talvitia.team.gcapp.Network.DeviceResponses;

public class BitResultsResponse extends BaseDeviceResponse {
    public String TemperatureLampOn;
    public String TemperatureLampOff;
    public String LastException;
    public String LampCurrentsOff;
    public String LampCurrentsOn;

    /**
     * Each status field starts at 2 instead of Java's default 0, so an instance whose fields are
     * never assigned reads 2 for all of them. LampUsage and calibration_y_steps start at 0.
     */
    public int Switch_X_phase1 = 2;
    public int Switch_X_phase2 = 2;
    public int Switch_X_phase3 = 2;
    public int Switch_Y_phase1 = 2;
    public int Switch_Y_phase2 = 2;
    public int Switch_Y_phase3 = 2;
    public int Switch_Z_phase1 = 2;
    public int Switch_Z_phase2 = 2;
    public int Switch_Z_phase3 = 2;
    public int MotorX = 2;
    public int MotorY = 2;
    public int MotorZ = 2;
    public int Camera = 2;
    public int CameraBlue = 2;
    public int CameraRed = 2;
    public int CameraGreen = 2;
    public int Spectrometer = 2;
    public int BudInside = 2;
    public int WhiteExists = 2;
    public int DrawerOpen = 2;
    public int PowerButtonPressed = 2;
    public int LampUsage = 0;

    public int calibration_y_steps = 0;
    public String WhitePhoto;
    public String ReflectorPhoto;

    /**
     * Both photo strings must be non-null here, because length() is called on them. The other
     * strings are concatenated directly and print "null" when absent, and the photos appear only
     * as lengths, never as content.
     */
    @Override
    public String toString() {
        return "BitResultsResponse{" +
                "TemperatureLampOn=" + TemperatureLampOn +
                ", TemperatureLampOff"+ TemperatureLampOff +
                ", LastException=" + LastException +
                ", LampCurrentsOff=" + LampCurrentsOff +
                ", LampCurrentsOn=" + LampCurrentsOn +
                ", Switch_X_phase1=" + Switch_X_phase1 +
                ", Switch_X_phase2=" + Switch_X_phase2 +
                ", Switch_X_phase3=" + Switch_X_phase3 +
                ", Switch_Y_phase1=" + Switch_Y_phase1 +
                ", Switch_Y_phase2=" + Switch_Y_phase2 +
                ", Switch_Y_phase3=" + Switch_Y_phase3 +
                ", Switch_Z_phase1=" + Switch_Z_phase1 +
                ", Switch_Z_phase2=" + Switch_Z_phase2 +
                ", Switch_Z_phase3=" + Switch_Z_phase3 +
                ", MotorX=" + MotorX +
                ", MotorY=" + MotorY +
                ", MotorZ=" + MotorZ +
                ", Camera=" + Camera +
                ", CameraBlue=" + CameraBlue +
                ", CameraRed=" + CameraRed +
                ", CameraGreen=" + CameraGreen +
                ", Spectrometer=" + Spectrometer +
                ", BudInside=" + BudInside +
                ", WhiteExists=" + WhiteExists +
                ", DrawerOpen=" + DrawerOpen +
                ", PowerButtonPressed=" + PowerButtonPressed +
                ", LampUsage=" + LampUsage +
                ", CalibrationYSteps="+ calibration_y_steps+
                ", WhitePhoto.length()=" + WhitePhoto.length() +
                ", ReflectorPhoto.length()=" + ReflectorPhoto.length() +
                '}';
    }
}
