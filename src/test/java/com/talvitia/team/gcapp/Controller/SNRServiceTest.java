package com.talvitia.team.gcapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.talvitia.team.gcapp.Activities.SettingsActivity;
import com.talvitia.team.gcapp.AppFixture;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SNRServiceTest {

    @Rule
    public AppFixture fx = new AppFixture();

    private static List<String> times(int n, String... commands) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.addAll(Arrays.asList(commands));
        return list;
    }

    @Test
    public void loopRunsItsRoundsThroughTheDeviceThenRestoresTheNewFlow() throws Exception {
        fx.login();
        DeviceStandIn device = fx.pair();
        fx.selectMode(0);
        final int start = device.getReceivedCommands().size();

        // nothing in the app starts it: started as Android would start it from an Intent
        fx.app().startService(new Intent(fx.app(), SNRService.class));
        fx.host.runUntil(() -> !SettingsActivity.IS_NEW_FLOW, 2000);
        assertTrue("the loop runs in the old flow", fx.host.runUntil(() -> SettingsActivity.IS_NEW_FLOW, 60000));
        fx.host.run(300);

        // s1 scans every location (examination, then dl/bs/wo); each ca round ends with bs/wo;
        // the stability round reads the temperature, which leads to a ca
        List<String> expected = new ArrayList<>(Arrays.asList("s1", "dl", "bs", "wo"));
        expected.addAll(times(11, "hm", "ca", "bs", "wo"));
        expected.addAll(Arrays.asList("hm", "lo", "tt", "ca", "bs", "wo"));
        expected.addAll(times(11, "hm", "ca", "bs", "wo"));
        expected.addAll(Arrays.asList("hm", "bs", "wo"));
        List<String> commands = device.getReceivedCommands();
        assertEquals(expected, commands.subList(start, commands.size()));
        assertEquals("This is a measure for SNR", fx.server.last("ExaminationSpectra").json.get("Comment").getAsString());

        // once ended, a later UI update starts no further round
        Tools.sendMessageToServer(fx.app(), "keep_alive", new Bundle());
        fx.host.runUntil(() -> !fx.args().getPendingTransaction(), 3000);
        fx.host.run(300);
        assertEquals(expected.size(), device.getReceivedCommands().size() - start);
    }
}
