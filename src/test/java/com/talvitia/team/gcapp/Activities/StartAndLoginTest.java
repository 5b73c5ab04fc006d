/*
 * Starts the app from its launcher intent and logs in through the screens themselves, then checks
 * what each step leaves behind: the in-memory AppArguments, the "gemmacert_shared_prefs"
 * preferences, and the Authorization header of later requests. The second test resets AppArguments
 * between launches, so only the saved preferences can carry a login across a restart. It also
 * shifts the saved login time back to test the age limit.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start from the launcher and log in, through WelcomeActivity, LoginActivity, TransactionManager and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public AppFixture fixture = new AppFixture();

    private SharedPreferences prefs() {
        return fixture.app().getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Fills both fields, using the fixture's user name, and presses login; the answer arrives
     * asynchronously, so callers must run the host afterwards.
     */
    private static void typeAndClickLogin(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.username_text)).setText(AppFixture.USER);
        ((EditText) login.findViewById(R.id.password_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void fromTheLauncherAWrongPasswordStaysOnLoginAndTheRightOneReachesHome() {
        fixture.host.launch(fixture.launcherIntent());
        // Right after launch the welcome screen is on top; it moves on to login by itself.
        assertEquals(WelcomeActivity.class, fixture.host.current().getClass());
        LoginActivity login = fixture.waitFor(LoginActivity.class, 5000);
        // keep_alive went out without a token, so the server refused it
        assertNull(fixture.server.last("KeepAlive").authorization);

        typeAndClickLogin(login, "wrong");
        TextView message = login.findViewById(R.id.message_text);
        fixture.host.runUntil(() -> message.getText().length() > 0, 10000);
        // The extra 500 ms lets any late screen change happen before the check that login is still
        // on top.
        fixture.host.run(500);
        assertEquals("Login failed", message.getText().toString());
        assertSame(login, fixture.host.current());
        // A refused login leaves no token, either in memory or in the preferences.
        assertNull(fixture.args().getAuthToken());
        assertNull(prefs().getString("access_token", null));

        typeAndClickLogin(login, AppFixture.PASSWORD);
        HomeActivity home = fixture.waitFor(HomeActivity.class, 10000);
        assertEquals(AppFixture.PASSWORD, fixture.server.last("Token").json.get("password").getAsString());
        String token = fixture.args().getAuthToken();
        assertNotNull(token);
        assertEquals(AppFixture.USER, fixture.args().getUsername());
        // "2.2.5" and level "1" are the values the fixture gave the server, so matching them shows
        // the login answer was parsed.
        assertEquals("2.2.5", fixture.args().getServerVersion());
        assertEquals("1", fixture.args().getCustomerLevel());
        assertEquals(token, prefs().getString("access_token", null));
        assertEquals("1", prefs().getString("customer_level", null));
        assertNotNull(prefs().getAll().get("last_login_timestamp"));

        // the next request that needs the token carries it and is answered
        home.binding.contentArea.getChildAt(4).performClick(); // the Retrieve item
        RetrieveActivity retrieve = fixture.waitFor(RetrieveActivity.class, 2000);
        ListView list = retrieve.findViewById(R.id.results_list);
        // The adapter is set only once results are shown, which proves the authenticated request
        // was answered.
        assertTrue(fixture.host.runUntil(() -> list.getAdapter() != null, 10000));
        assertEquals("Bearer " + token, fixture.server.last("RetrievalResults").authorization);
        fixture.host.run(500);
        // Retrieve is still on top after a pause, so the authenticated request did not send the
        // user back to login.
        assertSame(retrieve, fixture.host.current());
    }

    @Test
    public void savedLoginIsRestoredAtStartOnlyWithinAWeek() {
        fixture.login();
        String token = prefs().getString("access_token", null);
        // the app's own clock, as TransactionManager stamped the login
        long loggedInAt = prefs().getLong("last_login_timestamp", 0);

        // a fresh start six days later: restored, keep_alive carries the token, Home opens
        AppArguments.Create_New_app_argument();
        // Six days back is 6 × 86,400,000 = 518,400,000 ms before the real login, which is still
        // under a week.
        prefs().edit().putLong("last_login_timestamp", loggedInAt - 6 * DAY).commit();
        fixture.host.launch(fixture.launcherIntent());
        fixture.waitFor(HomeActivity.class, 5000);
        assertEquals("Bearer " + token, fixture.server.last("KeepAlive").authorization);
        assertEquals(token, fixture.args().getAuthToken());
        assertEquals("1", fixture.args().getCustomerLevel());

        // eight days old: not restored, keep_alive is refused, Login opens
        AppArguments.Create_New_app_argument();
        // Eight days back puts the login past the limit, so the start must not restore it.
        prefs().edit().putLong("last_login_timestamp", loggedInAt - 8 * DAY).commit();
        fixture.host.launch(fixture.launcherIntent());
        fixture.waitFor(LoginActivity.class, 5000);
        assertNull(fixture.server.last("KeepAlive").authorization);
        assertNull(fixture.args().getAuthToken());
    }
}
