/*
 * Tests HomeActivity's five menu items under Robolectric, with AppArguments set directly instead
 * of through a server or device. One test gives the app a device, a configuration and a
 * calibration, then clicks each item and checks which activity it started. The other test adds
 * those conditions one at a time and resends the "ui_update" local broadcast after each change.
 * After each broadcast it checks the enabled state of the items, ending with a software update
 * that disables all of them.
 */
package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ConfigurationAttributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Index i must match child i of contentArea, because eachItemOpensItsScreen checks the click
     * on child i against SCREENS[i]; reorder both together.
     */
    private static final Class<?>[] SCREENS = {PairActivity.class, ModeActivity.class,
            AnalyzeDetailsActivity.class, AnalyzeFlowerInsertActivity.class, RetrieveActivity.class};

    private AppArguments mAppArguments;

    @Before
    public void setUp() {
        // mAppArguments is taken only after Create_New_app_argument, so it is the instance that
        // call leaves in place.
        AppArguments.Create_New_app_argument();
        mAppArguments = AppArguments.getInstance();
    }

    private HomeActivity openHome() {
        // setup() drives the activity through create, start and resume, and idling the main looper
        // then runs its posted work, so the views show the current state before any assertion.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Enabled state of the five items in screen order: pair, mode, calibrate, analyze, retrieve. */
    private boolean[] enabled(HomeActivity home) {
        // Reads exactly five children; if contentArea had fewer, getChildAt would return null and
        // isEnabled would throw.
        boolean[] result = new boolean[5];
        for (int i = 0; i < 5; i++) {
            result[i] = home.binding.contentArea.getChildAt(i).isEnabled();
        }
        return result;
    }

    private void uiUpdate(HomeActivity home) {
        // LocalBroadcastManager.sendBroadcast only posts the delivery to the main looper, so
        // without the idle below the enabled states read next would still be the old ones.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("ui_update"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachItemOpensItsScreen() {
        // All three conditions are set so that every item is enabled, as the progression in the
        // next test shows.
        mAppArguments.setDeviceAllowed(true);
        mAppArguments.setCurrentConfigurationValue(new ConfigurationAttributes(null, null, null, null, null, null, null, null, null));
        mAppArguments.setCurrentCalibrateValue(CalibrationType.bud);
        HomeActivity home = openHome();

        for (int i = 0; i < SCREENS.length; i++) {
            View item = home.binding.contentArea.getChildAt(i);
            item.performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // activity started by its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void itemsFollowTheBottomBarRulesOnEachUiUpdate() {
        // With fresh AppArguments and no broadcast yet, the state comes from opening the screen
        // alone.
        HomeActivity home = openHome();
        // no device yet: pair and retrieve only
        assertArrayEquals(new boolean[]{true, false, false, false, true}, enabled(home));

        // Each step adds one condition and keeps the earlier ones: device allowed opens Mode, a
        // configuration opens calibrate, a calibration opens analyze.
        mAppArguments.setDeviceAllowed(true);
        uiUpdate(home);
        assertArrayEquals(new boolean[]{true, true, false, false, true}, enabled(home));

        mAppArguments.setCurrentConfigurationValue(new ConfigurationAttributes(null, null, null, null, null, null, null, null, null));
        uiUpdate(home);
        assertArrayEquals(new boolean[]{true, true, true, false, true}, enabled(home));

        mAppArguments.setCurrentCalibrateValue(CalibrationType.bud);
        uiUpdate(home);
        assertArrayEquals(new boolean[]{true, true, true, true, true}, enabled(home));

        // a software update blocks every item
        mAppArguments.setUpdating(true);
        // The update flag overrides all the conditions above, which are still set at this point.
        uiUpdate(home);
        assertArrayEquals(new boolean[]{false, false, false, false, false}, enabled(home));
    }
}
