/*
 * Exercises several small app helpers, one or two per test: a location listener with a shadowed
 * geocoder, the Save_Data preferences wrapper, the event logger, the application's lifecycle
 * handler, UTC date conversion, notifications and the alert dialog helper. Most results are read
 * indirectly. They come from Robolectric's log capture, from its notification and dialog shadows,
 * or from a private AppArguments field that is read by reflection and turned into JSON with Gson.
 * The geocoder test installs ShadowAddressBook through @Config, and its static address list is
 * what every Geocoder in that test answers from. The time zone test restores the default zone in a
 * finally block.
 */
package com.talvitia.team.gcapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Bluetooth.BluetoothService;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Controller.MyLifecycleHandler;
import com.talvitia.team.gcapp.Logs.EventLogger;
import com.talvitia.team.gcapp.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /** The geocoder's answers: every Geocoder the app creates gives the addresses set here. */
    @Implements(Geocoder.class)
    public static class ShadowAddressBook {
        /**
         * Holds the addresses returned for any coordinates. Setting it to null makes
         * getFromLocation return null instead of a list.
         */
        static List<Address> sAddresses = new ArrayList<>(); // null: the geocoder answers null

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (sAddresses == null) return null;
            // Returns a new list of at most maxResults entries. For example, maxResults 1 with two
            // stored addresses gives only the first, and callers cannot change the stored list
            // through the result.
            return new ArrayList<>(sAddresses.subList(0, Math.min(maxResults, sAddresses.size())));
        }
    }

    private static void geocoderGives(String locality) {
        // Replaces the list with a single address in the default locale whose only field set is
        // the locality.
        ShadowAddressBook.sAddresses = new ArrayList<>();
        Address address = new Address(Locale.getDefault());
        address.setLocality(locality);
        ShadowAddressBook.sAddresses.add(address);
    }

    private JsonObject storedLocation() throws ReflectiveOperationException {
        // mCurrent_location is private, so it is read by reflection. Gson turns its fields into a
        // JsonObject, which lets the test check latitude, longitude and locality by name.
        Field field = AppArguments.class.getDeclaredField("mCurrent_location");
        field.setAccessible(true);
        return new Gson().toJsonTree(field.get(fixture.args())).getAsJsonObject();
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    @Config(shadows = ShadowAddressBook.class)
    public void locationFinderStoresEachLocationWithItsLocality() throws Exception {
        // Fine location permission is granted before updates are requested, since GPS updates from
        // LocationManager require it.
        shadowOf(fixture.host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) fixture.app().getSystemService(Context.LOCATION_SERVICE);
        // The listener is registered on the main looper, so each simulated fix is delivered only
        // when that looper is idled afterwards.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationFinder(fixture.app()), Looper.getMainLooper());

        geocoderGives("Munich");
        shadowOf(manager).simulateLocation(location(48.1374, 11.5755));
        // Idling lets the listener run, and its geocoder lookup returns Munich from the shadow
        // before the stored fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject stored = storedLocation();
        assertEquals("48.1374", stored.get("latitude").getAsString());
        assertEquals("11.5755", stored.get("longitude").getAsString());
        assertEquals("Munich", stored.get("locality").getAsString());

        geocoderGives("Berlin");
        shadowOf(manager).simulateLocation(location(52.52, 13.405));
        shadowOf(Looper.getMainLooper()).idle();
        stored = storedLocation();
        assertEquals("52.52", stored.get("latitude").getAsString());
        assertEquals("13.405", stored.get("longitude").getAsString());
        assertEquals("Berlin", stored.get("locality").getAsString());

        // no match at all: the coordinates are stored with the last known locality
        ShadowAddressBook.sAddresses = null;
        shadowOf(manager).simulateLocation(location(1.5, 2.5));
        shadowOf(Looper.getMainLooper()).idle();
        stored = storedLocation();
        assertEquals("1.5", stored.get("latitude").getAsString());
        assertEquals("Berlin", stored.get("locality").getAsString());
    }

    @Test
    public void saveDataWritesAndReadsIntegersAndStringsUnderResourceKeys() {
        // Save_Data stores each value under the string of its resource id, and the Types argument
        // chooses whether an int or a string is written and read.
        Save_Data data = new Save_Data(fixture.app(), Context.MODE_PRIVATE);
        data.Write_Data(R.string.batch_hint, 7, Types.Integer);
        data.Write_Data(R.string.variety_hint, "Skunk", Types.String);

        // A second instance reads what the first one wrote, which shows the values live in the
        // preferences file rather than in the object.
        Save_Data again = new Save_Data(fixture.app(), Context.MODE_PRIVATE);
        assertEquals(7, again.Read_Data(R.string.batch_hint, 0, Types.Integer));
        assertEquals("Skunk", again.Read_Data(R.string.variety_hint, null, Types.String));
        assertEquals("a key never written gives the default", -1, again.Read_Data(R.string.comments_hint, -1, Types.Integer));
        // stored in the file and under the key the string resources name
        assertEquals("Skunk", fixture.app().getSharedPreferences(fixture.app().getString(R.string.Default_Key_Save_Data),
                Context.MODE_PRIVATE).getString(fixture.app().getString(R.string.variety_hint), null));
    }

    private JSONObject lastEvent(String eventName) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventLogger");
        assertFalse("event logged", logs.isEmpty());
        // The newest line under the EventLogger tag must start with the event name and ": ". The
        // JSON after that prefix is parsed, for example "share: {...}" is parsed from index 7,
        // which is the name's length plus 2.
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.startsWith(eventName + ": "));
        return new JSONObject(msg.substring(eventName.length() + 2));
    }

    @Test
    public void eventLoggerMergesThePayloadIntoTheAppState() throws Exception {
        fixture.args().setUsername(AppFixture.USER);
        EventLogger logger = new EventLogger(fixture.app());

        // The payload's Username clashes with the one in the app state, and the payload value is
        // kept. SessionId still comes from the app arguments.
        logger.track("share", new JSONObject().put("shareText", "thc=12.5").put("Username", "guest"));
        JSONObject event = lastEvent("share");
        assertEquals("thc=12.5", event.getString("shareText"));
        assertEquals("the payload wins over the app state", "guest", event.getString("Username"));
        assertEquals(fixture.args().getSessionId(), event.getString("SessionId"));

        // A track call with no payload logs only the app state, so the earlier shareText does not
        // carry over.
        logger.track("open");
        event = lastEvent("open");
        assertEquals(AppFixture.USER, event.getString("Username"));
        assertFalse(event.has("shareText"));
    }

    private List<String> lifecycleLog() {
        List<String> lines = new ArrayList<>();
        // Collects the messages logged under the handler's tag, oldest first, so that tests can
        // check both whether a line is present and which line is last.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MyLifecycleHandler.TAG)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void theApplicationsLifecycleHandlerCountsEveryActivity() {
        // Two plain activities are set up, which creates, starts and resumes them, before the
        // first is paused and stopped. The created and resumed counts therefore reach 2, while the
        // paused and stopped counts reach 1.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        List<String> log = lifecycleLog();
        assertTrue(log.contains("activity created: Activity, created - 2, destroyed - 0"));
        assertTrue(log.contains("activity resumed: Activity, resumed - 2, paused - 0"));
        assertTrue(log.contains("activity paused: Activity, resumed - 2, paused - 1"));
        assertTrue(log.contains("activity stopped: Activity, started - 2, stopped - 1"));
        // With one activity still started, the handler's last line reports that the application is
        // visible.
        assertEquals("application is visible: true", log.get(log.size() - 1));

        // Once both activities are stopped and destroyed, the handler logs that the app is no
        // longer in the foreground, reports a destroyed count of 2, and ends with a line saying
        // the app is not alive.
        second.pause().stop().destroy();
        first.destroy();
        log = lifecycleLog();
        assertTrue(log.contains("application is in foreground: false"));
        assertTrue(log.contains("activity destroyed: Activity, created - 2, destroyed - 2"));
        assertEquals("application is alive: false", log.get(log.size() - 1));
    }

    @Test
    public void serverUtcTimesBecomeLocalDateAndTime() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // Worked case: 23:30:45 UTC on 15 January plus two hours is 01:30 on 16 January. The
            // date comes out as day/month/two-digit year and the time as hours:minutes.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            HashMap<String, String> local = Tools.getDateAndTimeFromUTCDate("2020-01-15T23:30:45Z");
            assertEquals("16/01/20", local.get("date"));
            assertEquals("01:30", local.get("time"));

            TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
            // Five hours before 02:10 UTC on 1 March 2020 is 21:10 on 29 February, because 2020 is
            // a leap year.
            local = Tools.getDateAndTimeFromUTCDate("2020-03-01T02:10:00Z");
            assertEquals("29/02/20", local.get("date"));
            assertEquals("21:10", local.get("time"));

            // Text that does not follow the UTC pattern yields an empty map rather than an
            // exception.
            assertTrue("unreadable text gives nothing", Tools.getDateAndTimeFromUTCDate("15/01/2020 23:30").isEmpty());
        } finally {
            // The default time zone is shared by the whole process, so it is restored even when an
            // assertion fails.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void aNotificationOpensHome() {
        Tools.showNotification("Update ready", "GC200", fixture.app());
        // The second notification replaces the first, so only one stays posted, and it carries the
        // second text.
        Tools.showNotification("Calibration done", "GC200", fixture.app());

        NotificationManager manager = (NotificationManager) fixture.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals("the newest replaces the last", 1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("GC200", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Calibration done", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, and Robolectric's shadow exposes the Intent it
        // wraps. That intent must target HomeActivity with exactly the new-task and clear-task
        // flags.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opens.getFlags());
    }

    @Test
    public void theDisconnectOptionStopsTheDeviceLink() throws Exception {
        fixture.login();
        fixture.pair();
        assertNotNull(fixture.host.service(BluetoothService.class));
        HomeActivity home = fixture.open(HomeActivity.class);

        // a plain alert only offers OK
        Tools.show_alert_dialog(home, "No internet connection!", "Error", null);
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        // With null as the last argument, the negative button is hidden. The neutral button acts
        // as OK and only dismisses the dialog, so the Bluetooth service keeps running.
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        plain.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        fixture.host.step();
        assertFalse(plain.isShowing());
        assertNotNull(fixture.host.service(BluetoothService.class));

        // Passing a label adds a negative button with that text. Pressing it dismisses the dialog
        // and also stops the BluetoothService.
        Tools.show_alert_dialog(home, "The device does not answer", "Error", "Disconnect");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disconnect", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        fixture.host.step();
        assertFalse(alert.isShowing());
        assertNull(fixture.host.service(BluetoothService.class));
    }
}
