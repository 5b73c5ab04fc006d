/*
 * Checks how the app reacts to connectivity, Bluetooth-link and download broadcasts, reading the
 * home screen's custom action bar and the requests that the test server records. A connectivity
 * change leads to a KeepAlive request only after the main looper has been advanced by sixty
 * seconds. The bar's connection icon then shows whether any answer came back, and an HTTP error
 * response counts as an answer. Stopping the server turns the icon off. Pairing and then stopping
 * the Bluetooth service toggle the bar's Bluetooth icon and device title. A finished download
 * shows a toast that contains its id.
 */
package com.talvitia.team.gcapp.Receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    private View bar(HomeActivity home, int id) {
        return home.getSupportActionBar().getCustomView().findViewById(id);
    }

    private int connectionIcon(HomeActivity home) {
        // Robolectric's drawable shadow records which resource a drawable was created from, so the
        // tests compare icons by resource id rather than by image.
        return shadowOf(bar(home, R.id.pair_header).getBackground()).getCreatedFromResId();
    }

    private int keepAlives() {
        int n = 0;
        // Holds the list's monitor while counting, so the loop stays consistent with any code that
        // also synchronizes on the list when adding requests.
        synchronized (fixture.server.received) {
            for (int i = 0; i < fixture.server.received.size(); i++) {
                if (fixture.server.received.get(i).endpoint.equals("KeepAlive")) n++;
            }
        }
        return n;
    }

    /** The system's connectivity broadcast reaches the manifest receiver, which pings a minute later; the icon shows the answer. */
    private void connectivityChanges(HomeActivity home, int expectedIcon) {
        fixture.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric's paused main looper runs delayed tasks only when it is advanced, so idling
        // sixty seconds releases the ping that was scheduled a minute after the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The answer arrives asynchronously, so this polls for up to 5000 ms. The result of
        // runUntil is ignored here, and the assertEquals below reports the icon actually shown if
        // it never changed.
        fixture.host.runUntil(() -> connectionIcon(home) == expectedIcon, 5000);
        assertEquals(expectedIcon, connectionIcon(home));
    }

    @Test
    public void connectivityChangePingsTheServerAMinuteLaterAndTheBarShowsItLive() throws Exception {
        fixture.login();
        HomeActivity home = fixture.open(HomeActivity.class);
        assertEquals(R.drawable.ic_connection_off_white_24dp, connectionIcon(home));
        int before = keepAlives();

        fixture.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advancing only 59 seconds leaves the delayed ping pending, so the KeepAlive count must
        // still equal the value read before the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        Thread.sleep(500); // time enough for a ping to arrive, were one sent
        assertEquals("no ping before the minute is up", before, keepAlives());

        // The last second completes the minute. The ping then goes out, exactly one more KeepAlive
        // is recorded, and it carries the stored token in a Bearer authorization header.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fixture.host.runUntil(() -> connectionIcon(home) == R.drawable.ic_conection_on_bar_white_24dp, 5000);
        assertEquals(R.drawable.ic_conection_on_bar_white_24dp, connectionIcon(home));
        assertEquals(before + 1, keepAlives());
        assertEquals("Bearer " + fixture.args().getAuthToken(), fixture.server.last("KeepAlive").authorization);
    }

    @Test
    public void anHttpErrorCountsAsLiveAndNoAnswerAsDead() {
        // not logged in: the server refuses the ping with 401, an answer all the same
        HomeActivity home = fixture.open(HomeActivity.class);
        connectivityChanges(home, R.drawable.ic_conection_on_bar_white_24dp);

        // With the server stopped, the ping gets no answer at all, which the bar shows with the
        // off icon even though the earlier 401 showed the on icon.
        fixture.server.stop();
        connectivityChanges(home, R.drawable.ic_connection_off_white_24dp);
    }

    @Test
    public void bluetoothIconAndTitleFollowTheDeviceLink() throws Exception {
        fixture.login();
        HomeActivity home = fixture.open(HomeActivity.class);
        ImageView bluetooth = (ImageView) bar(home, R.id.bluetooth_header);
        TextView title = (TextView) bar(home, R.id.title_text);
        assertEquals(View.INVISIBLE, bluetooth.getVisibility());

        fixture.pair();
        // Pairing makes the Bluetooth icon visible and sets the title to the current device's
        // name; this waits up to 2000 ms for that change.
        fixture.host.runUntil(() -> bluetooth.getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, bluetooth.getVisibility());
        assertEquals(fixture.args().getCurrentDevice().getName(), title.getText().toString());

        // Stopping the service through the app's helper must hide the icon, empty the title and
        // clear the connected flag in the app arguments.
        Tools.stopBluetoothService(fixture.app());
        fixture.host.runUntil(() -> bluetooth.getVisibility() == View.INVISIBLE, 2000);
        assertEquals(View.INVISIBLE, bluetooth.getVisibility());
        assertEquals("", title.getText().toString());
        assertFalse(fixture.args().is_device_connected());
    }

    @Test
    public void downloadCompleteShowsItsId() {
        fixture.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        // Runs the main looper so that the receiver's toast is posted before the latest toast text
        // is read; the id 42 from the extra appears in brackets.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Complete (42)", ShadowToast.getTextOfLatestToast());
    }
}
