/*
 * Each test logs in, opens a screen and works the hamburger popup through helpers that find the
 * popup's ListView, tap an entry by menu id and advance the fixture's host. Server and device
 * state decide what the menu offers. An IsDeviceAllowed answer queued before pairing brings the
 * alerted hamburger icon and the Software update entry. Whether a device is current decides
 * whether Clear spectra sends a request and whether About lists device versions. Feedback posts
 * the typed text with a log. Logout clears the stored access token only after Yes, and a fresh
 * Host start confirms this.
 */
package com.talvitia.team.gcapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Activities.LoginActivity;
import com.talvitia.team.gcapp.Activities.ModeActivity;
import com.talvitia.team.gcapp.Activities.RetrieveActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceStandIn;
import standin.Host;

/** The action bar's menu (Tools.setCustomActionBar, menu home_menu), opened and clicked as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarMenuTest {

    @Rule
    public AppFixture fx = new AppFixture();

    @Test
    public void menuOfAPairedDeviceWithAPendingUpdate() throws Exception {
        fx.login();
        // The answer is queued before pairing and before home opens, and the test then expects the
        // alerted hamburger icon and a visible Software update entry; this answer is what brings
        // them.
        fx.server.setNextAnswer("IsDeviceAllowed", 4, 1, "Version 2.3 is available");
        DeviceStandIn device = fx.pair();
        HomeActivity home = fx.open(HomeActivity.class);

        assertEquals(R.drawable.humburger_alerted, hamburgerIcon(home));
        assertTrue(openMenu(home).findItem(R.id.SoftwareUpdate).isVisible());

        click(home, R.id.DeleteResults);
        // The Clear spectra request is sent asynchronously, so the test polls for up to 3000 ms
        // before reading its JSON body. ID carries the paired serial as a number and SerialNumber
        // carries it as text.
        assertTrue(fx.host.runUntil(() -> fx.server.last("ClearSpectra") != null, 3000));
        JsonObject sent = fx.server.last("ClearSpectra").json;
        assertEquals(AppFixture.SERIAL, sent.get("ID").getAsInt());
        assertEquals(String.valueOf(AppFixture.SERIAL), sent.get("SerialNumber").getAsString());

        click(home, R.id.About);
        String about = message(dialog());
        // Each expected line may appear anywhere in the About message. The whole text is used as
        // the assertion message, so a failure shows what was actually displayed.
        for (String line : new String[]{"Username: " + AppFixture.USER, "Version: 2.2.5", "Server version: 2.2.5",
                "Environment: " + Consts.ENV, "GC version: 2.1.0", "Configuration Version: 1.3"}) {
            assertTrue(about, about.contains(line));
        }

        // the answer to Clear spectra ended its transaction: a mode is chosen next and the device gets it
        ((ViewGroup) home.findViewById(R.id.content_area)).getChildAt(1).performClick(); // the Mode item
        // Tapping flower_image_button on the mode screen must lead to a SelectMode request with
        // Mode 0 and to a configuration on the device; the test polls for up to 10000 ms for the
        // configuration.
        fx.waitFor(ModeActivity.class, 2000).findViewById(R.id.flower_image_button).performClick();
        assertTrue(fx.host.runUntil(() -> device.getConfiguration() != null, 10000));
        assertEquals(0, fx.server.last("SelectMode").json.get("Mode").getAsInt());
    }

    @Test
    public void withoutDeviceOrUpdateOnlyFeedbackAndAboutReachOut() {
        fx.login();
        RetrieveActivity retrieve = fx.open(RetrieveActivity.class);

        // With no pending update, the plain black hamburger icon is shown and the Software update
        // entry is hidden.
        assertEquals(R.drawable.humburger_blk_sm_header, hamburgerIcon(retrieve));
        assertFalse(openMenu(retrieve).findItem(R.id.SoftwareUpdate).isVisible());

        // no current device: clear spectra sends nothing
        click(retrieve, R.id.DeleteResults);
        // There is no request to wait for, so the host runs for a fixed 500 ms before checking
        // that no ClearSpectra request was recorded.
        fx.host.run(500);
        assertNull(fx.server.last("ClearSpectra"));

        click(retrieve, R.id.About);
        String about = message(dialog());
        assertTrue(about, about.contains("Environment: " + Consts.ENV));
        // Without a current device, About still lists the environment but has no GC version line.
        assertFalse(about, about.contains("GC version"));

        click(retrieve, R.id.Feedback);
        AlertDialog feedback = dialog();
        // The feedback field is found by its type inside the dialog's decor view, and the positive
        // button then sends it.
        find(feedback.getWindow().getDecorView(), EditText.class).setText("Drawer sticks");
        press(feedback, DialogInterface.BUTTON_POSITIVE);
        assertTrue(fx.host.runUntil(() -> fx.server.last("Feedback") != null, 5000));
        JsonObject sent = fx.server.last("Feedback").json;
        assertEquals("Drawer sticks", sent.get("UserFeedback").getAsString());
        assertTrue(sent.has("Log"));
        // With no current device, DeviceSerial is sent as an empty string, and a Log field
        // accompanies the user's text.
        assertEquals("", sent.get("DeviceSerial").getAsString());
    }

    @Test
    public void logoutAfterYesForgetsTheLoginForTheNextStart() {
        fx.login();
        // a new start restores the stored login and reaches the home screen
        fx.host.launch(fx.launcherIntent());
        HomeActivity home = fx.waitFor(HomeActivity.class, 5000);

        click(home, R.id.Logout);
        // No is pressed first. The dialog closes and the auth token must remain set.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        fx.host.run(200);
        assertNotNull(fx.args().getAuthToken());

        click(home, R.id.Logout);
        assertEquals("Are you sure you want to logout?", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        fx.waitFor(LoginActivity.class, 2000);
        // After Yes, the access_token key is gone from the shared preferences file that a later
        // start reads.
        assertNull(fx.app().getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE).getString("access_token", null));

        // the next start has no login to restore: the server refuses the keep-alive and Login opens
        fx.host = new Host();
        fx.host.launch(fx.launcherIntent());
        fx.waitFor(LoginActivity.class, 5000);
        assertNull(fx.server.last("KeepAlive").authorization);
        assertNull(fx.args().getAuthToken());
    }

    private static int hamburgerIcon(Activity screen) {
        ImageView hamburger = screen.findViewById(R.id.hamburger_header);
        // Robolectric records the resource each drawable was created from, so the hamburger icon
        // is compared by resource id.
        return shadowOf(hamburger.getDrawable()).getCreatedFromResId();
    }

    /** Taps the hamburger and returns the menu's list as shown. */
    private ListView openList(Activity screen) {
        screen.findViewById(R.id.hamburger_header).performClick();
        // The menu opens as a PopupWindow. The latest one shown in the app is taken, and it must
        // be showing, otherwise the tap did not open the menu.
        PopupWindow popup = shadowOf(fx.host.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return find(popup.getContentView(), ListView.class);
    }

    private androidx.appcompat.view.menu.MenuBuilder openMenu(Activity screen) {
        ListView list = openList(screen);
        // The list's adapter is appcompat's MenuAdapter. Its MenuBuilder also finds hidden items,
        // so findItem(...).isVisible() can test whether an entry is hidden.
        return ((androidx.appcompat.view.menu.MenuAdapter) list.getAdapter()).getAdapterMenu();
    }

    /** Opens the menu and taps the entry with this id. */
    private void click(Activity screen, int id) {
        ListView list = openList(screen);
        // Only entries shown in the list are searched, so a hidden item fails with an
        // AssertionError naming its resource entry. The host steps once after the click so that
        // the chosen action runs.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list, i, list.getAdapter().getItemId(i));
                fx.host.step();
                return;
            }
        }
        throw new AssertionError("menu entry not shown: " + screen.getResources().getResourceEntryName(id));
    }

    private static AlertDialog dialog() {
        // Robolectric keeps the most recently shown dialog. The cast requires it to be an
        // appcompat AlertDialog and throws ClassCastException otherwise.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        // Requires the dialog to be showing, then reads its text from the standard
        // android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void press(AlertDialog dialog, int button) {
        // The host steps after the click so that effects of the dialog's listener, such as the
        // switch to Login, are processed before the next check.
        dialog.getButton(button).performClick();
        fx.host.step();
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first search that checks the root first and returns the first view of the
        // requested type in layout order, or null if there is none.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
