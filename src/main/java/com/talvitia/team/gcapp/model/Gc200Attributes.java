/*
 * Groups device calibration and geometry settings as public fields. Gc200AttributesToJson writes
 * them out with one JSON key per field, each key spelled exactly like its field. The class has no
 * parser, so callers fill the fields directly after the empty constructor.
 */
package com.talvitia.team.gcapp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Gc200Attributes {

    public double MIN_TEMPERATURE;
    public double MAX_TEMPERATURE;
    public int safe_y_distance;
    public int safe_z_distance;
    public int x_calib_distance;
    public int y_calib_distance;
    public int z_calib_distance;
    public int bud_center_x;
    public int bud_center_z;
    /**
     * These image positions start at -1 rather than Java's default 0, so an unset position can be
     * told apart from a measured position of 0.
     */
    public int spectrometer_center_in_image = -1;
    public int spectrometer_edge_in_image = -1;
    public int spectrometer_edge_in_image_white = -1;
    public int strip_edge_in_image_spectrometer_side;
    public int strip_edge_in_image_reflector_side = -1;
    public int image_crop_right;

    public double pixel_to_mm;
    public int BUD_FRONT_Y;

    public int reflector_version_y;
    public int reflector_version_z;

    public int MAX_RANGE_X;
    public int MAX_RANGE_Y;
    public int MAX_RANGE_Z;
    public String confversion = "";
    /**
     * Unlike most fields these have nonzero defaults: 300 steps on each axis, and 250 for
     * extract_offset_y.
     */
    public int fix_steps_x = 300;
    public int fix_steps_y = 300;
    public int fix_steps_z = 300;
    public int y_whiteExists_distance;
    public int whiteExists_crop_size;
    public int device_type = 0;
    public int extract_offset_y = 250;

    public Gc200Attributes(){

    }
    /**
     * Builds a new object on each call, so later field changes do not alter a JSON object already
     * returned.
     */
    public JSONObject Gc200AttributesToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("confversion", confversion);
            json.put("safe_y_distance", this.safe_y_distance);
            json.put("safe_z_distance", this.safe_z_distance);
            json.put("y_whiteExists_distance", y_whiteExists_distance);

            json.put("x_calib_distance", this.x_calib_distance);
            json.put("y_calib_distance", this.y_calib_distance);
            json.put("z_calib_distance", this.z_calib_distance);

            json.put("MAX_RANGE_X", this.MAX_RANGE_X);
            json.put("MAX_RANGE_Y", this.MAX_RANGE_Y);
            json.put("MAX_RANGE_Z", this.MAX_RANGE_Z);

            json.put("bud_center_x", this.bud_center_x);
            json.put("bud_center_z", this.bud_center_z);

            json.put("spectrometer_center_in_image", this.spectrometer_center_in_image);
            json.put("spectrometer_edge_in_image", this.spectrometer_edge_in_image);
            json.put("spectrometer_edge_in_image_white", this.spectrometer_edge_in_image_white);

            json.put("whiteExists_crop_size", whiteExists_crop_size);

            json.put("strip_edge_in_image_spectrometer_side", this.strip_edge_in_image_spectrometer_side);
            json.put("strip_edge_in_image_reflector_side", this.strip_edge_in_image_reflector_side);

            json.put("reflector_version_z", this.reflector_version_z);
            json.put("reflector_version_y", this.reflector_version_y);

            json.put("image_crop_right", this.image_crop_right);

            // JSONObject.put throws JSONException for NaN or infinite doubles. If pixel_to_mm or a
            // temperature holds such a value, the catch prints the trace and the returned object
            // holds only the keys put before that point.
            json.put("pixel_to_mm", this.pixel_to_mm);

            json.put("BUD_FRONT_Y", this.BUD_FRONT_Y);
            json.put("MIN_TEMPERATURE", this.MIN_TEMPERATURE);
            json.put("MAX_TEMPERATURE", this.MAX_TEMPERATURE);

            json.put("fix_steps_x", this.fix_steps_x);
            json.put("fix_steps_y", this.fix_steps_y);
            json.put("fix_steps_z", this.fix_steps_z);
            json.put("device_type", this.device_type);
            json.put("extract_offset_y", this.extract_offset_y);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an object even after a failure in the block above, never null.
        return json;

    }
}
