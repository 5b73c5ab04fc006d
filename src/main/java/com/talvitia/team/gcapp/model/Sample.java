/*
 * Describes one sample by date, variety, supplier, batch and comment, plus two numeric attribute
 * arrays. A sample can be built from plain values, from a SampleResponse, or from JSON.
 * JsonToSample(String) parses the text, throwing JSONException when it is not an object, then
 * hands it to JsonToSample(JSONObject). That overload requires the five text keys, treats both
 * arrays as optional, and returns null on any other problem. Arrays are stored and returned by
 * reference, so editing a getter's result changes the sample itself.
 */
package com.talvitia.team.gcapp.model;

import android.util.Log;

import com.talvitia.team.gcapp.Network.Responses.SampleResponse;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sample {

    private String date;
    private String Variety;
    private String Supplier;
    private String Batch;
    private String Comment;
    /**
     * Null when the sample comes from the five-argument constructor or from JSON where the key is
     * absent or null; otherwise it holds one double per JSON array element, in the same order.
     */
    private double[] MainAttributes;
    private double[] SubAttributes;

    public static final String TAG = "Sample: ";

    /**
     * Leaves both attribute arrays null, and toString then prints them as null.
     */
    public Sample(String date, String Variety, String Supplier, String Batch, String Comment) {
        this.date = date;
        this.Variety = Variety;
        this.Batch = Batch;
        this.Supplier = Supplier;
        this.Comment = Comment;
    }

    public Sample(String date, String Variety, String Supplier, String Batch, String Comment, double[] MainAttributes, double[] SubAttributes) {
        this.date = date;
        this.Variety = Variety;
        this.Supplier = Supplier;
        this.Batch = Batch;
        this.Comment = Comment;
        this.MainAttributes = MainAttributes;
        this.SubAttributes = SubAttributes;
    }

    /**
     * Copies the response's fields unchanged: the response's Date becomes date here, and both
     * arrays are shared with the response object.
     */
    public Sample(SampleResponse sampleResponse) {
        this.date = sampleResponse.Date;
        this.Variety = sampleResponse.Variety;
        this.Supplier = sampleResponse.Supplier;
        this.Batch = sampleResponse.Batch;
        this.Comment = sampleResponse.Comment;
        this.MainAttributes = sampleResponse.MainAttributes;
        this.SubAttributes = sampleResponse.SubAttributes;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVariety() {
        return this.Variety;
    }

    public void setVariety(String Variety) {
        this.Variety = Variety;
    }

    public String getSupplier() {
        return this.Supplier;
    }

    public void setSupplier(String Supplier) {
        this.Supplier = Supplier;
    }

    public String getComment() {
        return this.Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public double[] getMainAttributes() {
        return this.MainAttributes;
    }

    public void setMainAttributes(double[] MainAttributes) {
        this.MainAttributes = MainAttributes;
    }

    public double[] getSubAttributes() {
        return this.SubAttributes;
    }

    public void setSubAttributes(double[] SubAttributes) {
        this.SubAttributes = SubAttributes;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an absent array, e.g. ", mainAttributes: null".
        return "sample date: " + this.date + '\n' +
                ", Variety: '" + Variety + '\'' + '\n' +
                ", Supplier: '" + Supplier + '\'' + '\n' +
                ", Batch: '" + Batch + '\'' + '\n' +
                ", Comment: '" + Comment + '\'' + '\n' +
                ", mainAttributes: " + Arrays.toString(MainAttributes) + '\n' +
                ", subAttributes: " + Arrays.toString(SubAttributes) + '\n';
    }

    public static Sample JsonToSample(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return JsonToSample(jsonObject);
    }

    public static Sample JsonToSample(JSONObject jsonObject) {
        try {
            String date = jsonObject.getString("Date");
            String variety = jsonObject.getString("Variety");
            String supplier = jsonObject.getString("Supplier");
            String batch = jsonObject.getString("Batch");
            String comment = jsonObject.getString("Comment");

            double[] mainAttributes = null;
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the array null instead of failing; an empty JSON array gives a zero-length
            // double[].
            if (!jsonObject.isNull("MainAttributes")) {
                JSONArray mainAttributesJson = jsonObject.getJSONArray("MainAttributes");
                mainAttributes = new double[mainAttributesJson.length()];
                // getDouble throws for an element that is not a number, and the catch below then
                // discards the whole sample.
                for (int i = 0; i < mainAttributesJson.length(); i++)
                    mainAttributes[i] = mainAttributesJson.getDouble(i);
            }

            double[] subAttributes = null;
            if (!jsonObject.isNull("SubAttributes")) {
                JSONArray subAttributesJson = jsonObject.getJSONArray("SubAttributes");
                subAttributes = new double[subAttributesJson.length()];
                for (int i = 0; i < subAttributesJson.length(); i++)
                    subAttributes[i] = subAttributesJson.getDouble(i);
            }

            return new Sample(date, variety, supplier, batch, comment, mainAttributes, subAttributes);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return null;
        }
    }
}
