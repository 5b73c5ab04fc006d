/*
 * Checks how the alerts the server attaches to its answers (code, level, message) change the app's
 * state, and which popup each opens with which title. Each case sets the next answer for one
 * endpoint, makes the app call it, then waits for the popup and closes it with its button. The
 * popups appear only after a delay, so the waits are sized around about 3 s.
 */
package com.talvitia.team.gcapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Activities.Popups.GeneralServerPopupActivity;
import com.talvitia.team.gcapp.Activities.Popups.SoftwareUpdatePopupActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alerts the server adds to its answers (ServerManager.handleServerAlert) and the popups they open. */
@RunWith(RobolectricTestRunner.class)
public class ServerAlertTest {

    @Rule
    public AppFixture fx = new AppFixture();

    @Test
    public void builtInTestAnswerBarsTheDeviceAndOpensItsPopup() throws Exception {
        fx.login();
        // the server judges the device's built-in test results, sent while pairing
        fx.server.setNextAnswer("Bit", 9, 1, "Lamp current out of range");
        fx.pair();
        assertFalse(fx.args().isDeviceAllowed());

        // the popup comes about 3 s after the answer
        fx.host.run(2500);
        // At 2.5 s the popup must not be up yet.
        assertFalse(fx.host.current() instanceof GeneralServerPopupActivity);
        closePopup(GeneralServerPopupActivity.class, "Built in test", "Lamp current out of range", R.id.popup_ok);
        assertFalse(fx.args().isDeviceAllowed());
    }

    @Test
    public void updateAndOtherMessagesOpenTheirPopups() throws Exception {
        fx.login();
        fx.pair();
        Activity home = fx.open(HomeActivity.class);

        // Code 4 at level 1 marks the device outdated and titles the popup "Recommended".
        keepAliveAnswered(4, 1, "Version 2.3 is available");
        assertTrue(fx.args().getCurrentDevice().getOutdated());
        closePopup(SoftwareUpdatePopupActivity.class, "Software Update Recommended", "Version 2.3 is available", R.id.popup_close);

        // The flag is reset so the next case shows whether level 2 sets it again; it does not.
        fx.args().getCurrentDevice().setOutdated(false);
        keepAliveAnswered(4, 2, "Version 2.3 is required");
        assertFalse(fx.args().getCurrentDevice().getOutdated());
        closePopup(SoftwareUpdatePopupActivity.class, "Software Update Required", "Version 2.3 is required", R.id.popup_close);

        // Code 0 with a message is a plain system message and leaves the device allowed.
        keepAliveAnswered(0, 0, "Maintenance tonight");
        closePopup(GeneralServerPopupActivity.class, "System Message", "Maintenance tonight", R.id.popup_ok);
        assertTrue(fx.args().isDeviceAllowed());

        // an empty message opens nothing
        keepAliveAnswered(0, 0, "");
        // 3.5 s is past the usual popup delay, so any popup would be on top by now.
        fx.host.run(3500);
        assertSame(home, fx.host.current());
    }

    /** Sends a keep-alive as the start screen does, the server answering with this alert. */
    private void keepAliveAnswered(int code, int level, String message) {
        fx.server.setNextAnswer("KeepAlive", code, level, message);
        // Counting first lets the wait tell this keep-alive apart from earlier requests; waiting
        // for the transaction to end ensures the alert has been handled.
        int before = fx.server.received.size();
        Tools.sendMessageToServer(fx.app(), "keep_alive", new Bundle());
        assertTrue(fx.host.runUntil(() -> fx.server.received.size() > before && !fx.args().getPendingTransaction(), 3000));
    }

    private void closePopup(Class<? extends Activity> popupClass, String title, String message, int button) {
        Activity popup = fx.waitFor(popupClass, 4000);
        assertEquals(title, ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(message, ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        popup.findViewById(button).performClick();
        // One host step lets the click's finish take effect before the check that the popup is
        // finishing.
        fx.host.step();
        assertTrue(popup.isFinishing());
    }
}
