/*
 * Shows a long toast near the top of the screen when a download-complete broadcast arrives, naming
 * the download ID from the intent.
 */
package com.talvitia.team.gcapp.Receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The ID defaults to -1 when the intent has no EXTRA_DOWNLOAD_ID, so the toast then reads
        // "(-1)".
        Toast toast = Toast.makeText(context, "Download Complete (" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) + ")", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 25, 400);
        toast.show();
    }
}
