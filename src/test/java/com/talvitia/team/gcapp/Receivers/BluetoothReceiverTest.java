/*
 * Tests what the app does when the system reports that the Bluetooth link to the paired device has
 * dropped. Each test logs in, pairs a device, opens the mode screen and creates an RFCOMM socket
 * to the device before the broadcast is sent, so the socket's connected state can later show that
 * the link was closed. The first test expects the app to return to the home screen. The second
 * sets the updating flag first and expects the mode screen to stay current. Both tests expect the
 * socket to be closed and the Bluetooth service to be gone.
 */
package com.talvitia.team.gcapp.Receivers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Activities.ModeActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Bluetooth.BluetoothService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /** The broadcast the system sends when the device's link drops. */
    private void linkLost(DeviceStandIn device) {
        fixture.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device.getDevice()));
    }

    /**
     * Polls for up to 2000 ms for the socket to report that it is disconnected, and only then
     * checks that no BluetoothService is left. The check comes after the wait so that it sees the
     * state once the link is down.
     */
    private void assertLinkStopped(BluetoothSocket socket) throws Exception {
        assertTrue(fixture.host.runUntil(() -> !socket.isConnected(), 2000));
        assertNull(fixture.host.service(BluetoothService.class));
    }

    @Test
    public void aLostLinkReturnsHomeAndStopsTheService() throws Exception {
        fixture.login();
        DeviceStandIn device = fixture.pair();
        fixture.open(ModeActivity.class);

        BluetoothSocket socket = device.getDevice().createRfcommSocketToServiceRecord(DeviceStandIn.SPP_UUID);
        linkLost(device);
        fixture.waitFor(HomeActivity.class, 2000);
        assertLinkStopped(socket);
    }

    @Test
    public void duringASoftwareUpdateALostLinkStopsTheServiceButKeepsTheScreen() throws Exception {
        fixture.login();
        DeviceStandIn device = fixture.pair();
        ModeActivity mode = fixture.open(ModeActivity.class);
        // Set before the broadcast so that the receiver sees an update in progress. The last
        // assertion then expects this same mode screen instance, captured above, to still be the
        // current activity.
        fixture.args().setUpdating(true);

        BluetoothSocket socket = device.getDevice().createRfcommSocketToServiceRecord(DeviceStandIn.SPP_UUID);
        linkLost(device);
        assertLinkStopped(socket);
        assertSame(mode, fixture.host.current());
    }
}
