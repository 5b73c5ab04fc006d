/*
 * Pairs a device, opens the home screen and works the menu entries that send commands to the
 * device. The checks read the list of commands the paired device has received and the lines logged
 * under the Transaction:Manager tag. Release device sends hm only after Yes and leaves the device
 * current, and releasing in mode 0 followed by the calibrate screen ends on home with a
 * calibration value stored. Turn device off sends sd, after which the TransactionManager service
 * has stopped, and the Unplug device popup appears only once twenty seconds of looper time have
 * passed. A direct log request sends gl, and the logged reply length is checked against the
 * received commands.
 */
package com.talvitia.team.gcapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.talvitia.team.gcapp.Activities.CalibrateActivity;
import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Activities.Popups.GeneralServerPopupActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Controller.TransactionManager;
import com.talvitia.team.gcapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import standin.DeviceStandIn;

/** The device entries of the action bar menu (Tools.setCustomActionBar) and the device log request. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /**
     * Set by pairedHome, so pairedHome must run before lastCommand or any read of the device's
     * commands.
     */
    private DeviceStandIn mDevice;

    private HomeActivity pairedHome() throws Exception {
        fixture.login();
        mDevice = fixture.pair();
        return fixture.open(HomeActivity.class);
    }

    /** Taps the hamburger, then the menu entry with this id, then answers the confirmation. */
    private void choose(Activity screen, int id, int answer) {
        screen.findViewById(R.id.hamburger_header).performClick();
        PopupWindow popup = shadowOf(fixture.host.app).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list, i, list.getAdapter().getItemId(i));
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
                fixture.host.step();
                return;
            }
        }
        throw new AssertionError("menu entry not shown");
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        // The loop condition checks for a ViewGroup before each cast, so a leaf view that does not
        // match ends the loop at once and null is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private String lastCommand() {
        List<String> commands = mDevice.getReceivedCommands();
        // The newest command is the last one in the list. If no commands have been received,
        // get(-1) throws IndexOutOfBoundsException.
        return commands.get(commands.size() - 1);
    }

    @Test
    public void releaseDeviceSendsItHomeOnlyAfterYes() throws Exception {
        HomeActivity home = pairedHome();
        int before = mDevice.getReceivedCommands().size();

        choose(home, R.id.ReleaseDevice, DialogInterface.BUTTON_NEGATIVE);
        // After No, a fixed 500 ms run gives any command time to arrive, and the command count
        // must stay unchanged.
        fixture.host.run(500);
        assertEquals(before, mDevice.getReceivedCommands().size());

        choose(home, R.id.ReleaseDevice, DialogInterface.BUTTON_POSITIVE);
        // After Yes, the test polls for up to 3000 ms for a new command, and that command must be
        // hm. The device remains current afterwards.
        assertTrue(fixture.host.runUntil(() -> mDevice.getReceivedCommands().size() > before, 3000));
        assertEquals("hm", lastCommand());
        assertNotNull(fixture.args().getCurrentDevice());

        // the released device calibrates right after
        fixture.selectMode(0);
        // The menu is opened on whatever screen is current once the mode has been selected, rather
        // than on home.
        choose(fixture.host.current(), R.id.ReleaseDevice, DialogInterface.BUTTON_POSITIVE);
        fixture.open(CalibrateActivity.class);
        // Calibration runs on the host, so up to 20000 ms are allowed for the return to home,
        // after which a calibration value must be stored.
        fixture.waitFor(HomeActivity.class, 20000);
        assertNotNull(fixture.args().getCurrentCalibrateValue());
    }

    @Test
    public void turnDeviceOffAsksToUnplugItTwentySecondsLater() throws Exception {
        HomeActivity home = pairedHome();

        choose(home, R.id.TurnDeviceOff, DialogInterface.BUTTON_POSITIVE);
        assertTrue(fixture.host.runUntil(() -> ShadowLog.getLogsForTag("Transaction:Manager").stream()
                .anyMatch(item -> item.msg.equals("received from device: {\"Command\":\"sd\"}")), 3000));
        assertEquals("sd", lastCommand());
        // Fifteen seconds of looper time is short of twenty, so no popup may appear yet, although
        // the TransactionManager service has already stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        fixture.host.run(500);
        assertFalse(fixture.host.current() instanceof GeneralServerPopupActivity);
        assertNull(fixture.host.service(TransactionManager.class)); // it stopped itself after "sd"

        // Another five seconds brings the total to twenty. The popup is then polled for up to 4000
        // ms, and its title and message are read from its intent extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(fixture.host.runUntil(() -> fixture.host.current() instanceof GeneralServerPopupActivity, 4000));
        Activity popup = fixture.host.current();
        assertEquals("Unplug device", popup.getIntent().getStringExtra("title"));
        assertEquals("Please unplug device power", popup.getIntent().getStringExtra("message"));
    }

    @Test
    public void deviceLogsAreAskedForAndTheirReplyRead() throws Exception {
        HomeActivity home = pairedHome();

        Tools.getDeviceLogs(home);
        assertTrue(fixture.host.runUntil(() -> lastCommand().equals("gl"), 3000));
        // The expected log length is that of all received commands joined by newlines. For
        // example, the commands "hm" and "gl" join as "hm\ngl", which has length 5. The other
        // length in the line must be 0.
        String expected = "handleGetLogsResponse returned with GetDeviceLogsResponse{Gc200Log.length()="
                + String.join("\n", mDevice.getReceivedCommands()).length() + ", HorrorStory.length()=0}";
        assertTrue(fixture.host.runUntil(() -> ShadowLog.getLogsForTag("Transaction:Manager").stream()
                .anyMatch(item -> item.msg.equals(expected)), 3000));
    }
}
