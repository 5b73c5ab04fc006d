/*
 * Opens result links the way the system does and checks three things: WelcomeActivity takes them,
 * it stores the THC and CBD values only when both are present and numeric, and it still sends its
 * keep-alive. Each link is resolved through the package manager, so the manifest's intent filter
 * is part of what is tested.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Controller.AppArguments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WelcomeLinkTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /** Opens a result link as the system would: resolved through the manifest's VIEW filter. */
    private void openLink(String link) {
        // The BROWSABLE category is added because links opened from a browser carry it, and the
        // filter has to accept it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = fixture.app().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no screen takes " + link, info);
        // An explicit component is set from the resolution before launching, so the host starts
        // exactly the screen the filter chose.
        view.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        assertEquals(WelcomeActivity.class.getName(), info.activityInfo.name);
        fixture.host.launch(view);
    }

    private double cbd() throws ReflectiveOperationException {
        // Reads the CBD value straight from the field mExternalResultsCbd of the current
        // AppArguments.
        Field field = AppArguments.class.getDeclaredField("mExternalResultsCbd");
        field.setAccessible(true);
        return field.getDouble(fixture.args());
    }

    /** The welcome screen still does its start: the keep-alive ping goes out. */
    private void assertKeepAliveSent(String link) {
        assertTrue("keep_alive after " + link, fixture.host.runUntil(() -> fixture.server.last("KeepAlive") != null, 5000));
    }

    @Test
    public void aResultLinkStoresItsThcAndCbd() throws Exception {
        openLink("https://example.test/r?thc=12.5&cbd=0.3");
        assertEquals(12.5, fixture.args().getExternalResultsThc(), 0);
        assertEquals(0.3, cbd(), 0);
        assertKeepAliveSent("the link");
    }

    @Test
    public void aLinkMissingAValueOrWithANonNumberStoresNeither() throws Exception {
        String[] links = {
                "https://example.test/r?thc=12.5",
                "https://example.test/r?cbd=0.3",
                "https://example.test/r?thc=abc&cbd=0.3",
        };
        for (String link : links) {
            // Each link gets a fresh AppArguments and an emptied request list, so neither the
            // values nor the keep-alive left by the previous link can satisfy this link's checks.
            AppArguments.Create_New_app_argument();
            fixture.server.received.clear();
            openLink(link);
            // Reading -1000 after the link means nothing was stored. A single value, or a value
            // that does not parse, stores neither value.
            assertEquals(link, -1000, fixture.args().getExternalResultsThc(), 0);
            assertEquals(link, -1000, cbd(), 0);
            assertKeepAliveSent(link);
        }
    }
}
