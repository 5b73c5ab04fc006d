/*
 * Drives ModeActivity through the real app under AppFixture: log in, pair the DeviceStandIn, reach
 * Mode from Home's item, then click a mode button. After each click the test waits for a new
 * server request and for the pending transaction to clear. It then checks the SelectMode payload,
 * the commands and configuration the device received, and the state left in AppArguments and on
 * Home. The refusal test covers a configuration the device cannot take and a SelectMode the server
 * refuses; in both cases Mode stays open and is no longer processing.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /** From Home, opens Mode with its item, as the user does. */
    private ModeActivity openMode() {
        HomeActivity home = fixture.open(HomeActivity.class);
        // Child 1 is the Mode item, which Home enables only once a device is allowed, so each test
        // pairs before calling this.
        home.binding.contentArea.getChildAt(1).performClick();
        return fixture.waitFor(ModeActivity.class, 2000);
    }

    /** Clicks a mode and runs until the mode's transaction is over. */
    private void choose(ModeActivity mode, int button) {
        // The request count is taken before the click so the wait below reacts only to this
        // click's request, not to the earlier login and pairing requests.
        int requests = fixture.server.received.size();
        mode.findViewById(button).performClick();
        // Both conditions are required: a new request alone may still have its answer pending.
        // assertTrue fails the test if 10000 ms pass first.
        assertTrue(fixture.host.runUntil(() -> fixture.server.received.size() > requests
                && !fixture.args().getPendingTransaction(), 10000));
        // One further step lets work queued as the transaction ends run before the caller asserts.
        fixture.host.step();
    }

    private static int locations(JsonObject configuration) {
        // Number of entries in examinationAttributes.Locations; the tests expect 3 for flower, 5
        // for ground and 1 for extract.
        return configuration.getAsJsonObject("examinationAttributes").getAsJsonArray("Locations").size();
    }

    @Test
    public void choosingFlowerConfiguresTheDeviceAndEnablesCalibrate() throws Exception {
        fixture.login();
        DeviceStandIn device = fixture.pair();

        ModeActivity mode = openMode();
        choose(mode, R.id.flower_image_button);
        HomeActivity home = fixture.waitFor(HomeActivity.class, 2000);

        JsonObject sent = fixture.server.last("SelectMode").json;
        // Flower sends Mode 0; ground and extract send 2 and 1 below, so the mode numbers do not
        // follow the order of the buttons.
        assertEquals(0, sent.get("Mode").getAsInt());
        assertEquals(AppFixture.SERIAL, sent.get("DeviceID").getAsInt());
        List<String> commands = device.getReceivedCommands();
        // "gc" is the last command after a configuration is chosen, including when the device then
        // rejects it.
        assertEquals("gc", commands.get(commands.size() - 1));
        assertEquals(3, locations(device.getConfiguration()));
        assertNotNull(fixture.args().getCurrentConfigurationValue());
        // A configuration enables the calibrate item (child 2); analyze (child 3) still waits for
        // a calibration.
        assertTrue(home.binding.contentArea.getChildAt(2).isEnabled());
        assertFalse(home.binding.contentArea.getChildAt(3).isEnabled());
    }

    @Test
    public void groundAndExtractEachSelectTheirOwnMode() throws Exception {
        fixture.login();
        DeviceStandIn device = fixture.pair();

        choose(openMode(), R.id.ground_image_button);
        fixture.waitFor(HomeActivity.class, 2000);
        assertEquals(2, fixture.server.last("SelectMode").json.get("Mode").getAsInt());
        assertEquals(5, locations(device.getConfiguration()));
        // Ground leaves the extract configuration unset; only extract fills it, and it stays set
        // after Home reopens.
        assertNull(fixture.args().getExtractConfiguration());

        choose(openMode(), R.id.extract_item);
        fixture.waitFor(HomeActivity.class, 2000);
        assertEquals(1, fixture.server.last("SelectMode").json.get("Mode").getAsInt());
        assertEquals(1, locations(device.getConfiguration()));
        assertEquals(1, fixture.args().getSelectedMode());
        assertNotNull(fixture.args().getExtractConfiguration());   // extract keeps its own copy
    }

    @Test
    public void aRefusedConfigurationKeepsModeOpenWithoutOne() throws Exception {
        fixture.login();
        DeviceStandIn device = fixture.pair();
        ModeActivity mode = openMode();

        // the device cannot take the configuration (more points than its spectrometer has)
        device.setSpectrometerPixels(64);
        choose(mode, R.id.flower_image_button);
        List<String> commands = device.getReceivedCommands();
        assertEquals("gc", commands.get(commands.size() - 1));
        assertNull(device.getConfiguration());
        assertNull(fixture.args().getCurrentConfigurationValue());
        assertSame(mode, fixture.host.current());
        // Processing is cleared after the failure, so the mode buttons can be used again.
        assertFalse(mode.mBottomBarController.getProcessing());

        // the server withholds it (Level 2): nothing goes to the device
        fixture.server.setNextAnswer("SelectMode", 13, 2, "Mode is not available");
        choose(mode, R.id.ground_image_button);
        // The device gets no new command, because the server's refusal stops the flow before
        // anything is sent.
        assertEquals(commands, device.getReceivedCommands());
        assertNull(fixture.args().getCurrentConfigurationValue());
        assertSame(mode, fixture.host.current());
        assertFalse(mode.mBottomBarController.getProcessing());
    }
}
