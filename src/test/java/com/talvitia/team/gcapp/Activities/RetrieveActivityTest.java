package com.talvitia.team.gcapp.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

/** Examinations sent through the app's "examination" command, then listed by RetrieveActivity. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveActivityTest {

    @Rule
    public AppFixture fixture = new AppFixture();

    /** Sends one examination whose spectra have the given mean absorbance, and waits for the server's values. */
    private void sendExamination(double mean) {
        AbsorbanceResponse[] absorbances = new AbsorbanceResponse[2];
        for (int i = 0; i < absorbances.length; i++) {
            absorbances[i] = new AbsorbanceResponse();
            absorbances[i].AbsorbanceValues = new double[]{mean - 0.05, mean, mean + 0.05};
            absorbances[i].Y_Coordinate = 15000 + 1000 * i;
            absorbances[i].Timestamp = "2024-05-01 10:00:00.000";
        }
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", AppFixture.SERIAL);
        bundle.putInt("selectedMode", 0);
        bundle.putSerializable("absorbances", absorbances);
        bundle.putString("variety", "Kush");
        bundle.putDouble("averageDistance", 15500);
        fixture.args().setSampleMainAttributes(null);
        Tools.sendMessageToServer(fixture.app(), "examination", bundle);
        assertTrue("no examination result", fixture.host.runUntil(
                () -> fixture.args().getSampleMainAttributes() != null && !fixture.args().getPendingTransaction(), 10000));
    }

    /** Logs in and sends one examination per mean absorbance. */
    private void loginAndSend(double... means) {
        fixture.login();
        for (double mean : means) sendExamination(mean);
    }

    /** The rows the results list shows once the server answered: no, THC, CBD, Wa, CBG. */
    private String[][] rows(RetrieveActivity retrieve) {
        ListView list = retrieve.findViewById(R.id.results_list);
        assertTrue("no results listed", fixture.host.runUntil(() -> list.getAdapter() != null, 10000));
        ListAdapter adapter = list.getAdapter();
        String[][] rows = new String[adapter.getCount()][];
        int[] ids = {R.id.no_tv, R.id.thc_tv, R.id.cbd_tv, R.id.wa_tv, R.id.cbg_tv};
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            rows[i] = new String[ids.length];
            for (int j = 0; j < ids.length; j++) rows[i][j] = ((TextView) row.findViewById(ids[j])).getText().toString();
        }
        return rows;
    }

    @Test
    public void retrieveListsTheTwoExaminationsSent() {
        // server values: mean 0.2 -> THC 11.6, CBD 0.8, Wa 0.47, CBG 0.32; mean 3.2 -> 35.6, 5.3, 0.77, 2.12
        loginAndSend(0.2, 3.2);
        HomeActivity home = fixture.open(HomeActivity.class);
        home.binding.contentArea.getChildAt(4).performClick(); // the Retrieve item
        String[][] rows = rows(fixture.waitFor(RetrieveActivity.class, 2000));

        assertEquals(3, rows.length);
        assertArrayEquals(new String[]{"No", "THC", "CBD", "Wa", "CBG"}, rows[0]);
        assertArrayEquals(new String[]{"1", "11.6%", "< 1.0%", "0.5", "< 2.0%"}, rows[1]);
        assertArrayEquals(new String[]{"2", "35.6%", "5.3%", "0.8", "2.1%"}, rows[2]);

        // with the server gone, a new visit lists nothing rather than the last answer
        fixture.server.stop();
        RetrieveActivity again = fixture.open(RetrieveActivity.class);
        assertTrue(fixture.host.runUntil(() -> "please check your network connection".equals(ShadowToast.getTextOfLatestToast()), 5000));
        fixture.host.step();
        assertNull(((ListView) again.findViewById(R.id.results_list)).getAdapter());
    }

    @Test
    public void eachCustomerLevelShowsItsOwnLimits() throws Exception {
        // mean -0.12 -> THC 9.04, CBD 0.32, Wa 0.44, CBG 0.13; mean -1.23 -> THC 0.16, CBD and CBG below zero, Wa 0.33
        loginAndSend(-0.12, -1.23);
        String[][] level1 = rows(fixture.open(RetrieveActivity.class));
        assertArrayEquals(new String[]{"1", "9.0%", "< 1.0%", "0.4", "< 2.0%"}, level1[1]);
        assertArrayEquals(new String[]{"2", "< 1.0%", "-", "0.3", "-"}, level1[2]);

        // the same examinations for a level "0" account, whose server issues its token with that level
        ServerStandIn levelZero = new ServerStandIn(AppFixture.USER, AppFixture.PASSWORD, "0", "2.2.5");
        levelZero.start();
        try {
            Consts.SERVER_URL = levelZero.url();
            loginAndSend(-0.12, -1.23);
            String[][] level0 = rows(fixture.open(RetrieveActivity.class));
            assertEquals("0", fixture.args().getCustomerLevel());
            assertArrayEquals(new String[]{"1", "9.0%", "0.3%", "0.4", "< 2.0%"}, level0[1]);
            assertArrayEquals(new String[]{"2", "< 0.2%", "-", "0.3", "-"}, level0[2]);
        } finally {
            levelZero.stop();
        }
    }
}
