/*
 * Static helpers used across the app's screens: building the custom action bar and its broadcast
 * receiver, dialogs and popup activities, logout, navigation, and the paths that carry messages
 * out of the UI. Messages go either to the TransactionManager service through sendMessageToServer
 * and sendMessageToDevice, which mark a pending transaction in AppArguments, or by local broadcast
 * straight to the Bluetooth service through sendMessageToBluetoothService, which marks nothing.
 * sendConnectivityStatus and sendBleConnectivityStatus broadcast the two actions the action bar's
 * receiver listens for, so action names and extras must match on both sides. Shared state is the
 * AppArguments singleton plus the static flag and generation counter of the connection
 * verification loop, which is started by startConnectionVerificationLoop and ended by
 * stopConnectionVerificationLoop.
 */
package com.talvitia.team.gcapp.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Activities.HomeActivity;
import com.talvitia.team.gcapp.Activities.LoginActivity;
import com.talvitia.team.gcapp.Activities.Popups.GeneralServerPopupActivity;
import com.talvitia.team.gcapp.Activities.Popups.SoftwareUpdatePopupActivity;
import com.talvitia.team.gcapp.Activities.SoftwareUpdateActivity;
import com.talvitia.team.gcapp.Bluetooth.BluetoothService;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.Controller.TransactionManager;
import com.talvitia.team.gcapp.Network.Requests.DirectMessageRequest;
import com.talvitia.team.gcapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

public class Tools {

    public static final String TAG = "Tools";

    public static final boolean DEBUG = true;

    public static final int DIALOG_INFO = 0;
    public static final int DIALOG_WARNING = 1;
    public static final int DIALOG_ERROR = 2;
    private static int counter = 0;
    private static Context loopingContext;

    public static long StartTime = 0;
    public static long MidTime = 0;
    public static long EndTime = 0;
    private static int stabilityCounter = 0;
    /**
     * Request code for a connection verification alarm. The loop itself runs on timers and
     * needs none.
     */
    public static int CONNECTION_VERIFICATION_ALARM = 1000;
    /**
     * Read on each timer finish in setTimeout and by isConnectionVerificationLoopRunning.
     * stopConnectionVerificationLoop clears it and counts up verificationGeneration, which ends
     * the timers started before, even if the loop is started again before they finish.
     */
    private static boolean connectionVerificationRunning = false;
    /**
     * Captured by each timer in setTimeout when it is created and compared when it finishes.
     * Example: the loop starts at 0, is stopped (now 1) and restarted within 5 s; the old timer
     * holds 0, sees 0 != 1 and ends, while the new chain holds 1 and goes on, so only one chain
     * survives.
     */
    private static int verificationGeneration = 0;

    public static boolean getRandomBoolean() {
        // Math.random returns a value in [0, 1), so this is true with probability one half.
        return Math.random() < 0.5;
    }

    /**
     * Posts a notification that, when tapped, opens HomeActivity in a fresh task;
     * FLAG_ACTIVITY_CLEAR_TASK removes any activities already in that task.
     */
    public static void showNotification(String message, String title, Context context) {

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_info_black_24dp)
                .setContentTitle(title)
                .setContentText(message);
        builder.setContentIntent(pendingIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 1, so a later call replaces the shown notification instead of adding
        // another.
        manager.notify(1, builder.build());

    }

    public static String createUuid() {
        // A random version 4 UUID in its 36-character text form; sendFeedback uses it as the
        // feedback id.
        return UUID.randomUUID().toString();
    }

