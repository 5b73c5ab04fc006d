/*
 * Refreshes a subclass's UI on every broadcast it receives, whatever the context or intent.
 */
package com.talvitia.team.gcapp.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class TransactionManagerReceiver extends BroadcastReceiver {

    private static String TAG = "TransactionManagerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        onUpdateUI();
    }

    /**
     * Called once per broadcast; the intent and its extras are not passed on.
     */
    protected abstract void onUpdateUI();

}
