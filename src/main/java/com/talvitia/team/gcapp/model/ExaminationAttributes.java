/*
 * Describes an examination: a declared location count, a list of Location entries, and whether the
 * camera is used. Objects come from an ExaminationAttributesResponse, whose LocationResponse items
 * are each wrapped in a new Location, from JSON, or from explicit values.
 * ExaminationAttributesToJSON writes each location as an object with X_Offset, Y_Distance and
 * Z_Offset. JsonToExaminationAttributes hands each array element to Location.JsonToLocation, and
 * both return null on failure.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.ExaminationAttributesResponse;
import com.talvitia.team.gcapp.Network.Responses.LocationResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationAttributes{
    /**
     * Kept apart from locations.size() and never reconciled with it, so a count of 3 with a
     * two-element list is stored as is.
     */
    private int NumberOfLocations;
    private ArrayList<Location> locations;
    private boolean WithCamera;
    public static final String TAG = "ExaminationAttributes: ";

    /**
     * Keeps the caller's list reference, so later changes to that list show up here and in
     * serialization.
     */
    public ExaminationAttributes(int numberOfLocations, ArrayList<Location> locations, boolean withCamera) {
        NumberOfLocations = numberOfLocations;
        this.locations = locations;
        WithCamera = withCamera;
    }

    public ExaminationAttributes(ExaminationAttributesResponse examinationAttributesResponse) {
        NumberOfLocations = examinationAttributesResponse.NumberOfLocations;
        locations = new ArrayList<>();
        // A null Locations list in the response throws NullPointerException from this loop.
        for(LocationResponse locationResponse : examinationAttributesResponse.Locations) {
            locations.add(new Location(locationResponse));
        }
        WithCamera = examinationAttributesResponse.WithCamera;
    }

    public int getNumberOfLocations() {
        return NumberOfLocations;
    }

    public void setNumberOfLocations(int numberOfLocations) {
        NumberOfLocations = numberOfLocations;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<Location> locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return "ExaminationAttributes{" +
                "NumberOfLocations=" + NumberOfLocations +
                ", locations=" + locations +
                ", WithCamera=" + WithCamera +
                '}';
    }

    /**
     * Array order matches list order. A null list or null element throws inside the try, and the
     * method returns null rather than a partial object.
     */
    public JSONObject ExaminationAttributesToJSON() {
        JSONObject examinationAttributesJSON = new JSONObject();
        try{
            examinationAttributesJSON.put("NumberOfLocations", NumberOfLocations);

            JSONArray locationArrayJSON = new JSONArray();
            for(Location l : locations){
                JSONObject locationJSON = new JSONObject();
                locationJSON.put("X_Offset", l.getX_Offset());
                locationJSON.put("Y_Distance", l.getY_Distance());
                locationJSON.put("Z_Offset", l.getZ_Offset());
                locationArrayJSON.put(locationJSON);
            }
            examinationAttributesJSON.put("Locations", locationArrayJSON);
            examinationAttributesJSON.put("WithCamera", WithCamera);
        } catch (Exception e){
            return null;
        }
        return examinationAttributesJSON;
    }

    public static ExaminationAttributes JsonToExaminationAttributes(String json_str) throws JSONException {
        JSONObject examinationAttributes_json = new JSONObject(json_str);
        return JsonToExaminationAttributes(examinationAttributes_json);

    }

    public static ExaminationAttributes JsonToExaminationAttributes(JSONObject examinationAttributes_json) {
        ExaminationAttributes examinationAttributes = null;

        try{
            ArrayList<Location> locations = new ArrayList<>();
            int numberOfLocations = examinationAttributes_json.getInt("NumberOfLocations");
            JSONArray locationsJSONArray = examinationAttributes_json.getJSONArray("Locations");
            // Elements are parsed in order, so index i of the JSON array becomes index i of the
            // list; a non-object element makes getJSONObject throw and the whole parse return
            // null.
            for(int i=0; i < locationsJSONArray.length(); i++){
                Location l = Location.JsonToLocation(locationsJSONArray.getJSONObject(i));
                locations.add(l);
            }
            // WithCamera is read after the locations, so a missing flag discards them as well and
            // yields null.
            boolean withCamera = examinationAttributes_json.getBoolean("WithCamera");
            examinationAttributes = new ExaminationAttributes(numberOfLocations, locations, withCamera);
        } catch (Exception e){
            Log.d(TAG, e.getMessage());
        }

        return examinationAttributes;
    }

}