    public static boolean Is_Permission_Granted(Context app_context, String permission) {
        int result = ContextCompat.checkSelfPermission(app_context, permission);
        // Only PERMISSION_GRANTED counts; PERMISSION_DENIED gives false.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replaces the action bar's title area with the custom layout, wires the menu, and registers a
     * receiver that keeps the Bluetooth icon, device name and internet icon in step with
     * broadcasts. The receiver is registered on activity and returned so the caller can unregister
     * it from that same activity; with no action bar nothing is built or registered and null comes
     * back.
     */
    public static BroadcastReceiver setCustomActionBar(final ActionBar actionBar, final Activity activity, final AppArguments app_arguments) {
        if (actionBar == null) {
            return null;
        }

        // A failure here is only logged, so the custom view is still installed.
        try {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        View customNav = LayoutInflater.from(activity).inflate(R.layout.custom_actionbar, null);
        final TextView mTitleTextView = customNav.findViewById(R.id.title_text);
        final ImageView mBluetoothIc = customNav.findViewById(R.id.bluetooth_header);
        // This first setup from the stored flag is redone below, where visibility and title are
        // set again from whether a current device exists.
        if (app_arguments.is_device_connected()) {
            mBluetoothIc.setVisibility(View.VISIBLE);
            mTitleTextView.setText(app_arguments.getCurrentDevice() != null ? app_arguments.getCurrentDevice().getName() : "");
        }
        mBluetoothIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        final ImageView Connectivity_ic = customNav.findViewById(R.id.pair_header);
        Connectivity_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final ImageView hamburgerIc = customNav.findViewById(R.id.hamburger_header);
        // The icon is chosen once, when the bar is built; the receiver does not change it, so a
        // pending update that appears later shows only after the bar is rebuilt.
        if (app_arguments.getPendingUpdate()) {
            hamburgerIc.setImageResource(R.drawable.humburger_alerted);
        } else {
            hamburgerIc.setImageResource(R.drawable.humburger_blk_sm_header);
        }
        hamburgerIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(TAG, "clicked context menu");
                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.inflate(R.menu.home_menu);
                // Read on each click, so the Software update item follows the current pending flag
                // even when the icon does not.
                popupMenu.getMenu().findItem(R.id.SoftwareUpdate).setVisible(app_arguments.getPendingUpdate());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // A new builder per menu click; the release and turn-off cases use it,
                        // while logout builds its own.
                        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        switch (menuItem.getItemId()) {
                            case R.id.SoftwareUpdate: {
                                Log.v(TAG, "clicked software update");
                                Tools.doSoftwareUpgrade(activity);
                                return true;
                            }
                            case R.id.DeleteResults: {
                                Log.v(TAG, "Clear Spectra");
                                // allow clear spectra only when we have current device
                                if (app_arguments.getCurrentDevice() != null) {
                                    sendClearSpectraMessage(activity);
                                }
                                return true;
                            }
                            case R.id.ReleaseDevice: {
                                Log.v(TAG, "Release Device");
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Sent straight to the device: it answers nothing
                                                // that would end a pending transaction.
                                                sendMessageToBluetoothService(activity, "hm");
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };
                                alert.setMessage("Are you sure you want to release device? (warming stage may be longer)").setPositiveButton("Yes", dialogClickListener)
                                        .setNegativeButton("No", dialogClickListener).show();
                                return true;
                            }
                            case R.id.TurnDeviceOff: {
                                Log.v(TAG, "Turn Device off");

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Unlike release, this goes through
                                                // TransactionManager and so sets the pending
                                                // transaction flag first.
                                                sendMessageToDevice(activity, "sd", new Bundle());
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };

                                alert.setMessage("Are you sure you want to turn device off?").setPositiveButton("Yes", dialogClickListener)
                                        .setNegativeButton("No", dialogClickListener).show();
                                return true;
                            }
                            case R.id.Feedback: {
                                Log.v(TAG, "clicked feedback");
                                showFeedbackDialog(activity);
                                return true;
                            }
                            case R.id.About: {
                                Log.v(TAG, "clicked about");
                                showAbout(activity);
                                return true;
                            }
                            case R.id.Logout: {
                                Log.v(TAG, "clicked logout");
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                doLogout(activity);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(activity).setMessage("Are you sure you want to logout?").setPositiveButton("Yes", dialogClickListener)
                                        .setNegativeButton("No", dialogClickListener).show();
                                return true;
                            }
                        }
                        // Ids not handled above return false, leaving the click to other handlers.
                        return false;
                    }

                });

                popupMenu.show();
            }
        });
        actionBar.setCustomView(customNav);
        // Without this flag the custom view set above would not be drawn.
        actionBar.setDisplayShowCustomEnabled(true);
        // These action names must match the ones set by sendConnectivityStatus and
        // sendBleConnectivityStatus.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Internet.connectivity.transfer");
        filter.addAction("Bluetooth.connectivity.transfer");

        AppArguments appArguments = AppArguments.getInstance();
        // Connection is decided by whether the singleton holds a current device, not by the flag
        // read above, and the result is written back to app_arguments. getName is only reached
        // when connected is true, so the device is not null there.
        boolean connected = appArguments.getCurrentDevice() != null;
        app_arguments.setIs_device_connected(connected);
        mBluetoothIc.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        mTitleTextView.setText(connected ? appArguments.getCurrentDevice().getName() : "");

        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "top bar updated");
                // Get extra data included in the Intent
                boolean isInternet = intent.getBooleanExtra("internet", false);
                if (isInternet) {
                    // conn is a string extra; Boolean.parseBoolean gives true only for "true" in
                    // any letter case, so null or any other text counts as offline.
                    boolean conn = Boolean.parseBoolean(intent.getStringExtra("conn"));
                    if (conn) {
                        Connectivity_ic.setBackgroundResource(R.drawable.ic_conection_on_bar_white_24dp);
                        app_arguments.setIs_internet_available(true);
                    } else {
                        Connectivity_ic.setBackgroundResource(R.drawable.ic_connection_off_white_24dp);
                        app_arguments.setIs_internet_available(false);
                    }
                } else {
                    // ble is a boolean extra; when absent it defaults to false, which clears the
                    // device state.
                    boolean isBle = intent.getBooleanExtra("ble", false);
                    if (!isBle) {
                        mBluetoothIc.setVisibility(View.INVISIBLE);
                        app_arguments.setIs_device_connected(false);
                        mTitleTextView.setText("");
                    } else {
                        app_arguments.setIs_device_connected(true);
                        mBluetoothIc.setVisibility(View.VISIBLE);
                        // The device name comes from the singleton read when the bar was built,
                        // not from app_arguments.
                        mTitleTextView.setText(appArguments.getCurrentDevice() != null ?
                                appArguments.getCurrentDevice().getName() : "");
                    }
                }
            }
        };
        // Registered on the activity, not exported: only the app's own fContext.sendBroadcast
        // calls feed it.
        ContextCompat.registerReceiver(activity, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Sent only after registration, so broadcasts prompted by it can already reach the new
        // receiver.
        Intent i = new Intent("custom.receiver.activity.start");
        activity.sendBroadcast(i);
        return mReceiver;
    }

    /**
     * Shows an info dialog with user, app, server and environment details; the device lines are
     * added only when a current device exists, so no device method runs on null.
     */
    public static void showAbout(Context fContext) {
        AlertDialog alertDialog = new AlertDialog.Builder(fContext).create();
        alertDialog.setTitle("About GemmaCert");
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // deal with device connected to or not
        if (AppArguments.getInstance().getCurrentDevice() != null) {
            alertDialog.setMessage("Username: " + AppArguments.getInstance().getUsername()
                    + "\nVersion: 2.2.5"
                    + "\nServer version: " + AppArguments.getInstance().getServerVersion()
                    + "\nEnvironment: " + Consts.ENV
                    + "\nGC version: " + AppArguments.getInstance().getCurrentDevice().getSoftwareVersion()
                    + "\nConfiguration Version: " + AppArguments.getInstance().getCurrentDevice().getConfigurationVersion());
        } else {
            alertDialog.setMessage("Username: " + AppArguments.getInstance().getUsername()
                    + "\nVersion: 2.2.5"
                    + "\nServer version: " + AppArguments.getInstance().getServerVersion()
                    + "\nEnvironment: " + Consts.ENV);
        }
        alertDialog.show();
    }

    public static void doLogout(Context fContext) {
        // remove authentication from shared prefs
        SharedPreferences preferences = fContext.getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", null);
        editor.putString("password", null);
        editor.putString("access_token", null);
        editor.putString("server_version", null);
        editor.putString("customer_level", null);
        editor.putString("comments", null);
        editor.putString("variety", null);
        editor.putString("supplier", null);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // reads made after this return the cleared values.
        editor.apply();
        AppArguments.Create_New_app_argument();
        // Order: stored values and in-memory state are cleared, the Bluetooth service is stopped,
        // and only then is the login screen opened.
        stopBluetoothService(fContext);
        // go to login screen
        Intent logout_intent = new Intent(fContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to screens from the
        // logged-out session.
        logout_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fContext.startActivity(logout_intent);
    }

    public static void showServerAlert(final Context context, final int type, final String title, final String message) {
        // The popup opens 3000 ms later. new Handler() binds to the calling thread's Looper, so
        // this must be called on a thread that has one, such as the main thread; context is held
        // until the Runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // getPopupIntent sets FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context
                // start it.
                context.startActivity(getPopupIntent(context, title, message, type));
            }
        }, 3000);
    }

    public static void showSoftwareUpdateAlert(final Context context, final int type, final String message) {
        AppArguments appArguments = AppArguments.getInstance();
        // The outdated flag is set at once, before the 3 s delay, and only when type is 1 and a
        // device is present.
        if (type == 1 && appArguments.getCurrentDevice() != null) {
            appArguments.getCurrentDevice().setOutdated(true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(getSoftwareUpdatePopupIntent(context, message, type));
            }
        }, 3000);
    }

    /**
     * Packs title, message and type under the keys "title", "message" and "type".
     * EXCLUDE_FROM_RECENTS keeps the popup out of the recent apps list.
     */
    public static Intent getPopupIntent(Context fContext, String title, String description, int viewType) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", description);
        args.putInt("type", viewType);

        Intent intent = new Intent(fContext, GeneralServerPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtras(args);
        return intent;
    }

    public static Intent getSoftwareUpdatePopupIntent(Context fContext, String description, int viewType) {
        String title = null;
        // Only type 2 gets the required title; any other value, 1 or 0 alike, gets the recommended
        // one.
        if (viewType == 2) {
            title = "Software Update Required";
        } else {
            title = "Software Update Recommended";
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", description);
        args.putInt("type", viewType);

        Intent intent = new Intent(fContext, SoftwareUpdatePopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtras(args);
        return intent;
    }

    /**
     * OK sends whatever was typed, an empty string included; Cancel only closes the dialog.
     */
    private static void showFeedbackDialog(final Context fContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fContext);
        builder.setTitle("Send Feedback");
        builder.setMessage("Please send us your feedback");

        final EditText input = new EditText(fContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, input.getText().toString());
                sendFeedback(fContext, input.getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public static void sendFeedback(Context fContext, String userFeedback) {
        StringBuilder log = new StringBuilder();
        try {
            // logcat -t 1000 prints the most recent 1000 log lines and exits, so the read loop
            // below reaches end of stream.
            Process process = Runtime.getRuntime().exec("logcat -t 1000");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line endings, so the lines are joined with no separator.
                log.append(line);
            }
            bufferedReader.close();
            process.destroy();
        } catch (IOException e) {
            // On an IOException the log collected so far, possibly empty, is still sent with the
            // feedback.
            Log.e("Exception", e.toString());
        }

        // Sent with the current session id and a new random feedback id.
        Bundle args = new Bundle();
        args.putString("sessionId", AppArguments.getInstance().getSessionId());
        args.putString("feedbackId", createUuid());
        args.putString("userFeedback", userFeedback);
        args.putString("log", log.toString());
        sendMessageToServer(fContext, "feedback", args);
    }

    private static void sendClearSpectraMessage(Context context) {
        // Goes through sendMessageToServer, so it sets the pending transaction flag; the bundle
        // carries only msg_type.
        sendMessageToServer(context, "clear_spectra", new Bundle());
    }

    public static void stopBluetoothService(Context fContext) {
        // stopService on a service that is not running does nothing.
        fContext.stopService(new Intent(fContext, BluetoothService.class));
    }

    public static void startBluetoothService(Context fContext, String macAddress) {
        // start bluetooth service
        Intent gattServiceIntent = new Intent(fContext, BluetoothService.class);
        // The service receives the address under the "MAC_ADDRESS" extra key.
        gattServiceIntent.putExtra("MAC_ADDRESS", macAddress);
        fContext.startService(gattServiceIntent);
    }

    /**
     * Shows a dialog with an OK button that only dismisses it. An option of "Disconnect" adds a
     * button that stops BluetoothService; with null or any other option only OK is shown.
     */
    public static void show_alert_dialog(final Context fContext, String message, String title, final String option) {
        AlertDialog alertDialog = new AlertDialog.Builder(fContext).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (option != null) {
            if (option.equals("Disconnect")) {
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, option,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                fContext.stopService(new Intent(fContext, BluetoothService.class));
                                dialog.dismiss();
                            }
                        });
            } else if (option.equals("Retry")) {

            }
        }
        alertDialog.show();
    }

    public static void show_internet_connection_alert(final Context fContext) {
        // The same dialog with no extra button.
        Tools.show_alert_dialog(fContext, "No internet connection!", "Error", null);
    }

    /**
     * Runs one ping to url and returns the output from the first "time=" to its end; without
     * "time=" the whole output comes back, and any exception gives null. Example: output whose
     * reply line reads time=23 ms, followed by statistics, returns "time=23 ms" plus those
     * statistics lines.
     */
    public static String show_ping_ms(String url) {

        String str = "";
        try {
            Process process = Runtime.getRuntime().exec(
                    "/system/bin/ping -c 1 " + url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuilder output = new StringBuilder();
            char[] buffer = new char[4096];
            int read = 0;
            // read returns -1 at end of stream; a zero result also ends the loop.
            while ((read = reader.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            reader.close();

            str = output.toString();
            if (str.contains("time=")) {
                str = str.substring(str.indexOf("time="));
                Log.d("str", str);
            }
        } catch (Exception e) {
            return null;
        }
        return str;
    }

    public static void sendMessageToBluetoothService(Context fContext, String message) {
        // Messages longer than 2 characters are logged only by length, so a 40-character message
        // logs as message.length()=40; short ones and null are logged as they are.
        Log.d(TAG, "sending to bluetooth device: " + (message != null && message.length() > 2 ? "message.length()=" + message.length() : message));
        // Null is logged and dropped. Nothing here sets the pending transaction flag, unlike
        // sendMessageToServer and sendMessageToDevice.
        if (message != null) {
            // Send Message via local broadcast to the bluetooth service
            Intent Message_Transfer = new Intent("com.talvitia.team.gcapp.Bluetooth.BluetoothService.actionMessageToDevice");
            // Adding some data to it
            Message_Transfer.putExtra("Service_Message_Int", 2);
            Message_Transfer.putExtra("Service_Message_String", message);
            // Send local broadcast
            LocalBroadcastManager.getInstance(fContext).sendBroadcast(Message_Transfer);
        } else {
            Log.d(TAG, "message is null ");
        }
    }

    public static void sendMessageToServer(Context fContext, String messageType, Bundle args) {
        // The pending flag is set before the service is started, so it is already true when
        // TransactionManager gets the intent.
        AppArguments.getInstance().setPendingTransaction(true);

        Intent transactionManager = new Intent(fContext, TransactionManager.class);
        transactionManager.setAction("action_send_to_server");
        // args is changed in place: msg_type is added to the caller's bundle, so
        // doSoftwareUpgrade's bundle ends up with msg_type DirectMessage. A msg_type already in
        // args is overwritten.
        args.putString("msg_type", messageType);
        transactionManager.putExtras(args);
        fContext.startService(transactionManager);
    }

    public static void sendMessageToDevice(Context fContext, String messageType, Bundle args) {
        AppArguments.getInstance().setPendingTransaction(true);
        Intent transactionManager = new Intent(fContext, TransactionManager.class);
        // The same path as sendMessageToServer; only the action differs.
        transactionManager.setAction("action_send_to_device");
        args.putString("msg_type", messageType);
        transactionManager.putExtras(args);
        fContext.startService(transactionManager);
    }

    /**
     * True as soon as one Wi-Fi or mobile network is connected or even connecting, so it can be
     * true before data flows. No networks, or any exception, gives false.
     */
    public static boolean isInternetOn(Context fContext) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) fContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) &&
                        (networkInfo.getState() == NetworkInfo.State.CONNECTED ||
                                networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * startTone only starts a tone, so the generator is released once the tone has played;
     * releasing it at once would cut the tone off.
     */
    public static void releaseAfterTone(final ToneGenerator toneGenerator, int durationMs) {
        // new Handler() needs a Looper on the calling thread. The delay counts from this call, so
        // call it right after startTone with that tone's duration.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toneGenerator.release();
            }
        }, durationMs);
    }

    // share text to everything based on text / plain
    public static void shareText(Context fContext, String subject, String text) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so fContext needs to be an Activity for the chooser to
        // start.
        Intent shareTextIntent = new Intent(Intent.ACTION_SEND);
        shareTextIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareTextIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareTextIntent.setType("text/plain");
        fContext.startActivity(Intent.createChooser(shareTextIntent, "Share with..."));
    }

    /**
     * Starts activityClass and, when fContext is an Activity, finishes it so the caller leaves the
     * back stack; other contexts only start the new screen.
     */
    public static void goToActivity(Context fContext, Class activityClass) {
        Log.d(TAG, "goToActivity: context: '" + fContext.toString() + "' , activityClass: '" + activityClass.toString() + "'");

        Intent intent = new Intent(fContext, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fContext.startActivity(intent);
        if (fContext instanceof Activity) {
            Log.d(TAG, "Finishing Activity '" + fContext.toString() + "'");
            ((Activity) fContext).finish();
        }
    }

    /**
     * Turns a UTC timestamp into local "date" (dd/MM/yy) and "time" (HH:mm) entries; seconds are
     * dropped. If parsing fails the stack trace is printed and the map comes back empty, so
     * get("date") returns null.
     */
    public static HashMap<String, String> getDateAndTimeFromUTCDate(String utcTime) {
        HashMap<String, String> result = new HashMap<>();
        try {
            // The quoted 'Z' is a literal and this parser uses the device zone, so the digits are
            // first read as local time; the steps below undo that. Example: input ending
            // T14:05:00Z on a device at UTC+2 gives time 16:05.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            Date parsedDate = parser.parse(utcTime);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm");
            String utc = formatter.format(parsedDate);

            // The zone must be set after the first format and before this parse. That makes the
            // digits be reread as UTC, and localFormatter then shifts them to local time.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = formatter.parse(utc);
            SimpleDateFormat localFormatter = new SimpleDateFormat("dd/MM/yy HH:mm");
            localFormatter.setTimeZone(TimeZone.getDefault());
            utc = localFormatter.format(utcDate);
            // The pattern has one space, so split yields exactly the date and the time.
            result.put("date", utc.split(" ")[0]);
            result.put("time", utc.split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * conn must stay a string, since the receiver in setCustomActionBar reads it with
     * getStringExtra; internet=true routes it to the internet branch. sendBroadcast reaches every
     * receiver registered for this action, each action bar receiver included.
     */
    public static void sendConnectivityStatus(boolean status, Context fContext) {
        Log.d(TAG, "sending network connectivity: " + status);
        Intent intent = new Intent();
        intent.setAction("Internet.connectivity.transfer");
        intent.putExtra("internet", true);
        intent.putExtra("conn", Boolean.toString(status));
        fContext.sendBroadcast(intent);
    }

    public static void sendBleConnectivityStatus(boolean status, Context fContext) {
        Log.d(TAG, "sending bt connectivity: " + status);
        Intent intent = new Intent();
        intent.setAction("Bluetooth.connectivity.transfer");
        intent.putExtra("internet", false);
        // ble is a boolean, matching getBooleanExtra in the receiver; internet=false sends it to
        // the Bluetooth branch.
        intent.putExtra("ble", status);
        fContext.sendBroadcast(intent);
    }

    public static void clearAllCurrentAppArguments() {
        // clear all current application arguments
        Log.d(TAG, "reset current arguments");
        // Drops the device, its calibration and configuration values, the device-allowed flag and
        // the pending update flag; other AppArguments fields are not touched here.
        AppArguments.getInstance().setCurrentCalibrateValue(null);
        AppArguments.getInstance().setCurrentDevice(null);
        AppArguments.getInstance().setCurrentConfigurationValue(null);
        AppArguments.getInstance().setDeviceAllowed(false);
        AppArguments.getInstance().setPendingUpdate(false);
    }

    public static void doSoftwareUpgrade(Context fContext){
        Log.d(TAG, "doSoftwareUpgrade");
        Bundle args = new Bundle();
        // Asks the server, through TransactionManager, for any pending message, with error code 0
        // and an empty error text.
        args.putInt("MessageType", DirectMessageRequest.MESSAGE_TYPE__QUERY_ANY_PENDING_MESSAGE);
        args.putInt("MessageFormat", DirectMessageRequest.MESSAGE_FORMAT__GC200_FORMAT_1);
        args.putInt("ErrorCode", 0);
        args.putString("ErrorMessage", "");
        sendMessageToServer(fContext, "DirectMessage", args);
        AppArguments.getInstance().setUpdating(true);
        // The pending update is cleared right after the request is queued, so the menu hides
        // Software update and the next action bar built shows the plain icon.
        AppArguments.getInstance().setPendingUpdate(false);
        // goToActivity finishes fContext if it is an Activity.
        goToActivity(fContext, SoftwareUpdateActivity.class);
    }

    public static void startConnectionVerificationLoop(Context fContext) {
        // The flag is set before the first timer so its finish sees the loop as running. Calling
        // this again while a chain runs starts a second chain with the same generation, and both
        // go on until the next stop.
        connectionVerificationRunning = true;
        setTimeout(fContext);
    }

    public static void setTimeout(final Context fContext) {
        /*
         * Monitor connection of the device with the app.
         * While the loop runs, it asks the bluetooth service to verify the connection every 5 seconds.
         */
        final int generation = verificationGeneration;
        // 5 s in total with 1 s ticks that do nothing; only onFinish acts. CountDownTimer posts
        // its callbacks through a Handler, so this needs a thread with a Looper.
        CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
            // 5000 = 5 sec

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The flag and generation are checked only here, so stopping can take up to 5 s.
                // No service start happens after that.
                if (connectionVerificationRunning && generation == verificationGeneration) {
                    Intent service = new Intent(fContext, BluetoothService.class);
                    service.setAction("connection verification");
                    fContext.startService(service);
                    Log.d(TAG, "connection verification - attempting to start service");
                    // Each finish schedules the next timer, so a chain has one timer pending at a
                    // time and acts every 5 s until stopped.
                    setTimeout(fContext);
                }
            }
        };

        timer.start();
    }

    /**
     * Does not cancel the running timers. They finish without acting, even if the loop has been
     * started again meanwhile.
     */
    public static void stopConnectionVerificationLoop(Context fContext) {
        connectionVerificationRunning = false;
        // Bumping the generation invalidates every timer already scheduled, so a quick restart
        // cannot leave the old chain running.
        verificationGeneration++;
    }

    /**
     * The loop runs on timers, not an alarm, so its flag tells whether it runs.
     */
    public static boolean isConnectionVerificationLoopRunning(Context fContext) {
        boolean running = connectionVerificationRunning;
        Log.d(TAG, "alarm is " + (running ? "" : "not") + " working...");
        return running;
    }

    public static void getDeviceLogs(Context fContext) {
        Log.d(TAG, "getDeviceLogs");
        // Goes through TransactionManager with an empty bundle, setting the pending transaction
        // flag.
        sendMessageToDevice(fContext, "gl", new Bundle());
    }
}
