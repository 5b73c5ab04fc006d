/*
 * Holds one device's identity and version strings and can build a device from JSON. JsonToDevice
 * parses text and hands the object to jsonToDevice, which reads eight keys and passes them to the
 * eight-argument constructor. Every field except TAG has a getter and setter, so a device can
 * still be changed after parsing. The two entry points fail differently: text that is not a JSON
 * object throws JSONException, while a missing or mistyped key makes jsonToDevice log and return
 * null, so callers must handle both.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GC200Device {
    /**
     * The no-argument constructor sets this to -1, which marks a device that has not yet been
     * given an ID.
     */
    private int ID;
    /**
     * The no-argument constructor leaves this null until setSerialNumber runs; the parser stores
     * it as the decimal text of an int.
     */
    private String SerialNumber;
    private String FirmwareVersion;
    private String SoftwareVersion;
    private String deviceName;
    private boolean outdated = false;
    private String SpectrometerSerial;
    private String ReflectorVersion;
    private String ConfigurationVersion;
    private String SDVersion;
    public static final String TAG = "GC200Device: ";

    /**
     * Builds a placeholder device: both versions read "1.0", SpectrometerSerial is "0", and
     * ConfigurationVersion and SDVersion are null.
     */
    public GC200Device() {
        ID = -1;
        FirmwareVersion = "1.0";
        SoftwareVersion = "1.0";
        deviceName = "";
        SpectrometerSerial = "0";
        ReflectorVersion = "";
        ConfigurationVersion = null;
        SDVersion = null;
    }

    /**
     * deviceName always starts empty and outdated false, whatever the source.
     */
    public GC200Device(int ID, String serialNumber, String firmwareVersion, String softwareVersion, String spectrometerSerial, String reflectorVersion, String configurationVersion, String sDVersion) {
        this.ID = ID;
        setSerialNumber(serialNumber);
        FirmwareVersion = firmwareVersion;
        SoftwareVersion = softwareVersion;
        deviceName = "";
        SpectrometerSerial = spectrometerSerial;
        ReflectorVersion = reflectorVersion;
        ConfigurationVersion = configurationVersion;
        SDVersion = sDVersion;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        FirmwareVersion = firmwareVersion;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        SoftwareVersion = softwareVersion;
    }

    public void setName(String name) {
        this.deviceName = name;
    }

    public String getName() {
        return deviceName;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public boolean getOutdated() {
        return this.outdated;
    }

    public void setSpectrometerSerial(String spectrometerSerial) {
        this.SpectrometerSerial = spectrometerSerial;
    }

    public String getSpectrometerSerial() {
        return SpectrometerSerial;
    }

    public String getReflectorVersion() { return ReflectorVersion; }

    public void setReflectorVersion(String reflectorVersion) { this.ReflectorVersion = reflectorVersion; }

    @Override
    public String toString() {
        // Puts each field on its own line after "\n, "; a null field prints as the word null
        // inside quotes, e.g. ConfigurationVersion='null' for a default device.
        return "GC200Device{" +
                "\nID=" + ID +
                "\n, SerialNumber='" + SerialNumber + '\'' +
                "\n, FirmwareVersion='" + FirmwareVersion + '\'' +
                "\n, SoftwareVersion='" + SoftwareVersion + '\'' +
                "\n, deviceName='" + deviceName + '\'' +
                "\n, outdated='" + outdated + '\'' +
                "\n, SpectrometerSerial='" + SpectrometerSerial + '\'' +
                "\n, ReflectorVersion='" + ReflectorVersion + '\'' +
                "\n, ConfigurationVersion='" + ConfigurationVersion + '\'' +
                "\n, SDVersion='" + SDVersion + '\'' +
                '\n' +
                '}';
    }

    /**
     * Throws only when the text itself is not a JSON object; problems with single keys come back
     * as null from jsonToDevice.
     */
    public static GC200Device JsonToDevice(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return jsonToDevice(jsonObject);
    }

    public static GC200Device jsonToDevice(JSONObject jsonObject) {
        // All eight keys are required, so if any one is missing or has the wrong type the catch
        // returns null rather than a partly filled device.
        try {
            int id = jsonObject.getInt("ID");
            // Read with getInt, so SerialNumber must be an int; 1234 becomes the string "1234" in
            // the constructor call, and an unreadable value ends the whole parse.
            int serialNumber = jsonObject.getInt("SerialNumber");
            String firmwareVersion = jsonObject.getString("FirmwareVersion");
            String softwareVersion = jsonObject.getString("SoftwareVersion");
            String spectrometerSerial = jsonObject.getString("SpectrometerSerial");
            String ReflectorVersion = jsonObject.getString("ReflectorVersion");
            String ConfigurationVersion = jsonObject.getString("ConfigurationVersion");
            String SDVersion = jsonObject.getString("SDVersion");
            return new GC200Device(id, Integer.toString(serialNumber), firmwareVersion, softwareVersion, spectrometerSerial, ReflectorVersion, ConfigurationVersion, SDVersion);
        } catch (Exception e) {
            // Logs a fixed message without the exception text.
            Log.d(TAG, " problem parsing json string to GC200 device ");
            return null;
        }
    }

    public String getConfigurationVersion() {
        return ConfigurationVersion;
    }
    public void setConfigurationVersion(String ConfigurationVersion){
        this.ConfigurationVersion = ConfigurationVersion;
    }

    public String getSDVersion() {
        return SDVersion;
    }
    public void setSDVersion(String SDVersion){
        this.SDVersion = SDVersion;
    }

}
