/*
 * Tests PairActivity under Robolectric with AppFixture. The pair list is built from bonded devices
 * and from discovery broadcasts: non-GC200 and nameless bonded devices are left out, and a unit
 * found twice is listed once. Selecting a row and pressing pair connects through BluetoothService,
 * checks the unit with the server, sends it a fixed command sequence and opens Home with it
 * current. The tests also cover unpairing, pairing a second unit, a serial the server refuses, and
 * a screen that starts with no bonded unit and scans for one.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Bluetooth.BluetoothService;
import com.talvitia.team.gcapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class PairActivityTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /**
     * The adapter is null until the list is filled, so the loop checks it on every pass and then
     * returns an empty list.
     */
    private static List<String> rows(PairActivity pair) {
        ListView list = pair.findViewById(R.id.scan_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    private static void select(PairActivity pair, String name) {
        ListView list = pair.findViewById(R.id.scan_list);
        // indexOf gives -1 for a name that is not listed, which would break getView, so callers
        // select only names they have just seen in rows.
        int position = rows(pair).indexOf(name);
        // Passes the adapter's own row view and uses the position as the id, so the item click
        // listener runs as it would for a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A bonded headset and a bonded device whose name is not known yet, which the list must leave out. */
    private static void bondHeadset() {
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(headset).setName("Headset");
        BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:00");
        // Bonds only these two; the expected rows show that neither is listed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(headset, nameless)));
    }

    private void finishDiscovery() {
        // Sent on the app context, where discovery results arrive; the step lets the receiver
        // rebuild the list.
        fixture.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        fixture.host.step();
    }

    @Test
    public void pairingAListedDeviceOpensHomeWithItAndUnpairingDropsIt() throws Exception {
        fixture.login();
        bondHeadset();
        DeviceStandIn device = fixture.device();
        DeviceStandIn other = new DeviceStandIn(5678, "66:77:88:99:AA:BB");
        // With downloadConfig set, pairing adds "dc" before "bt" and writes a configuration file
        // to the device; the last test leaves it unset and expects "id", "bs", "wo", "bt".
        fixture.server.downloadConfig = true;

        PairActivity pair = fixture.open(PairActivity.class);
        // Before any scan only the fixture's bonded unit is listed; the headset and the nameless
        // device are filtered out.
        assertEquals(Arrays.asList("GC200 1234"), rows(pair));
        pair.findViewById(R.id.scan_image_button).performClick();
        // The bonded unit rediscovered during the scan still makes one row, so the list is
        // deduplicated.
        device.discover(fixture.app());   // found again by the scan: listed once
        other.discover(fixture.app());
        finishDiscovery();
        assertEquals(Arrays.asList("GC200 1234", "GC200 5678"), rows(pair));

        // a selected unit that a new scan does not find again cannot be paired
        select(pair, "GC200 5678");
        // This scan finds only 1234, so 5678 leaves the list, the selection is lost and the pair
        // button is disabled.
        pair.findViewById(R.id.scan_image_button).performClick();
        device.discover(fixture.app());
        finishDiscovery();
        assertEquals(Arrays.asList("GC200 1234"), rows(pair));
        assertFalse(pair.findViewById(R.id.pair_image_button).isEnabled());

        select(pair, "GC200 1234");
        pair.findViewById(R.id.pair_image_button).performClick();
        // 20000 ms covers the whole chain: connect, the server check, the commands and the
        // configuration download.
        HomeActivity home = fixture.waitFor(HomeActivity.class, 20000);

        assertEquals("GC200 1234", fixture.args().getCurrentDevice().getName());
        assertTrue(fixture.args().isDeviceAllowed());
        assertEquals(Arrays.asList("id", "bs", "wo", "dc", "bt"), device.getReceivedCommands());
        assertEquals(90, device.getConfigurationFile().getAsJsonObject("gc200Attributes").get("MAX_RANGE_Y").getAsInt());
        // Bit carries the serial as an int under DeviceID, while IsDeviceAllowed carries it as a
        // string under ID here and under SerialNumber when pairing again.
        assertEquals(1234, fixture.server.last("Bit").json.get("DeviceID").getAsInt());
        assertEquals("1234", fixture.server.last("IsDeviceAllowed").json.get("ID").getAsString());
        // The device name is shown in the action bar's custom view.
        TextView title = home.getSupportActionBar().getCustomView().findViewById(R.id.title_text);
        assertEquals("GC200 1234", title.getText().toString());
        assertTrue(home.binding.contentArea.getChildAt(1).isEnabled());

        // back on the pair screen the device is unpaired: the link stops and the device is gone
        pair = openPair(home);
        TextView pairText = pair.findViewById(R.id.pair_text);
        assertEquals("Unpair", pairText.getText().toString());
        unpair(pair, device);
        assertEquals("Pair", pairText.getText().toString());
        // Unpairing also clears the stored mac_address preference.
        assertNull(pair.getSharedPreferences("gemmacert_shared_prefs", 0).getString("mac_address", null));

        // it pairs again on the same screen: the same unit, then, unpaired once more, a second one
        home = pairOn(pair, "GC200 1234");
        assertEquals("1234", fixture.server.last("IsDeviceAllowed").json.get("SerialNumber").getAsString());
        // The second pairing repeats the same five commands after the first five.
        assertEquals(Arrays.asList("id", "bs", "wo", "dc", "bt", "id", "bs", "wo", "dc", "bt"), device.getReceivedCommands());
        fixture.selectMode(0);
        pair = openPair(home);
        unpair(pair, device);
        // This count is taken so the check below can show that pairing 5678 sends nothing to 1234.
        int sentToFirst = device.getReceivedCommands().size();
        other.bond();
        // other is bonded and started only now; stopping it in finally ends it even when an
        // assertion fails.
        other.start();
        try {
            pairAgain(pair, "GC200 5678");
            assertEquals(5678, fixture.args().getCurrentDevice().getID());
            assertEquals("5678", fixture.server.last("IsDeviceAllowed").json.get("SerialNumber").getAsString());
            assertEquals(Arrays.asList("id", "bs", "wo", "dc", "bt"), other.getReceivedCommands());
            assertEquals(sentToFirst, device.getReceivedCommands().size());
        } finally {
            other.stop();
        }
    }

    /** Opens the pair screen with Home's Pair item. */
    private PairActivity openPair(HomeActivity home) {
        home.binding.contentArea.getChildAt(0).performClick();
        return fixture.waitFor(PairActivity.class, 2000);
    }

    /** Unpairs on the pair screen: the link closes and the service stops. */
    private void unpair(PairActivity pair, DeviceStandIn device) throws Exception {
        // Socket for the unit's SPP_UUID, used to watch the link go from connected to closed as
        // pair is pressed.
        BluetoothSocket socket = device.getDevice().createRfcommSocketToServiceRecord(DeviceStandIn.SPP_UUID);
        assertTrue(socket.isConnected());
        pair.findViewById(R.id.pair_image_button).performClick();
        assertTrue(fixture.host.runUntil(() -> !socket.isConnected(), 2000));
        // A null service means BluetoothService is no longer running after the unpair.
        assertNull(fixture.host.service(BluetoothService.class));
        assertNull(fixture.args().getCurrentDevice());
    }

    /** From an unpaired pair screen: back Home (where only Pair and Retrieve are open), Pair again, pick the unit, pair; Home opens with it current. */
    private HomeActivity pairAgain(PairActivity pair, String name) {
        pair.onBackPressed();
        HomeActivity home = fixture.waitFor(HomeActivity.class, 2000);
        // With no device current, items 1 to 3 (mode, calibrate, analyze) must be disabled.
        for (int item = 1; item <= 3; item++) assertFalse(home.binding.contentArea.getChildAt(item).isEnabled());
        return pairOn(openPair(home), name);
    }

    /** On an unpaired pair screen: pick the unit, pair; Home opens with it current. */
    private HomeActivity pairOn(PairActivity pair, String name) {
        select(pair, name);
        pair.findViewById(R.id.pair_image_button).performClick();
        HomeActivity home = fixture.waitFor(HomeActivity.class, 20000);
        assertEquals(name, fixture.args().getCurrentDevice().getName());
        return home;
    }

    @Test
    public void aDeviceTheServerRefusesStaysUnusable() throws Exception {
        fixture.login();
        DeviceStandIn device = fixture.device();
        // The server refuses serial "1234" on IsDeviceAllowed.
        fixture.server.refusedSerials.add("1234");

        PairActivity pair = fixture.open(PairActivity.class);
        select(pair, "GC200 1234");
        pair.findViewById(R.id.pair_image_button).performClick();
        assertTrue(fixture.host.runUntil(() -> fixture.server.last("IsDeviceAllowed") != null, 10000));
        // After the refusal, 1500 ms more lets any later step run, so the missing "bt" and Bit
        // below show it never happened.
        fixture.host.run(1500);

        assertSame(pair, fixture.host.current());
        assertFalse(fixture.args().isDeviceAllowed());
        assertFalse(device.getReceivedCommands().contains("bt"));
        assertNull(fixture.server.last("Bit"));
        // Home opened directly still keeps Mode disabled, because the device was not allowed.
        HomeActivity home = fixture.open(HomeActivity.class);
        assertFalse(home.binding.contentArea.getChildAt(1).isEnabled());
    }

    @Test
    public void withNoBondedDeviceTheScreenScansAndPairsAFoundOne() throws Exception {
        fixture.login();
        bondHeadset();
        DeviceStandIn device = new DeviceStandIn(AppFixture.SERIAL, AppFixture.MAC);
        // The unit is started but not bonded, so the list opens empty and the screen starts a scan
        // itself.
        fixture.device = device;
        device.start();

        PairActivity pair = fixture.open(PairActivity.class);
        assertTrue(rows(pair).isEmpty());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());   // the scan started by itself
        assertFalse(pair.findViewById(R.id.pair_image_button).isEnabled()); // nothing to pair yet

        device.discover(fixture.app());
        finishDiscovery();
        assertEquals(Arrays.asList("GC200 1234"), rows(pair));

        select(pair, "GC200 1234");
        pair.findViewById(R.id.pair_image_button).performClick();
        fixture.waitFor(HomeActivity.class, 20000);
        assertEquals(1234, fixture.args().getCurrentDevice().getID());
        // downloadConfig is not set in this test, so no "dc" is sent between "wo" and "bt".
        assertEquals(Arrays.asList("id", "bs", "wo", "bt"), device.getReceivedCommands());
    }
}
