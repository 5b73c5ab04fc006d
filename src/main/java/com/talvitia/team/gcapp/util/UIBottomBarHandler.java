/*
 * Routes bottom-bar taps either to a listener callback or to an activity launch through
 * Tools.goToActivity. Which one happens depends on the constructor used to build the handler. Each
 * tap method first compares its screen id with currentScreen and returns early on a match, except
 * onInProcessClick. The View argument is never read.
 */
package com.talvitia.team.gcapp.util;

import android.content.Context;
import android.view.View;

import com.talvitia.team.gcapp.Activities.AnalyzeDetailsActivity;
import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Activities.ModeActivity;
import com.talvitia.team.gcapp.Activities.RetrieveActivity;

public class UIBottomBarHandler
{

    /**
     * These screen ids are compared with currentScreen so that tapping the button for the screen
     * already shown does nothing.
     */
    public static  final int PAIR_SCREEN        = 0;
    public static  final int MODE_SCREEN        = 1;
    public static  final int CALIBRATE_SCREEN   = 2;
    public static  final int ANALYZE_SCREEN     = 3;
    public static  final int RETRIEVE_SCREEN    = 4;
    public static  final int SOFTWARE_UPDATE_SCREEN      = 5;

    private int currentScreen;
    private Context mContext = null;
    private UIBottomBarHandlerListener mListener = null;


    /**
     * Taps from a handler built here launch activities; mListener stays null, so no callbacks
     * fire.
     */
    public UIBottomBarHandler(int currentScreen,  Context context)
    {
        mContext = context;
        this.currentScreen = currentScreen;
    }

    /**
     * Taps from a handler built here only call back; mContext stays null, so no activity is
     * launched.
     */
    public UIBottomBarHandler(int currentScreen, UIBottomBarHandlerListener listener)
    {
        mListener = listener;
        this.currentScreen = currentScreen;
    }

    /**
     * This method has no currentScreen check, so it acts on every tap.
     */
    public void onInProcessClick(View view)
    {
        if (mListener != null)
            mListener.onInProcessClick();
        if (mContext != null) {
                Tools.goToActivity(mContext, HomeActivity.class);
            
        }

    }

    public void onModeClick(View view)
    {
        // For example, with a handler built with MODE_SCREEN, a Mode tap returns here and nothing
        // happens.
        if (currentScreen == MODE_SCREEN)
            return;

        if (mListener != null)
            mListener.onModeClick();
        if (mContext != null) {
                Tools.goToActivity(mContext, ModeActivity.class);
            
        }
    }

    public void onCalibrateClick(View view)
    {
        if (currentScreen == CALIBRATE_SCREEN)
            return;

        if (mListener != null)
            mListener.onCalibrateClick();
        if (mContext != null) {
                Tools.goToActivity(mContext, AnalyzeDetailsActivity.class);
            
        }
    }

    public void onAnalyzeClick(View view)
    {
        if (currentScreen == ANALYZE_SCREEN)
            return;

        if (mListener != null)
            mListener.onAnalyzeClick();
        if (mContext != null) {
                Tools.goToActivity(mContext, AnalyzeDetailsActivity.class);
            
        }
    }

    public void onRetrieveClick(View view)
    {
        if (currentScreen == RETRIEVE_SCREEN)
            return;

        if (mListener != null)
            mListener.onRetrieveClick();
        if (mContext != null) {
                Tools.goToActivity(mContext, RetrieveActivity.class);

            
        }
    }


    /**
     * This triggers analyze from code, skipping the currentScreen check, so it still fires when
     * currentScreen is ANALYZE_SCREEN.
     */
    public void clickAnalyze()
    {

        if (mListener != null)
            mListener.onAnalyzeClick();
        if (mContext != null) {
                Tools.goToActivity(mContext, AnalyzeDetailsActivity.class);


            
        }
    }

       
    
}
