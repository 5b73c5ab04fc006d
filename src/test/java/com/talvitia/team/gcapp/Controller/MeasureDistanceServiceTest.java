/*
 * Starts MeasureDistanceService directly from an Intent. It checks that the service drives the
 * paired device through a fixed command sequence and then posts one spectrum, with the measured
 * distance and comment, to the server. The device's configuration is first stripped of its
 * image-position keys, which puts the app in the old flow, as the check that IS_NEW_FLOW is false
 * confirms.
 */
package com.talvitia.team.gcapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.Activities.SettingsActivity;
import com.talvitia.team.gcapp.AppFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.DeviceStandIn;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MeasureDistanceServiceTest {

    @Rule
    public AppFixture fx = new AppFixture();

    @Test
    public void measuresAtTheCarriageAndSendsTheSpectrumForDistance() throws Exception {
        fx.login();
        // an older device: its configuration file knows no image positions, so the app runs the old flow
        DeviceStandIn device = fx.device();
        JsonObject file = device.getConfigurationFile();
        for (String key : new String[]{"spectrometer_center_in_image", "spectrometer_edge_in_image",
                "spectrometer_edge_in_image_white", "strip_edge_in_image_reflector_side"}) {
            // Removing these four keys from gc200Attributes makes the device report an older
            // configuration.
            file.getAsJsonObject("gc200Attributes").remove(key);
        }
        // The device must accept the edited file, and the edit is made before pairing so the app
        // sees this version when it connects.
        assertTrue(device.setConfigurationFile(file.toString()));
        fx.pair();
        assertFalse(SettingsActivity.IS_NEW_FLOW);
        fx.selectMode(0);
        // Distance and comment are set beforehand because the request must carry them exactly as
        // given, which the asserts below check.
        fx.args().setMeasuredDistance(42);
        fx.args().setMeasuredDistanceComment("ruler 42 mm");
        // Starting from this index skips the commands already received while pairing and selecting
        // the mode.
        final int start = device.getReceivedCommands().size();

        // nothing in the app starts it: started as Android would start it from an Intent
        fx.app().startService(new Intent(fx.app(), MeasureDistanceService.class));
        assertTrue(fx.host.runUntil(() -> fx.server.last("SpectraForDistance") != null, 5000));

        List<String> commands = device.getReceivedCommands();
        // Exactly these four commands, in this order, follow right after setup.
        assertEquals(Arrays.asList("ca", "hm", "zc", "1s"), commands.subList(start, start + 4));
        ServerStandIn.Received sent = fx.server.last("SpectraForDistance");
        assertEquals(AppFixture.SERIAL, sent.json.get("DeviceID").getAsInt());
        assertEquals(42, sent.json.get("MeasuredDistance").getAsInt());
        assertEquals("ruler 42 mm", sent.json.get("Comment").getAsString());
        // the carriage is home: the spectrum was taken at Y 0
        assertEquals(0.0, sent.json.get("PosY").getAsDouble(), 0);
        JsonArray reflectance = sent.json.getAsJsonArray("Reflectance");
        assertNotNull(reflectance);
        // There is one reflectance value per spectrometer point in the current configuration.
        assertEquals(fx.args().getCurrentConfigurationValue().getSpectrometerAttributes().getNumOfPoints(), reflectance.size());
    }
}
