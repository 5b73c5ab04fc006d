/*
 * Holds one spectral measurement: absorbance and optional reflectance vectors, an X/Y position, a
 * temperature and a timestamp string, and converts it to and from org.json objects. Instances come
 * from a device AbsorbanceResponse, from parsed JSON, or from explicit values. The first two take
 * their ordinal from the shared counter Consts.ordinal_num, so ordinals follow creation order
 * across the app. The key names each direction uses are given at AbsorbanceToJson and
 * JsonToAbsorbance.
 */
package com.talvitia.team.gcapp.model;

import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absorbance {
    private double[] AbsorbanceValues;
    private int X_Coordinate;
    private int Y_Coordinate;
    /**
     * Sequence number taken from Consts.ordinal_num when built from a response or from JSON; the
     * explicit constructor stores whatever it is given.
     */
    private int OrdinalNumber;
    private double Temperature;
    private String Timestamp;
    private double[] ReflectanceValues;
    public static final String TAG = "Absorbance: ";

    public Absorbance(double[] absorbanceValues, int x, int y, int ordinalNumber, double temperature, String timestamp, double[] reflectanceValues) {
        this.AbsorbanceValues = absorbanceValues;
        this.X_Coordinate = x;
        this.Y_Coordinate = y;
        this.OrdinalNumber = ordinalNumber;
        this.Temperature = temperature;
        this.Timestamp = timestamp;
        this.ReflectanceValues = reflectanceValues;
    }

    public Absorbance(AbsorbanceResponse absorbanceResponse) {
        this.AbsorbanceValues = absorbanceResponse.AbsorbanceValues;
        this.X_Coordinate = absorbanceResponse.X_Coordinate;
        this.Y_Coordinate = absorbanceResponse.Y_Coordinate;
        // Post-increment gives this object the current counter value and moves the counter on, so
        // if it holds 7 here, this measurement gets 7 and the next gets 8.
        this.OrdinalNumber = Consts.ordinal_num++;
        this.Temperature = absorbanceResponse.Temperature;
        this.Timestamp = absorbanceResponse.Timestamp;
        this.ReflectanceValues = absorbanceResponse.ReflectanceValues;
    }


    public double[] getAbsorbanceValues() {
        return AbsorbanceValues;
    }

    public void setAbsorbanceValues(double[] absorbanceValues) {
        AbsorbanceValues = absorbanceValues;
    }


    /**
     * Writes OrdinalNumber, both coordinates, Temperature, AbsorbanceVector and Timestamp, and
     * adds ReflectanceVector only when reflectance is present. Any exception is printed and the
     * partly filled object is still returned.
     */
    public JSONObject AbsorbanceToJson(){
        JSONObject absorbance_json = new JSONObject();
        try {
            absorbance_json.put("OrdinalNumber", OrdinalNumber);
            absorbance_json.put("Y_Coordinate", Y_Coordinate);
            absorbance_json.put("X_Coordinate", X_Coordinate);
            absorbance_json.put("Temperature", Temperature);

            //convert Absorbance double[] to JSONArray
            JSONArray absorbance_array = new JSONArray();
            // A null AbsorbanceValues throws here, so the catch returns an object holding only the
            // four scalar keys already written.
            for(double ab : AbsorbanceValues)
                absorbance_array.put(ab);

            absorbance_json.put("AbsorbanceVector", absorbance_array);

            //convert Reflectance double[] to JSONArray

            if(ReflectanceValues != null) {
                // Reflectance is optional; when it is null the key is left out of the JSON
                // entirely.
                JSONArray reflectance_array = new JSONArray();
                for (double reflectance : ReflectanceValues)
                    reflectance_array.put(reflectance);

                absorbance_json.put("ReflectanceVector", reflectance_array);
            }

            absorbance_json.put("Timestamp", Timestamp);
        }catch (Exception e){
            e.printStackTrace();
        }

        return absorbance_json;
    }

    /**
     * Parses the text first, so malformed text throws JSONException to the caller, while the
     * JSONObject overload catches its own errors.
     */
    public static Absorbance JsonToAbsorbance(String jsonStr) throws JSONException {
        JSONObject absorbance_json = new JSONObject(jsonStr);
        return JsonToAbsorbance(absorbance_json);

    }


    /**
     * Reads X_Coordinate, Y_Coordinate, AnomalyType, AbsorbanceValues, Time and optional
     * Temperature and ReflectanceValues. A missing or ill-typed required key prints the error and
     * returns null.
     */
    public static Absorbance JsonToAbsorbance(JSONObject absorbance_json) {
        Absorbance absorbance = null;
        try {
            int x = absorbance_json.getInt("X_Coordinate");
            int y = absorbance_json.getInt("Y_Coordinate");
            absorbance_json.getInt("AnomalyType");
            // Temperature is optional; -1 marks it as absent.
            double temperature = absorbance_json.has("Temperature") ? absorbance_json.getDouble("Temperature") : -1;
            JSONArray absorbance_array = absorbance_json.getJSONArray("AbsorbanceValues");
            double [] absorbanceValues = new double[absorbance_array.length()];
            String time = absorbance_json.getString("Time");

            for(int i = 0; i < absorbance_array.length(); i++){
                absorbanceValues[i] = absorbance_array.getDouble(i);
            }

            // Stays null when the key is missing, which AbsorbanceToJson treats as having no
            // reflectance.
            double [] reflectanceValues = null;
            if(absorbance_json.has("ReflectanceValues")) {
                JSONArray reflectance_array = absorbance_json.getJSONArray("ReflectanceValues");
                reflectanceValues = new double[reflectance_array.length()];
                for (int i = 0; i < reflectance_array.length(); i++) {
                    reflectanceValues[i] = reflectance_array.getDouble(i);
                }
            }

            // The counter is bumped only after every field has parsed, so a failed parse consumes
            // no ordinal.
            absorbance = new Absorbance(absorbanceValues, x, y, Consts.ordinal_num++, temperature, time,reflectanceValues);

        }catch (Exception e){
            e.printStackTrace();
        }

        return absorbance;
    }


}
