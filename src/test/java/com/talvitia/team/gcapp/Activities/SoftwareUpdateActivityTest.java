/*
 * Drives an over-the-air device update end to end on Robolectric. The server answers the pairing
 * check with an update alert, the update starts from the popup or the menu, and the blocks travel
 * from the server through the app to the paired device. The helpers read what can be observed
 * afterwards: the DirectMessage types the server recorded, the BluetoothService log lines that
 * mark connection checks, and the items of the action bar menu as shown. The first test also
 * checks that the link-verification loop runs while the update screen is open and stops after it
 * closes.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvitia.team.gcapp.Activities.Popups.SoftwareUpdatePopupActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateActivityTest {

    @Rule
    public AppFixture fx = new AppFixture();

    /** The MessageType of each DirectMessage the server received, in order. */
    private List<Integer> directMessageTypes() {
        List<Integer> types = new ArrayList<>();
        // The list is read under its own monitor, so other code that locks the same list cannot
        // change it mid-loop.
        synchronized (fx.server.received) {
            for (ServerStandIn.Received r : fx.server.received) {
                if (r.endpoint.equals("DirectMessage")) types.add(r.json.get("MessageType").getAsInt());
            }
        }
        return types;
    }

    private int verificationChecks() {
        int checks = 0;
        // Each BluetoothService log line starting with "connection verification" counts as one
        // check. Comparing two counts taken at different times shows whether the loop kept
        // running.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BluetoothService")) {
            if (item.msg.startsWith("connection verification")) checks++;
        }
        return checks;
    }

    /** Opens the action bar menu as the user does; returns the shown list of its visible items. */
    private ListView openMenu(Activity screen) {
        screen.findViewById(R.id.hamburger_header).performClick();
        // The menu opens as a popup window, so its list is found in the application's latest popup
        // and not in the activity's layout.
        return findList(shadowOf(fx.host.app).getLatestPopupWindow().getContentView());
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView met, or null when the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The position of the item in the shown menu, or -1 if it is not shown. */
    private static int position(ListView menu, int itemId) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Treats every adapter item as a MenuItem and matches by id, so positions count only
            // the items actually shown.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) return i;
        }
        return -1;
    }

    @Test
    public void updateFromThePopupRunsThroughTheDeviceAndReturnsHome() throws Exception {
        // 16 blocks: the update outlasts one 5 s round of the connection verification loop
        byte[] update = new byte[1024];
        for (int i = 0; i < update.length; i++) update[i] = (byte) ('a' + i % 26);
        // 1024 bytes at 64 bytes per block gives 16 blocks.
        fx.server.setUpdate(update, 64);
        fx.login();
        fx.server.setNextAnswer("IsDeviceAllowed", 4, 1, "Version 2.3 is ready");
        DeviceStandIn device = fx.pair();

        // the device's z_calib_distance reaches the server as the device reported it
        JsonElement sent = fx.server.last("IsDeviceAllowed").json.get("ConfigurationFile");
        // The configuration may arrive either as a JSON string holding the object or as the object
        // itself; both forms are read the same way.
        JsonObject file = sent.isJsonPrimitive() ? JsonParser.parseString(sent.getAsString()).getAsJsonObject() : sent.getAsJsonObject();
        assertEquals(device.getConfigurationFile().getAsJsonObject("gc200Attributes").get("z_calib_distance").getAsInt(),
                file.getAsJsonObject("gc200Attributes").get("z_calib_distance").getAsInt());
        // Answer code 4 on the pairing check marks an update as pending before any screen shows
        // it.
        assertTrue(fx.args().getPendingUpdate());

        SoftwareUpdatePopupActivity popup = fx.waitFor(SoftwareUpdatePopupActivity.class, 5000);
        popup.findViewById(R.id.popup_update).performClick();
        fx.waitFor(SoftwareUpdateActivity.class, 1000);
        assertTrue(fx.args().isUpdating());
        assertFalse(fx.args().getPendingUpdate());
        assertTrue("the link is verified during the update",
                fx.host.runUntil(() -> Tools.isConnectionVerificationLoopRunning(fx.app()), 5000));

        fx.waitFor(HomeActivity.class, 30000);
        assertFalse(Tools.isConnectionVerificationLoopRunning(fx.app()));
        assertArrayEquals(update, device.getInstalledUpdate());
        assertFalse(fx.args().isUpdating());
        // one query, then one acknowledgement per block; the completion is answered by the built-in test
        List<Integer> types = directMessageTypes();
        // The 16 blocks plus the opening query make 1 + 16 = 17 messages; the first is type 1 and
        // the last is type 2.
        assertEquals(17, types.size());
        assertEquals(1, (int) types.get(0));
        assertEquals(2, (int) types.get(16));
        // each acknowledgement carries the device's answer
        assertEquals(0, fx.server.last("DirectMessage").json.get("ErrorCode").getAsInt());
        // the built-in test after the update reached the server last
        assertEquals("Bit", fx.server.received.get(fx.server.received.size() - 1).endpoint);
        int checks = verificationChecks();
        assertTrue("the link was checked during the update", checks > 0);
        // leaving the update screen ends the verification loop
        fx.host.run(5500);
        assertEquals(checks, verificationChecks());
    }

    @Test
    public void menuEntryStartsTheUpdateAndIsGoneOnceTaken() throws Exception {
        fx.login();
        fx.server.setNextAnswer("IsDeviceAllowed", 4, 1, "Version 2.3 is ready");
        fx.pair();
        HomeActivity home = fx.open(HomeActivity.class);
        ListView menu = openMenu(home);
        int item = position(menu, R.id.SoftwareUpdate);
        assertTrue(item >= 0);
        // Clicks the entry as a user would; the id is taken from the adapter so the listener sees
        // the real item id.
        menu.performItemClick(null, item, menu.getAdapter().getItemId(item));

        SoftwareUpdateActivity screen = fx.waitFor(SoftwareUpdateActivity.class, 1000);
        assertTrue(fx.args().isUpdating());
        // Waits for the first DirectMessage so the query can be checked before the update moves
        // on.
        fx.host.runUntil(() -> !directMessageTypes().isEmpty(), 2000);
        assertEquals(1, (int) directMessageTypes().get(0));
        assertEquals(AppFixture.SERIAL, fx.server.last("DirectMessage").json.get("DeviceID").getAsInt());
        // taken: the entry is gone
        assertEquals(-1, position(openMenu(screen), R.id.SoftwareUpdate));
    }
}
