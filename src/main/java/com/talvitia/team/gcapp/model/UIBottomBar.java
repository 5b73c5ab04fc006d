/*
 * Works out which bottom-bar buttons are enabled from state held in the shared AppArguments
 * instance. The flags are a snapshot taken by refresh, which the constructor calls once; after
 * that state changes, refresh must run again before the getters reflect it. The processing flag is
 * set only through its setter and refresh leaves it untouched.
 */
package com.talvitia.team.gcapp.model;

import com.talvitia.team.gcapp.Controller.AppArguments;

public class UIBottomBar
{
    private boolean homeEnabled;
    private boolean modeEnabled;
    private boolean calibrateEnabled;
    private boolean analyzeEnabled;
    private boolean retrieveEnabled;
    private boolean processing;
    private AppArguments mAppArguments;

    public UIBottomBar()
    {
        this.mAppArguments = AppArguments.getInstance();

        refresh();
    }

    public void refresh()
    {
        boolean updating = mAppArguments.isUpdating();
        boolean deviceAllowed = mAppArguments.isDeviceAllowed();
        boolean configurationAvail = mAppArguments.getCurrentConfigurationValue() != null;
        boolean calibrateAvail = mAppArguments.getCurrentCalibrateValue() != null;

        // For example, with no update running, the device allowed, a configuration set but no
        // calibrate value, home, mode, calibrate and retrieve are enabled and analyze is disabled.
        // A running update disables all five.
        homeEnabled = !updating;
        modeEnabled = !updating && deviceAllowed;
        calibrateEnabled = !updating && deviceAllowed && configurationAvail;
        analyzeEnabled = !updating && deviceAllowed && calibrateAvail;
        retrieveEnabled = !updating;
    }

    public void setProcessing(boolean processing)
    {
        this.processing = processing;
    }

    public boolean isHomeEnabled()
    {
        return homeEnabled;
    }

    public boolean isModeEnabled()
    {
        return modeEnabled;
    }

    public boolean isCalibrateEnabled()
    {
        return calibrateEnabled;
    }

    public boolean isAnalyzeEnabled()
    {
        return analyzeEnabled;
    }

    public boolean isRetrieveEnabled()
    {
        return retrieveEnabled;
    }

    public boolean getProcessing()
    {
        return processing;
    }
}
