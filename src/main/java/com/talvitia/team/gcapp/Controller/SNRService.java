/*
 * An IntentService that drives a repeated measuring loop on the device. It registers a receiver
 * for "ui_update" local broadcasts, seeds AppArguments with a test sample, fresh health data and
 * analysis phase 0, then sends "s1". Each later broadcast calls nextRound when no transaction is
 * pending, and nextRound sends one batch of commands chosen by counter and stabilityCounter.
 * SettingsActivity.IS_NEW_FLOW stays false for the whole loop. After the final batch the receiver
 * unregisters itself and the flag returns to true.
 */
package com.talvitia.team.gcapp.Controller;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Activities.SettingsActivity;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.model.GC200Health;
import com.talvitia.team.gcapp.model.Sample;
import com.talvitia.team.gcapp.util.Tools;

import java.util.Calendar;

public class SNRService extends IntentService {

    private static String TAG = "Transaction:SNRService";
    private Context context;
    /**
     * Rounds sent in the current pass. A pass ends when this reaches 12.
     */
    private int counter;
    /**
     * Passes completed so far. The loop finishes on the pass after this reaches 1.
     */
    private int stabilityCounter;

    public SNRService() {
        super("SNRService Start");
        Log.d(TAG, "starting!!!");
        counter = 0;
        stabilityCounter = 0;
        context = this;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Reset on every intent as well as in the constructor, so a second start of the same
        // instance begins from round zero.
        counter = 0;
        stabilityCounter = 0;
        SettingsActivity.IS_NEW_FLOW = false;
        AppArguments.getInstance().setFirstSNR(true);
        final TransactionManagerReceiver transactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                // Rounds advance only while AppArguments reports no pending transaction. A
                // broadcast that arrives during a transaction is dropped, not queued.
                if (!AppArguments.getInstance().getPendingTransaction()) {
                    nextRound(context, this);
                }
            }
        };
        // Registered before "s1" is sent, so a broadcast following that command cannot arrive
        // before the receiver exists.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(transactionManagerReceiver,
                        new IntentFilter("ui_update"));
        AppArguments.getInstance().setComments("This is a measure for SNR");
        AppArguments.getInstance().setCurrentSample(new Sample(Calendar.getInstance().getTime().toString(), "", "", "", "This is test for the looping"));
        AppArguments.getInstance().setCurrentDeviceHealth(new GC200Health());
        AppArguments.getInstance().setAnalysisPhase(0);
        AppArguments.getInstance().setProgressScore(null);
        Tools.sendMessageToDevice(context, "s1", new Bundle());
    }

    private void nextRound(Context context, TransactionManagerReceiver transactionManagerReceiver) {
        Log.d(TAG, "Counter: " + counter);
        Log.d(TAG, "Stability counter: " + stabilityCounter);
        // Trace: in the first pass, calls 1 to 11 send "hm" and "ca". Call 12 sees counter=12,
        // resets it to 0, raises stabilityCounter to 1 and sends "hm","lo","tt". The second pass
        // sends 11 more "hm","ca" rounds, and its 12th call falls to the final branch, giving 22
        // measuring rounds in all.
        counter++;
        if (counter < 12) {
            Tools.sendMessageToDevice(context, "hm", new Bundle());
            Tools.sendMessageToDevice(context, "ca", new Bundle());
        } else if (stabilityCounter < 1) {
            counter = 0;
            stabilityCounter++;
            Tools.sendMessageToDevice(context, "hm", new Bundle());
            Tools.sendMessageToDevice(context, "lo", new Bundle());
            Tools.sendMessageToDevice(context, "tt", new Bundle());
        } else {
            // Unregistering stops broadcasts from driving further rounds. Both counters are reset
            // so a later run starts clean.
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(transactionManagerReceiver);
            counter = 0;
            stabilityCounter = 0;
            Tools.sendMessageToDevice(context, "hm", new Bundle());
            Tools.sendMessageToDevice(context, "bs", new Bundle());
            Tools.sendMessageToDevice(context, "wo", new Bundle());
            SettingsActivity.IS_NEW_FLOW = true;
        }
    }
}
