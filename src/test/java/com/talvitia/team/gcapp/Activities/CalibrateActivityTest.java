/*
 * Robolectric tests of calibration, driven through the AppFixture rule fx and its shared device,
 * server and host. They check several things: the typed details are stored and kept, the device
 * receives the expected command order, and a finished calibration records a timestamp in shared
 * preferences under a key that includes the device serial. Further tests cover stopping during
 * warm-up, extract mode with its centre found at the server, the free-space prompt that needs the
 * container out, the failure popup for an open drawer, and the bottom bar on a screen opened
 * without login.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.Activities.Popups.GeneralServerPopupActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.CalibrationAttributes;
import com.talvitia.team.gcapp.model.CalibrationType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {

    @Rule
    public AppFixture fx = new AppFixture();

    /**
     * The same key AnalyzeActivityTest writes to date a calibration; a missing key reads as 0
     * below, meaning never calibrated.
     */
    private static final String TIMESTAMP_KEY = "prev_calibration_timestamp_GC200 " + AppFixture.SERIAL;

    private List<String> commandsSince(DeviceStandIn device, int from) {
        List<String> all = device.getReceivedCommands();
        return all.subList(from, all.size());
    }

    private long calibrationTimestamp() {
        return fx.app().getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE).getLong(TIMESTAMP_KEY, 0);
    }

    /** The showing dialog, once one other than the given one shows. */
    private AlertDialog nextDialog(Dialog previous) {
        // Waits up to 20 s for a showing dialog other than previous; with previous null any
        // showing dialog qualifies.
        fx.host.runUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no new dialog", dialog != previous && dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void detailsAreKeptAndCalibrationWarmsUpCalibratesAndReturnsHome() throws Exception {
        fx.login();
        DeviceStandIn device = fx.pair();
        fx.selectMode(0);
        // Two warm-up readings before the device counts as operable.
        device.setWarmupReadings(2);
        int from = device.getReceivedCommands().size();

        AnalyzeDetailsActivity details = fx.open(AnalyzeDetailsActivity.class);
        ((EditText) details.findViewById(R.id.batch_text)).setText("B-17");
        ((EditText) details.findViewById(R.id.variety_text)).setText("Northern Lights");
        ((EditText) details.findViewById(R.id.supplier_text)).setText("Green & Co");
        ((EditText) details.findViewById(R.id.comments_text)).setText("top buds");
        details.findViewById(R.id.calibrate_image_button).performClick();
        // The details are copied into the app arguments on the click, before the calibration
        // screen opens.
        assertEquals("B-17", fx.args().getBatch());
        assertEquals("Northern Lights", fx.args().getVariety());
        assertEquals("Green & Co", fx.args().getSupplier());
        assertEquals("top buds", fx.args().getComments());

        fx.waitFor(CalibrateActivity.class, 2000);
        fx.waitFor(HomeActivity.class, 20000);
        assertEquals(CalibrationType.bud, fx.args().getCurrentCalibrateValue());
        // lamp and white on, temperature until operable (two readings warming up), calibrate, lamp and white off
        assertEquals(Arrays.asList("b1", "w1", "tt", "tt", "tt", "ca", "bs", "wo"), commandsSince(device, from));
        assertTrue(calibrationTimestamp() > 0);
        // the details survive the calibration for the analysis
        assertEquals("Northern Lights", fx.args().getVariety());
    }

    @Test
    public void aCalibrationStoppedWhileWarmingUpIsNeitherStartedNorRecorded() throws Exception {
        fx.login();
        DeviceStandIn device = fx.pair();
        fx.selectMode(0);
        // So many warm-up readings that the calibration stays warming up for the whole test.
        device.setWarmupReadings(1000);
        CalibrateActivity calibrate = fx.open(CalibrateActivity.class);
        assertTrue(fx.host.runUntil(() -> device.getReceivedCommands().contains("tt"), 10000));

        // The back press asks for confirmation; the positive button confirms the stop.
        calibrate.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int asked = Collections.frequency(device.getReceivedCommands(), "tt");
        fx.waitFor(HomeActivity.class, 2000);
        fx.host.run(2000);
        // At most one more temperature reading after the stop, the one already under way.
        assertTrue(Collections.frequency(device.getReceivedCommands(), "tt") <= asked + 1);
        assertFalse(device.getReceivedCommands().contains("ca"));
        assertNull(fx.args().getCurrentCalibrateValue());
        assertEquals(0, calibrationTimestamp());
    }

    @Test
    public void extractFindsTheCenterAtTheServerAndLoadsItBeforeCalibrating() throws Exception {
        fx.login();
        DeviceStandIn device = fx.pair();
        // Mode 1 selects the extract calibration.
        fx.selectMode(1);
        int from = device.getReceivedCommands().size();

        fx.open(CalibrateActivity.class);
        fx.waitFor(HomeActivity.class, 20000);

        assertEquals(CalibrationType.extract, fx.args().getCurrentCalibrateValue());
        List<String> sent = commandsSince(device, from);
        // once operable: find the center, load the centred points, calibrate
        assertEquals(Arrays.asList("fc", "dp", "ca", "bs", "wo"), sent.subList(sent.indexOf("fc"), sent.size()));
        // the configuration loaded by "dp" is centred on the spot the server found
        JsonObject spot = fx.server.last("FindCenter").json.getAsJsonArray("Absorbances").get(0).getAsJsonObject();
        JsonObject calibration = device.getConfiguration().getAsJsonObject("calibrationAttributes");
        // The same Y coordinate must reach both the device configuration and the stored extract
        // configuration.
        assertEquals(spot.get("Y_Coordinate").getAsInt(), calibration.get("CenterY").getAsInt());
        assertEquals(spot.get("Y_Coordinate").getAsInt(), fx.args().getExtractConfiguration().getCalibrationAttributes().getCenterY());
    }

    @Test
    public void freeSpaceIsMeasuredOnlyWithTheContainerPulledOut() throws Exception {
        fx.login();
        DeviceStandIn device = fx.pair();
        fx.selectMode(0);
        // the configuration asks for free space
        fx.args().getCurrentConfigurationValue().setCalibrationAttributes(new CalibrationAttributes(false, 100, 0, 40, true));

        fx.open(CalibrateActivity.class);
        AlertDialog first = nextDialog(null);
        assertEquals(CalibrationType.bud, fx.args().getCurrentCalibrateValue());
        assertEquals(0, calibrationTimestamp()); // not calibrated until free space is measured
        assertTrue(fx.host.current() instanceof CalibrateActivity);
        // a further update does not stack a second prompt on it
        LocalBroadcastManager.getInstance(fx.app()).sendBroadcast(new Intent("ui_update"));
        fx.host.step();
        assertSame(first, ShadowDialog.getLatestDialog());

        // OK with the container still in: nothing measured, asked again
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog second = nextDialog(first);
        // Nothing measured, so no free space is stored and the screen stays open.
        assertNull(fx.args().getCurrentFreeSpace());
        assertTrue(fx.host.current() instanceof CalibrateActivity);

        // Only with the drawer open does the second OK measure free space and finish the
        // calibration.
        device.openDrawer();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fx.waitFor(HomeActivity.class, 20000);
        assertNotNull(fx.args().getCurrentFreeSpace());
        // Two "fs" commands in all, across the two OK presses.
        assertEquals(2, Collections.frequency(device.getReceivedCommands(), "fs"));
        assertTrue(calibrationTimestamp() > 0);
    }

    @Test
    public void anOpenDrawerFailsCalibrationWithAPopupAndBackToDetails() throws Exception {
        fx.login();
        DeviceStandIn device = fx.pair();
        fx.selectMode(0);
        // The drawer is open before calibration starts, so calibration fails.
        device.openDrawer();

        fx.open(CalibrateActivity.class);
        GeneralServerPopupActivity popup = fx.waitFor(GeneralServerPopupActivity.class, 20000);
        assertEquals("Sample Container Open", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        assertNull(fx.args().getCurrentCalibrateValue());
        assertFalse(fx.args().getIsOpen());

        // Dismissing the popup returns to the details screen rather than home.
        popup.findViewById(R.id.popup_ok).performClick();
        fx.waitFor(AnalyzeDetailsActivity.class, 1000);
    }

    @Test
    public void bottomBarFollowsTheStateAndNavigates() {
        // Opened without login or pairing, so the stored state has no device allowed.
        CalibrateActivity calibrate = fx.open(CalibrateActivity.class);
        // no device allowed yet: mode, calibrate and analyze are off, home is on
        assertFalse(calibrate.findViewById(R.id.bottom_bar_mode).isEnabled());
        assertFalse(calibrate.findViewById(R.id.bottom_bar_analyze).isEnabled());
        assertTrue(calibrate.findViewById(R.id.bottom_bar_inprocess).isEnabled());

        // Home stays usable and navigates even in this state.
        calibrate.findViewById(R.id.bottom_bar_inprocess).performClick();
        fx.waitFor(HomeActivity.class, 1000);
    }
}
