/*
 * Sends TransactionManager commands straight through Tools.sendMessageToServer, then checks both
 * the request the server got and what the app kept afterwards. send notes how many requests the
 * server had, waits for at least one more, and returns the last one for the named endpoint, which
 * is null if that endpoint was never called. The login tests read the preferences directly, the
 * calibration tests look at the CalibrationType left in AppArguments, and the update tests follow
 * the code block to the paired device.
 */
package com.talvitia.team.gcapp.Controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.ServerStandIn;

/** Server commands TransactionManager serves that no screen sends: login, calibration, software_update. */
@RunWith(RobolectricTestRunner.class)
public class TransactionManagerCommandsTest {

    @Rule
    public AppFixture fx = new AppFixture();

    private SharedPreferences prefs() {
        return fx.app().getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE);
    }

    private ServerStandIn.Received send(String command, Bundle bundle, String endpoint) {
        int before = fx.server.received.size();
        Tools.sendMessageToServer(fx.app(), command, bundle);
        assertTrue(fx.host.runUntil(() -> fx.server.received.size() > before, 3000));
        return fx.server.last(endpoint);
    }

    private ServerStandIn.Received login(String password) {
        Bundle bundle = new Bundle();
        bundle.putString("username", AppFixture.USER);
        bundle.putString("password", password);
        // The "login" command goes out on the KeepAlive endpoint, so its request is looked up
        // there.
        return send("login", bundle, "KeepAlive");
    }

    @Test
    public void loginStoresTheUserTheServerAcceptsButNotThePassword() {
        ServerStandIn.Received sent = login(AppFixture.PASSWORD);
        // The scheme is "Authenticating " rather than "Bearer"; on failure the assertion message
        // shows the header itself.
        assertTrue(sent.authorization, sent.authorization.startsWith("Authenticating "));
        assertTrue(fx.host.runUntil(() -> !fx.args().getPendingTransaction(), 2000));

        assertEquals(AppFixture.USER, fx.args().getUsername());
        assertEquals(AppFixture.USER, prefs().getString("username", null));
        // Only the user name is saved; the password key must be absent.
        assertNull(prefs().getString("password", null));
        assertTrue(prefs().getLong("last_login_timestamp", 0) > 0);
    }

    @Test
    public void refusedLoginStoresNothing() {
        login("wrong");
        // Nothing is awaited here, so a short pause gives the refused answer time to be handled
        // before the check that nothing was stored.
        fx.host.run(300);
        assertNull(fx.args().getUsername());
        assertNull(prefs().getString("username", null));
        assertNull(prefs().getString("password", null));
    }

    private void calibrate(int mode) {
        Bundle bundle = new Bundle();
        // The bundle keys are "deviceId" and "selectedMode", while the request body names them
        // DeviceID and Mode.
        bundle.putInt("deviceId", AppFixture.SERIAL);
        bundle.putInt("selectedMode", mode);
        bundle.putDoubleArray("dark", new double[]{0.01, 0.02});
        bundle.putDoubleArray("reference", new double[]{0.8, 0.9});
        bundle.putBoolean("container", true);
        send("calibration", bundle, "CalibrationSpectra");
        assertTrue(fx.host.runUntil(() -> !fx.args().getPendingTransaction(), 2000));
    }

    @Test
    public void calibrationTypeFollowsTheModeSent() {
        fx.login();
        calibrate(1);

        JsonObject body = fx.server.last("CalibrationSpectra").json;
        assertEquals(AppFixture.SERIAL, body.get("DeviceID").getAsInt());
        // Mode 1 gives CalibrationType.extract.
        assertEquals(1, body.get("Mode").getAsInt());
        assertEquals(0.9, body.getAsJsonArray("Reference").get(1).getAsDouble(), 1e-9);
        assertTrue(body.get("Container").getAsBoolean());
        assertEquals(CalibrationType.extract, fx.args().getCurrentCalibrateValue());
    }

    @Test
    public void calibrationOfAnotherModeOrRefusedHasNoType() {
        fx.login();
        calibrate(2);
        assertEquals(CalibrationType.ground, fx.args().getCurrentCalibrateValue());

        // 7 matches no mode, so the type is cleared to null.
        calibrate(7);
        assertNull(fx.args().getCurrentCalibrateValue());

        // Presetting a type shows that a refused answer clears it rather than leaving it in place.
        fx.args().setCurrentCalibrateValue(CalibrationType.bud);
        // A non-zero answer code 3 with no message refuses the calibration.
        fx.server.setNextAnswer("CalibrationSpectra", 3, 0, null);
        calibrate(0);
        assertNull(fx.args().getCurrentCalibrateValue());
    }

    @Test
    public void softwareUpdateSendsTheCodeBlockToTheDevice() throws Exception {
        fx.login();
        fx.pair();
        byte[] update = "update 2.3 for the GC200\n".getBytes(StandardCharsets.UTF_8);
        // 25 bytes at 128 bytes per block is a single block, so the device gets the whole update
        // as one Base64 payload.
        fx.server.setUpdate(update, 128);
        String block = Base64.getEncoder().encodeToString(update);

        ServerStandIn.Received sent = send("software_update", new Bundle(), "SoftwareUpdate");
        // The update is fetched with GET, and the device id is sent as a string.
        assertEquals("GET", sent.method);
        assertEquals(String.valueOf(AppFixture.SERIAL), sent.json.get("DeviceId").getAsString());

        assertTrue(fx.host.runUntil(() -> !fx.device.getReceivedPayloads().isEmpty(), 3000));
        // The payload arrives with the device's "dm" command, the last command it received.
        assertEquals("dm", fx.device.getReceivedCommands().get(fx.device.getReceivedCommands().size() - 1));
        assertEquals(block, fx.device.getReceivedPayloads().get(0));
        assertTrue(fx.host.runUntil(() -> fx.device.getInstalledUpdate() != null, 3000));
        assertArrayEquals(update, fx.device.getInstalledUpdate());
    }

    @Test
    public void softwareUpdateWithoutADeviceAsksNothing() {
        fx.login();
        // Without pairing there is no current device, and after 500 ms no SoftwareUpdate request
        // has gone out.
        Tools.sendMessageToServer(fx.app(), "software_update", new Bundle());
        fx.host.run(500);
        assertNull(fx.server.last("SoftwareUpdate"));
    }
}
