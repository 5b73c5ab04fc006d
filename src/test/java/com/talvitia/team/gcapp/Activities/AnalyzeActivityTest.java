/*
 * Robolectric tests of the analysis flow, all driven through the AppFixture rule fx, which holds
 * the app, host, device and server the tests share. A typical test logs in, pairs, picks a mode
 * and calibrates through the details screen. It then starts an analysis from the insert screen and
 * checks three things: the commands the device received since a recorded count, the
 * ExaminationSpectra payload the server got, and the result rows the Analyze screen shows. Other
 * tests cover the older device flow, stopping a scan, a server that cannot be reached, calibration
 * age and the customer-level text rules.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.DeviceStandIn;
import standin.Host;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeActivityTest {

    @Rule
    public AppFixture fx = new AppFixture();

    /**
     * RESULTS is a child position in innerContainer, while THC to AW are child positions in
     * innerContainerResults; title and shown index rows by these numbers.
     */
    private static final int RESULTS = 3; // the Results item in the main items
    private static final int THC = 0, CBD = 1, CBG = 2, AW = 3; // the result items

    /** Logged in, paired, flower mode, calibrated through the details and calibration screens. */
    private DeviceStandIn calibrated() throws Exception {
        // The login is kept apart from pairedAndCalibrated so the link test can reuse the rest
        // after its login is restored instead.
        fx.login();
        return pairedAndCalibrated();
    }

    private DeviceStandIn pairedAndCalibrated() throws Exception {
        DeviceStandIn device = fx.pair();
        fx.selectMode(0);
        AnalyzeDetailsActivity details = fx.open(AnalyzeDetailsActivity.class);
        ((EditText) details.findViewById(R.id.variety_text)).setText("Haze");
        ((EditText) details.findViewById(R.id.batch_text)).setText("B 7");
        // The click stores the typed details and starts calibration; waiting up to 20 s for
        // HomeActivity waits for the calibration to finish.
        details.findViewById(R.id.calibrate_image_button).performClick();
        fx.waitFor(HomeActivity.class, 20000);
        return device;
    }

    /**
     * from is the command count taken before an action, so only commands sent after it are
     * compared; a from larger than the list size throws.
     */
    private List<String> commandsSince(DeviceStandIn device, int from) {
        List<String> all = device.getReceivedCommands();
        return all.subList(from, all.size());
    }

    /**
     * A row's title is the first child of its main_item_texts group, read as plain text.
     */
    private static String title(ViewGroup container, int item) {
        View row = container.getChildAt(item);
        return ((TextView) ((ViewGroup) row.findViewById(R.id.main_item_texts)).getChildAt(0)).getText().toString();
    }

    /**
     * A row counts as shown only when it is VISIBLE; hidden and gone both give false.
     */
    private static boolean shown(ViewGroup container, int item) {
        return container.getChildAt(item).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits up to 2 s for the Analyze screen, then up to 20 s for its Results row to appear, which
     * marks the end of the scan.
     */
    private AnalyzeActivity analyzeFrom(AnalyzeFlowerInsertActivity insert) {
        insert.findViewById(R.id.analyze_image_button).performClick();
        AnalyzeActivity analyze = fx.waitFor(AnalyzeActivity.class, 2000);
        assertTrue("no results", fx.host.runUntil(() -> shown(analyze.binding.innerContainer, RESULTS), 20000));
        return analyze;
    }

    /** Takes a photo: the camera is started and its thumbnail delivered back as Android would. */
    private void takePhoto(AnalyzeFlowerInsertActivity insert) {
        insert.findViewById(R.id.take_picture_button).performClick();
        // The camera is not run; its started intent is taken and an 8 by 8 bitmap is returned
        // under the "data" extra, as a thumbnail result carries it.
        Intent camera = shadowOf(insert).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        fx.host.returnResult(insert, camera, Activity.RESULT_OK, data);
    }

    @Test
    public void newFlowSendsTheExaminationShowsResultsOnceTheSampleIsOutAndShares() throws Exception {
        DeviceStandIn device = calibrated();
        AnalyzeFlowerInsertActivity insert = fx.open(AnalyzeFlowerInsertActivity.class);
        // A calibration made moments ago is within its allowed age, so no recalibration dialog
        // opens.
        assertNull(ShadowDialog.getLatestDialog()); // calibrated just now: no recalibration asked
        takePhoto(insert);
        assertNotNull(fx.args().getCurrentPhoto());
        // Commands sent during pairing and calibration are skipped by starting the comparison
        // here.
        int from = device.getReceivedCommands().size();

        AnalyzeActivity analyze = analyzeFrom(insert);
        assertEquals(Arrays.asList("b1", "w1", "ex", "dl", "bs", "wo"), commandsSince(device, from));
        JsonObject exam = fx.server.last("ExaminationSpectra").json;
        // Three absorbances are expected, one per location in the paired device's configuration.
        assertEquals(3, exam.getAsJsonArray("Absorbances").size()); // one per configured location
        assertEquals("Haze", exam.get("Variety").getAsString());
        assertTrue(exam.has("Photo"));

        // results wait until the sample was taken out
        analyze.binding.innerContainer.getChildAt(RESULTS).performClick();
        // The dialog is shown asynchronously, so the host is run until one exists, up to 5 s.
        fx.host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog notYet = ShadowDialog.getLatestDialog();
        assertTrue(notYet.isShowing());
        assertEquals("Remove sample to view the results and try again",
                ((TextView) notYet.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shown(analyze.binding.innerContainerResults, THC));

        // With the drawer open the same click is accepted and the result rows appear.
        device.openDrawer();
        analyze.binding.innerContainer.getChildAt(RESULTS).performClick();
        assertTrue(fx.host.runUntil(() -> shown(analyze.binding.innerContainerResults, THC), 5000));
        // Two "ic" commands, matching the two Results clicks, one refused with the sample still in
        // and one accepted.
        assertEquals(2, Collections.frequency(device.getReceivedCommands(), "ic"));
        // Expected texts are built from the stored values themselves, so they hold whatever the
        // server returned.
        double thc = fx.args().getSampleMainAttributes()[0], cbd = fx.args().getSampleMainAttributes()[1];
        // customer level 1: values of 1 % and more with two decimals, CBG under 2 % as a bound, Aw under 0.55 as a bound
        assertEquals(String.format(Locale.US, "%.2f%%", thc), title(analyze.binding.innerContainerResults, THC));
        assertEquals(String.format(Locale.US, "%.2f%%", cbd), title(analyze.binding.innerContainerResults, CBD));
        assertEquals(" < 2.00%", title(analyze.binding.innerContainerResults, CBG));
        assertEquals("< 0.55", title(analyze.binding.innerContainerResults, AW));
        // a later update leaves the results on the screen
        LocalBroadcastManager.getInstance(analyze).sendBroadcast(new Intent("ui_update"));
        // One host step delivers the broadcast before the rows are checked again.
        fx.host.step();
        assertTrue(shown(analyze.binding.innerContainerResults, THC));
        assertFalse(shown(analyze.binding.innerContainer, RESULTS));

        analyze.binding.innerContainer.getChildAt(0).findViewById(R.id.main_item_share_button).performClick();
        Intent chooser = shadowOf(analyze).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The batch "B 7" appears form-encoded as "B+7", and the values end the text with one
        // decimal each, so a THC of 18.63 gives "&thc=18.6".
        assertTrue(text, text.contains("&v=Haze&") && text.contains("&b=B+7&")
                && text.endsWith(String.format("&thc=%.1f&cbd=%.1f", thc, cbd)));
    }

    @Test
    public void afterAResultLinkOpenedWithASavedLoginAnAnalysisShowsItsResults() throws Exception {
        fx.login();
        // A new Host starts the app from scratch, as opening the link would, while the login saved
        // by fx.login() remains.
        fx.host = new Host(); // a new start, from the link, restores the saved login
        fx.host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/r?thc=12.5&cbd=0.3"))
                .setClass(fx.app(), WelcomeActivity.class));
        fx.waitFor(HomeActivity.class, 5000);
        DeviceStandIn device = pairedAndCalibrated();

        // Child 3 of the home content area is the Analyze entry; clicking it leads to the insert
        // screen.
        fx.waitFor(HomeActivity.class, 1000).binding.contentArea.getChildAt(3).performClick(); // the Analyze item
        AnalyzeActivity analyze = analyzeFrom(fx.waitFor(AnalyzeFlowerInsertActivity.class, 2000));
        device.openDrawer();
        analyze.binding.innerContainer.getChildAt(RESULTS).performClick();
        assertTrue(fx.host.runUntil(() -> shown(analyze.binding.innerContainerResults, THC), 5000));
        assertEquals(String.format(Locale.US, "%.2f%%", fx.args().getSampleMainAttributes()[0]),
                title(analyze.binding.innerContainerResults, THC));
        // The THC from the link (12.5) is still held separately from the sample's own THC shown on
        // screen.
        assertEquals(12.5, fx.args().getExternalResultsThc(), 0);
    }

    /** Logged in, paired with an older device (the old flow), flower mode, calibrated: its insert screen. */
    private AnalyzeFlowerInsertActivity oldFlowInsert() throws Exception {
        fx.login();
        // The device is fetched before pairing so its configuration file can be edited first.
        DeviceStandIn device = fx.device();
        // an older device: no image positions in its configuration file
        JsonObject file = device.getConfigurationFile();
        for (String key : new String[]{"spectrometer_center_in_image", "spectrometer_edge_in_image",
                "spectrometer_edge_in_image_white", "strip_edge_in_image_reflector_side"}) {
            // Setting the four image positions to -1 gives a configuration file with no image
            // positions.
            file.getAsJsonObject("gc200Attributes").addProperty(key, -1);
        }
        // setConfigurationFile returns false when the file is rejected, which would leave the
        // device unchanged.
        assertTrue(device.setConfigurationFile(file.toString()));
        fx.pair();
        // Pairing with this configuration must leave the app in the old flow.
        assertFalse(SettingsActivity.IS_NEW_FLOW);
        fx.selectMode(0);
        // Calibration is started directly on its screen here, without the details screen.
        fx.open(CalibrateActivity.class);
        fx.waitFor(HomeActivity.class, 20000);
        return fx.open(AnalyzeFlowerInsertActivity.class);
    }

    @Test
    public void oldFlowStepsToTheBudFrontByTheTypedDistanceAndScansCellByCell() throws Exception {
        AnalyzeFlowerInsertActivity insert = oldFlowInsert();
        DeviceStandIn device = fx.device;
        ((EditText) insert.findViewById(R.id.distance)).setText("13");
        int from = device.getReceivedCommands().size();
        analyzeFrom(insert);

        // bud front 5 + typed 13 - first location 15 = 3 steps after the first, then one spectrum per location
        assertEquals(Arrays.asList("b1", "w1", "zc", "y1", "y1", "y1", "y1", "1S", "1S", "1S", "dl", "bs", "wo"),
                commandsSince(device, from));
        JsonObject exam = fx.server.last("ExaminationSpectra").json;
        assertEquals(3, exam.getAsJsonArray("Absorbances").size());
        // No photo was taken in this flow, so the examination carries none.
        assertFalse(exam.has("Photo"));
    }

    @Test
    public void aScanStoppedWhileSteppingOrCollectingDrivesTheDeviceNoFurther() throws Exception {
        AnalyzeFlowerInsertActivity insert = oldFlowInsert();
        // stopped while stepping to the bud front, then, in a second run, while collecting spectra
        for (String command : new String[]{"y1", "1S"}) {
            ((EditText) insert.findViewById(R.id.distance)).setText("13");
            insert.findViewById(R.id.analyze_image_button).performClick();
            AnalyzeActivity analyze = fx.waitFor(AnalyzeActivity.class, 2000);
            // The stop is made only once the round's command has actually reached the device.
            assertTrue(fx.host.runUntil(() -> fx.device.getReceivedCommands().contains(command), 10000));

            analyze.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int asked = Collections.frequency(fx.device.getReceivedCommands(), command);
            fx.waitFor(HomeActivity.class, 2000);
            // Running the host two more seconds gives any pending step or collection the chance to
            // send more commands.
            fx.host.run(2000);
            // at most the answer already on its way is taken; nothing is asked for after it
            assertTrue(command, Collections.frequency(fx.device.getReceivedCommands(), command) <= asked + 1);
            // The insert screen is reopened for the next round.
            insert = fx.open(AnalyzeFlowerInsertActivity.class);
        }
        // Neither stopped run sent an examination to the server.
        assertNull(fx.server.last("ExaminationSpectra"));
    }

    @Test
    public void anAnalysisWhoseResultsCannotReachTheServerEndsBackHome() throws Exception {
        calibrated();
        AnalyzeFlowerInsertActivity insert = fx.open(AnalyzeFlowerInsertActivity.class);
        // The server is stopped after calibration, so the scan itself runs and only the upload
        // fails.
        fx.server.stop();
        insert.findViewById(R.id.analyze_image_button).performClick();
        AnalyzeActivity analyze = fx.waitFor(AnalyzeActivity.class, 2000);
        fx.waitFor(HomeActivity.class, 10000);
        assertTrue(analyze.isFinishing());
        assertEquals("please check your network connection", ShadowToast.getTextOfLatestToast());
        // A failed upload stores no result attributes.
        assertNull(fx.args().getMainAttributes());
    }

    /** Dates the device's last calibration the given minutes back, as a calibration then would have. */
    private void calibratedMinutesAgo(int minutes) {
        // Writes the timestamp under the same key a calibration uses: the preferences name plus
        // the device serial; minutes * 60000L is computed as a long, so 31 gives 1,860,000 ms.
        fx.app().getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE).edit()
                .putLong("prev_calibration_timestamp_GC200 " + AppFixture.SERIAL, System.currentTimeMillis() - minutes * 60000L)
                .apply();
    }

    @Test
    public void anAgedCalibrationAsksForRecalibration() throws Exception {
        fx.login();
        fx.pair();
        fx.selectMode(0); // the flower configuration allows 30 minutes
        // 29 minutes is within the 30 allowed, so opening the screen asks nothing.
        calibratedMinutesAgo(29);
        AnalyzeFlowerInsertActivity insert = fx.open(AnalyzeFlowerInsertActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // At 31 minutes the calibration is past its limit; the camera result below triggers the
        // check.
        calibratedMinutesAgo(31);
        takePhoto(insert); // the screen checks again when the camera returns
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fx.waitFor(AnalyzeDetailsActivity.class, 1000);
    }

    /** Opens the results as a results link does, with the given server answer. */
    private AnalyzeActivity results(String level, String[] names, double... values) {
        // Fills the stored results as a link would, including the external THC, then opens the
        // screen and gives it one step to lay out its rows.
        fx.args().setCustomerLevel(level);
        fx.args().setMainAttributes(names);
        fx.args().setSampleMainAttributes(values);
        fx.args().setExternalResultsThc(values[0]);
        AnalyzeActivity analyze = fx.open(AnalyzeActivity.class);
        fx.host.step();
        return analyze;
    }

    private static List<String> titles(AnalyzeActivity analyze) {
        ViewGroup c = analyze.binding.innerContainerResults;
        // Titles are read in THC, CBD, CBG, Aw order, whatever order the names array uses.
        return Arrays.asList(title(c, THC), title(c, CBD), title(c, CBG), title(c, AW));
    }

    @Test
    public void resultTextsFollowTheCustomerLevelRules() {
        String[] names = ServerStandIn.MAIN_ATTRIBUTES; // THC, CBD, water content, water activity, CBG
        // level 0: THC and CBD under 0.2 shown as below 0.2 %; Aw 0.55 to 0.65 in green
        AnalyzeActivity a = results("0", names, 0.19, 0.39, 9, 0.55, 1.99);
        // Texts are compared exactly, including the leading space of the bounded values.
        assertEquals(Arrays.asList(" < 0.20%", "0.39%", " < 2.00%", "0.55"), titles(a));
        assertEquals(R.color.green, a.binding.getWtrMainItem().getTextColor());
        // other levels: under 1 % shown as below 1 %; Aw over 0.65 in red
        a = results("1", names, 0.99, 1.0, 9, 0.66, 2.0);
        // CBG of exactly 2.0 is shown as a value, not as a bound.
        assertEquals(Arrays.asList(" < 1.00%", "1.00%", "2.00%", "> 0.65"), titles(a));
        assertEquals(R.color.red, a.binding.getWtrMainItem().getTextColor());
        // negative values, and no water activity at all, show a dash
        a = results("1", new String[]{"THC_TOTAL", "CBD_TOTAL", "CBG_TOTAL"}, -1, -0.5, -3);
        assertEquals(Arrays.asList("-", "-", "-", "-"), titles(a));
    }
}
