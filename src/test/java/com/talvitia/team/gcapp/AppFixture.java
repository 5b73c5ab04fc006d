package com.talvitia.team.gcapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvitia.team.gcapp.Activities.WelcomeActivity;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.util.Tools;

import org.junit.rules.ExternalResource;

import standin.DeviceStandIn;
import standin.Host;
import standin.ServerStandIn;

/**
 * The world a job test runs in: the server stand-in on loopback (Consts pointed at it), the host that runs
 * the app's services and activities, and, on demand, a logged-in user and a paired GC200 device.
 * Use as a JUnit @Rule inside a Robolectric test.
 */
public class AppFixture extends ExternalResource {
    public static final String USER = "grower";
    public static final String PASSWORD = "secret";
    public static final int SERIAL = 1234;
    public static final String MAC = "00:11:22:33:44:55";

    public final String customerLevel;
    public ServerStandIn server;
    public Host host;
    public DeviceStandIn device;

    public AppFixture() {
        this("1");
    }

    public AppFixture(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    @Override
    protected void before() throws Throwable {
        server = new ServerStandIn(USER, PASSWORD, customerLevel, "2.2.5");
        server.start();
        Consts.SERVER_URL = server.url();
        host = new Host();
    }

    @Override
    protected void after() {
        if (device != null) device.stop();
        server.stop();
    }

    public AppArguments args() {
        return AppArguments.getInstance();
    }

    public Context app() {
        return host.app;
    }

    /** Logs in through the app's own "token" command, as LoginActivity does. */
    public void login() {
        Bundle bundle = new Bundle();
        bundle.putString("username", USER);
        bundle.putString("password", PASSWORD);
        Tools.sendMessageToServer(host.app, "token", bundle);
        if (!host.runUntil(() -> args().getAuthToken() != null && !args().getPendingTransaction(), 10000)) {
            throw new AssertionError("login did not complete");
        }
    }

    /** A bonded GC200 device stand-in, started, ready for the app to connect. */
    public DeviceStandIn device() throws Exception {
        if (device == null) {
            device = new DeviceStandIn(SERIAL, MAC);
            device.bond();
            device.start();
        }
        return device;
    }

    /** Pairs through the app's "start" command (as PairActivity sends it) and runs the chain until the device is current and the transaction is done. */
    public DeviceStandIn pair() throws Exception {
        device();
        Bundle bundle = new Bundle();
        bundle.putString("macAddress", MAC);
        Tools.sendMessageToDevice(host.app, "start", bundle);
        if (!host.runUntil(() -> args().getCurrentDevice() != null && !args().getPendingTransaction(), 20000)) {
            throw new AssertionError("pairing did not complete; device got " + device.getReceivedCommands());
        }
        return device;
    }

    /** Selects a mode (0 flower, 1 extract, 2 ground) as ModeActivity does: the "mode" command, run until the device took the configuration. */
    public void selectMode(int mode) {
        args().setSelectedMode(mode);
        args().setCurrentConfigurationValue(null);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putInt("deviceID", args().getCurrentDevice().getID());
        Tools.sendMessageToServer(host.app, "mode", bundle);
        if (!host.runUntil(() -> args().getCurrentConfigurationValue() != null && !args().getPendingTransaction(), 10000)) {
            throw new AssertionError("mode " + mode + " was not selected");
        }
    }

    /** Opens a screen as the app's own Tools.goToActivity would, and returns it once the host has shown it. */
    public <T extends Activity> T open(Class<T> screen) {
        host.launch(new Intent(host.app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.step();
        return screen.cast(host.current());
    }

    /** Runs until the top screen is of the given class. */
    public <T extends Activity> T waitFor(Class<T> screen, long maxMillis) {
        host.runUntil(() -> screen.isInstance(host.current()), maxMillis);
        Activity top = host.current();
        if (!screen.isInstance(top)) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but top is "
                    + (top == null ? "none" : top.getClass().getSimpleName()));
        }
        return screen.cast(top);
    }

    public Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(host.app, WelcomeActivity.class);
    }
}
