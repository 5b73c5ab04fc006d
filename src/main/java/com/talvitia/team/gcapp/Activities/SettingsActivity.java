package com.talvitia.team.gcapp.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the flow switch. IS_NEW_FLOW is true unless the device configuration lacks the image
 * positions (TransactionManager) or an SNR loop is running (SNRService).
 */
public class SettingsActivity extends AppCompatActivity {

    public static boolean IS_NEW_FLOW = true;
}
