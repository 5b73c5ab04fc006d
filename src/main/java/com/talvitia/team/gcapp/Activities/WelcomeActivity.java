/*
 * Runs the splash screen. It reads optional THC and CBD values from a VIEW intent's data URI into
 * AppArguments and registers for local "ui_update" broadcasts. After a two-second delay it
 * restores a saved login from shared preferences and sends a "keep_alive" message to the server.
 * The first "ui_update" broadcast opens HomeActivity and finishes this screen.
 */
package com.talvitia.team.gcapp.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.util.Tools;

public class WelcomeActivity extends AppCompatActivity {

    public static final String TAG = "WelcomeActivity: ";
    TransactionManagerReceiver mTransactionManagerReceiver;
    SharedPreferences mSharedPrefs;
    AlarmManager mAlarm;
    PendingIntent mAlarmIntent;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            Log.d(TAG, "unregister transaction receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mSharedPrefs = this.getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE);

        AppArguments global = AppArguments.getInstance();

        // check if started with intent
        Intent data = getIntent();
        String action = data.getAction();
        Uri uri = data.getData();
        double thc, cbd;
        // THC is the text after "thc=" up to the next "&", and CBD is everything after "cbd=". For
        // example, "?thc=12.5&cbd=0.8" gives 12.5 and 0.8. For "?cbd=0.8&thc=12.5", CBD parses
        // "0.8&thc=12.5" and throws NumberFormatException, so neither value is stored. A missing
        // key throws ArrayIndexOutOfBoundsException, which is also caught.
        if (Intent.ACTION_VIEW.equals(action) && uri != null) {
            try {
                thc = Double.parseDouble(uri.toString().split("thc=")[1].split("&")[0]);
                cbd = Double.parseDouble(uri.toString().split("cbd=")[1]);
                Log.d(TAG, "thc: " + thc + ", cbd: " + cbd);
                global.setExternalResultsThc(thc);
                global.setExternalResultsCbd(cbd);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                Log.w(TAG, "could not read results from intent data", e);
            }
        }

        // Registered before the delayed keep_alive is sent, so the broadcast that answers it
        // reaches updateUI.
        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver,
                new IntentFilter("ui_update"));

        final WelcomeActivity context = this;
        // restore a saved login younger than one week, then ping the server
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                long lastLoginTimestamp = mSharedPrefs.getLong("last_login_timestamp", 0);
                String username = mSharedPrefs.getString("username", null);
                String password = mSharedPrefs.getString("password", null);
                String authToken = mSharedPrefs.getString("access_token", null);
                String serverVersion = mSharedPrefs.getString("server_version", null);
                String customerLevel = mSharedPrefs.getString("customer_level", null);

                // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week. A stored username is
                // required, and the other saved fields are copied even when they are null.
                if (username != null && System.currentTimeMillis() - lastLoginTimestamp < 604800000L) {
                    global.setUsername(username);
                    global.setPassword(password);
                    global.setAuthToken(authToken);
                    global.setServerVersion(serverVersion);
                    global.setCustomerLevel(customerLevel);
                }

                // keep_alive is sent whether or not a login was restored.
                Tools.sendMessageToServer(context, "keep_alive", new Bundle());
            }
        }, 2000);
    }

    /**
     * Any "ui_update" broadcast moves on to HomeActivity and finishes this activity, regardless of
     * the transaction's outcome.
     */
    public void updateUI() {

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();

    }
}
