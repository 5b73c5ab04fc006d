/*
 * Callbacks a UIBottomBarHandler invokes, one per bottom-bar button, instead of launching
 * activities.
 */
package com.talvitia.team.gcapp.util;

public interface UIBottomBarHandlerListener {
    public void onInProcessClick();
    public void onModeClick();
    public void onCalibrateClick();
    public void onAnalyzeClick();
    public void onRetrieveClick();

}
