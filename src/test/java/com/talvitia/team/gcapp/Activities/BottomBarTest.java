package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ConfigurationAttributes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    /** The bar's buttons in screen order: in-process (home), mode, calibrate, analyze, retrieve. */
    private static final int[] BUTTONS = {R.id.bottom_bar_inprocess, R.id.bottom_bar_mode,
            R.id.bottom_bar_calibrate, R.id.bottom_bar_analyze, R.id.bottom_bar_retrieve};

    private AppArguments mAppArguments;

    @Before
    public void setUp() {
        AppArguments.Create_New_app_argument();
        mAppArguments = AppArguments.getInstance();
    }

    private void everythingReady() {
        mAppArguments.setDeviceAllowed(true);
        mAppArguments.setCurrentConfigurationValue(new ConfigurationAttributes(null, null, null, null, null, null, null, null, null));
        mAppArguments.setCurrentCalibrateValue(CalibrationType.bud);
    }

    private <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // what the screen starts by itself (Pair asks to switch Bluetooth on) is not the bar's
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    private boolean[] enabled(Activity screen) {
        boolean[] result = new boolean[BUTTONS.length];
        for (int i = 0; i < BUTTONS.length; i++) result[i] = screen.findViewById(BUTTONS[i]).isEnabled();
        return result;
    }

    /** Clicks each button as a user can (enabled and shown) and returns the screen each one opens, null for none. */
    private Class<?>[] targets(Activity screen) {
        Class<?>[] result = new Class<?>[BUTTONS.length];
        for (int i = 0; i < BUTTONS.length; i++) {
            View button = screen.findViewById(BUTTONS[i]);
            if (button.getVisibility() != View.VISIBLE) continue;
            shadowOf(button).checkedPerformClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            try {
                result[i] = started == null ? null : Class.forName(started.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return result;
    }

    @Test
    public void controllerBarNavigatesAndFollowsTheRules() {
        everythingReady();
        assertArrayEquals(new Class<?>[]{HomeActivity.class, null, AnalyzeDetailsActivity.class,
                AnalyzeFlowerInsertActivity.class, RetrieveActivity.class}, targets(open(ModeActivity.class)));
        assertArrayEquals(new Class<?>[]{HomeActivity.class, ModeActivity.class, AnalyzeDetailsActivity.class,
                AnalyzeFlowerInsertActivity.class, RetrieveActivity.class}, targets(open(PairActivity.class)));
        // Retrieve loads results at once: the in-process animation replaces the home button meanwhile
        RetrieveActivity retrieve = open(RetrieveActivity.class);
        assertEquals(View.VISIBLE, retrieve.findViewById(R.id.bottom_bar_inprocess_animation).getVisibility());
        assertArrayEquals(new Class<?>[]{null, ModeActivity.class, AnalyzeDetailsActivity.class,
                AnalyzeFlowerInsertActivity.class, null}, targets(retrieve));

        // the rules, read when the screen opens; home and retrieve are always on
        AppArguments.Create_New_app_argument();
        mAppArguments = AppArguments.getInstance();
        assertArrayEquals(new boolean[]{true, false, false, false, true}, enabled(open(ModeActivity.class)));
        mAppArguments.setDeviceAllowed(true);
        mAppArguments.setCurrentCalibrateValue(CalibrationType.bud);
        assertArrayEquals("analyze needs a calibration, calibrate a configuration",
                new boolean[]{true, true, false, true, true}, enabled(open(PairActivity.class)));
        mAppArguments.setCurrentCalibrateValue(null);
        mAppArguments.setCurrentConfigurationValue(new ConfigurationAttributes(null, null, null, null, null, null, null, null, null));
        assertArrayEquals(new boolean[]{true, true, true, false, true}, enabled(open(ModeActivity.class)));
        everythingReady();
        mAppArguments.setUpdating(true);
        assertArrayEquals(new boolean[]{true, false, false, false, true}, enabled(open(ModeActivity.class)));
    }

    @Test
    public void boundBarNavigatesAndFollowsTheRules() {
        everythingReady();
        // while an analysis has no result the bar has no data or handler: nothing can be used
        assertArrayEquals(new boolean[5], enabled(open(AnalyzeActivity.class)));

        // a finished analysis: the bar comes up with the rules and the Analyze screen's handler
        mAppArguments.setMainAttributes(new String[]{"THC_TOTAL", "CBD_TOTAL", "WATER_CONTENT", "WATER_ACTIVITY", "CBG_TOTAL"});
        mAppArguments.setSampleMainAttributes(new double[]{18.6, 0.3, 11, 0.6, 1.1});
        AnalyzeActivity analyze = open(AnalyzeActivity.class);
        assertArrayEquals(new boolean[]{true, true, true, true, true}, enabled(analyze));
        assertArrayEquals(new Class<?>[]{HomeActivity.class, ModeActivity.class, AnalyzeDetailsActivity.class,
                null, RetrieveActivity.class}, targets(analyze));

        // an update running locks the whole bar on the update screen
        mAppArguments.setUpdating(true);
        assertArrayEquals(new boolean[5], enabled(open(SoftwareUpdateActivity.class)));
    }
}
