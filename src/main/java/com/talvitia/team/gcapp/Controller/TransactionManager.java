/*
 * Relays work between the app's screens, the device reached through a Bluetooth service, and the
 * server, as an IntentService that handles one intent at a time. onHandleIntent routes each intent
 * by its action: server requests go to ServerManager, device commands go out as local broadcasts,
 * and raw device replies are parsed and dispatched on their "Command" field. Device reply handlers
 * build Bundles for the server, and the IServerManager callbacks built in initServerManager store
 * server answers in the shared AppArguments singleton and often send the next device command. A
 * pending-transaction flag in AppArguments gates the UI_UPDATE broadcast that updateUI sends, and
 * updateUI clears the flag when a step ends.
 */
package com.talvitia.team.gcapp.Controller;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.talvitia.team.gcapp.Activities.ModeActivity;
import com.talvitia.team.gcapp.Activities.SettingsActivity;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.AdvanceYResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.AnalyzeResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.BitResultsResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.CalibrationResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.ConfigurationAcceptedResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.ConfigurationFileResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.DirectMessageDeviceResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.DownloadConfigResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.GetDeviceLogsResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.IdResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.IsClosedResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.OneSpectraResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.TemperatureResponse;
import com.talvitia.team.gcapp.Network.Requests.DirectMessageRequest;
import com.talvitia.team.gcapp.Network.Responses.DeviceResponse;
import com.talvitia.team.gcapp.Network.Responses.SampleResponse;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ConfigurationAttributes;
import com.talvitia.team.gcapp.model.GC200Device;
import com.talvitia.team.gcapp.model.Gc200Attributes;
import com.talvitia.team.gcapp.util.Tools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionManager extends IntentService {
    /**
     * Used only with fromJson here, to parse device replies; disableHtmlEscaping affects only
     * serialization, so it does not change parsing.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static String TAG = "Transaction:Manager";
    /**
     * Intent actions that onHandleIntent switches on; an intent with any other action matches no
     * case and does nothing.
     */
    public final static String ACTION_SEND_TO_DEVICE = "action_send_to_device";
    public final static String ACTION_RECEIVED_FROM_DEVICE = "action_received_from_device";
    public final static String ACTION_SEND_TO_SERVER = "action_send_to_server";
    /**
     * Extras keys: MSG_TYPE carries the device command or the server request name, and MSG carries
     * the raw text received from the device.
     */
    public final static String MSG_TYPE = "msg_type";
    public final static String MSG = "msg";
    /**
     * Action of the local broadcast that updateUI sends to the screens; the broadcast carries no
     * extras.
     */
    public final static String UI_UPDATE = "ui_update";
    /**
     * Assigned only in onHandleIntent, so the server callbacks and handlers that write preferences
     * through it rely on at least one intent having been handled first.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Singleton shared with the rest of the app; it holds the session state these handlers read
     * and update across separate intents, such as the pending flag, the spectra list and the
     * configurations.
     */
    private AppArguments appArguments;
    ServerManager serverManager;
    /**
     * Built by handleDeviceIdResponse and published by onServerDevicesResponse as the current
     * device; it stays null in this instance until an id reply has been handled.
     */
    private GC200Device gc200Device;

    public TransactionManager() {
        // The name passed to IntentService becomes the name of its worker thread.
        super("transaction_manager");
        Log.d(TAG, "starting!!!");
        appArguments = AppArguments.getInstance();
        // The server manager is created once per service instance, so all intents handled by this
        // instance share one listener.
        serverManager = initServerManager();
    }

    /**
     * Builds the ServerManager together with the listener through which every server answer
     * re-enters this service; each callback updates AppArguments and then sends a device command,
     * ends the step through updateUI, or both.
     */
    private ServerManager initServerManager() {
        // Inside the anonymous listener `this` means the listener, so the service is kept in this
        // alias for the Tools calls that need a Context.
        final TransactionManager context = this;
        return new ServerManager(this, new IServerManager() {
            @Override
            public void onError(VolleyError error) {
                // All server failures go through displayServerError, which decides between the
                // offline, logout and plain end-of-step cases.
                displayServerError(error);
            }

            @Override
            public void onBitResponse() {
                // The updating flag is cleared before updateUI() so that the screen sees the final
                // state when the broadcast arrives.
                appArguments.setUpdating(false);
                updateUI();
            }

            @Override
            public void onKeepAliveResponse() {
                // Ends the pending step and tells the screen; it stores nothing.
                updateUI();
            }

            @Override
            public void onServerLoginResponse(String username, String password) {
                appArguments.setUsername(username);
                appArguments.setPassword(password);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong("last_login_timestamp", System.currentTimeMillis());
                editor.putString("username", username);
                // The password is not kept on the device; a saved login restores the token.
                editor.remove("password");
                editor.apply();

                // updateUI() ends the step, so no further UI update follows for this login.
                updateUI();
            }

            @Override
            public void onServerTokenResponse(String username, String token, String serverVersion, String customerLevel) {
                appArguments.setUsername(username);
                appArguments.setAuthToken(token);
                appArguments.setServerVersion(serverVersion);
                appArguments.setCustomerLevel(customerLevel);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong("last_login_timestamp", System.currentTimeMillis());
                editor.putString("username", username);
                editor.putString("access_token", token);
                editor.putString("server_version", serverVersion);
                editor.putString("customer_level", customerLevel);
                editor.apply();

                // Ends the step; the "onServerBitResponse" label only appears in the log.
                updateUI("onServerBitResponse", true);
            }

            @Override
            public void onServerDevicesResponse(DeviceResponse config) {
                // Publishes the device built from the last id reply; if no id reply was handled in
                // this instance, null is published.
                appArguments.setCurrentDevice(gc200Device);
                // The new flow is chosen only when all four image positions in the server
                // configuration differ from -1; for example, a spectrometer_edge_in_image of -1
                // alone selects the old flow. This static flag is read later by the calibration,
                // spectra-for-distance and one-spectra handlers.
                SettingsActivity.IS_NEW_FLOW = config.gc200Config.gc200Attributes.spectrometer_center_in_image != -1
                        && config.gc200Config.gc200Attributes.spectrometer_edge_in_image != -1
                        && config.gc200Config.gc200Attributes.strip_edge_in_image_reflector_side != -1
                        && config.gc200Config.gc200Attributes.spectrometer_edge_in_image_white != -1;
                // "bs" and then "wo" are sent for every Code, before the switch looks at it.
                handleSendToDeviceIntent("bs");
                handleSendToDeviceIntent("wo");

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 2000);

                // the code from the server decides whether the device may be used
                switch (config.Code) {
                    // Codes 0 and 10 share one path: the device is allowed, and either the
                    // configuration download starts or "bt" is sent at once.
                    case 0:
                    case 10: {
                        appArguments.setDeviceAllowed(true);
                        // The download sends "dc" first and the configuration JSON 512 ms later
                        // with a newline appended; the device's "dc" reply then reaches
                        // handleDownloadConfigResponse, which sends "bt", so both branches end by
                        // asking for "bt".
                        if (config.DownloadConfigFile) {
                            handleSendToDeviceIntent("dc");
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                public void run() {
                                    handleSendToDeviceIntent(config.gc200Config.ConfigurationFileToJson().toString() + "\n");
                                }
                            }, 512);
                        } else {
                            handleSendToDeviceIntent("bt");
                        }
                        // The BLE connectivity status is reported as connected only on the paths
                        // that allow the device.
                        Tools.sendBleConnectivityStatus(true, context);
                    }
                    break;
                    // Code 1 blocks the device but leaves the Bluetooth service running.
                    case 1: {
                        appArguments.setDeviceAllowed(false);
                        try {
                            Thread.sleep(256);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 4: {
                        // Code 4 always marks an update as pending; Level 2 then blocks the device
                        // without stopping Bluetooth, and any other Level follows the same path as
                        // codes 0 and 10.
                        appArguments.setPendingUpdate(true);
                        if (config.Level == 2) {
                            appArguments.setDeviceAllowed(false);
                            try {
                                Thread.sleep(256);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            appArguments.setDeviceAllowed(true);
                            if (config.DownloadConfigFile) {
                                handleSendToDeviceIntent("dc");
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    public void run() {
                                        handleSendToDeviceIntent(config.gc200Config.ConfigurationFileToJson().toString() + "\n");
                                    }
                                }, 512);
                            } else {
                                handleSendToDeviceIntent("bt");
                            }
                            Tools.sendBleConnectivityStatus(true, context);
                        }
                    }
                    break;
                    // Code 5 blocks the device and also stops the Bluetooth service.
                    case 5: {
                        appArguments.setDeviceAllowed(false);
                        try {
                            Thread.sleep(256);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        stopBluetoothService();
                    }
                    break;
                    case 11: {
                        // Code 11 is like code 4 without setting the pending-update flag, except
                        // that its Level 2 branch also stops the Bluetooth service.
                        if (config.Level == 2) {
                            appArguments.setDeviceAllowed(false);
                            try {
                                Thread.sleep(256);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            stopBluetoothService();
                        } else {
                            appArguments.setDeviceAllowed(true);
                            if (config.DownloadConfigFile) {
                                handleSendToDeviceIntent("dc");
                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    public void run() {
                                        handleSendToDeviceIntent(config.gc200Config.ConfigurationFileToJson().toString() + "\n");
                                    }
                                }, 512);
                            } else {
                                handleSendToDeviceIntent("bt");
                            }
                            Tools.sendBleConnectivityStatus(true, context);
                        }
                    }
                    break;
                    case 12: {
                        // This local shadows the field and opens the same preferences file that
                        // onHandleIntent opens.
                        SharedPreferences sharedPrefs = context.getSharedPreferences("gemmacert_shared_prefs", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPrefs.edit();

                        // Putting a null string removes the key, so the stored login, token,
                        // server version and customer level are all dropped before the device is
                        // blocked and Bluetooth is stopped.
                        editor.putString("username", null);
                        editor.putString("password", null);
                        editor.putString("access_token", null);
                        editor.putString("server_version", null);
                        editor.putString("customer_level", null);

                        editor.apply();

                        appArguments.setDeviceAllowed(false);
                        try {
                            Thread.sleep(256);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        stopBluetoothService();
                    } break;
                    // Any other Code leaves the device-allowed flag as it was and sends nothing
                    // more.
                    default:
                        break;
                }
                // false keeps the step pending for every Code, so the "bt" reply path can still
                // broadcast its own update.
                updateUI("onServerDevicesResponse", false);
            }

            @Override
            public void onServerModeResponse(ConfigurationAttributes config) {
                appArguments.setCurrentConfigurationValue(config);
                if (appArguments.getCurrentConfigurationValue() != null) {
                    if (appArguments.getSelectedMode() == ModeActivity.MODE_EXTRACT) {
                        ConfigurationAttributes trimmedConf =
                                ConfigurationAttributes.JsonToConfigurationAttributes(config.ConfigurationAttributesToJSON());
                        appArguments.setExtractConfiguration(trimmedConf);
                    }
                    // "gc" announces the configuration, and its JSON follows 512 ms later, without
                    // an appended newline; the device's "gc" reply goes to
                    // handleConfigurationAcceptedResponse, which ends the step.
                    handleSendToDeviceIntent("gc");
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            handleSendToDeviceIntent(appArguments.getCurrentConfigurationValue().ConfigurationAttributesToJSON().toString());
                            Log.d(TAG, "JSON size = " + appArguments.getCurrentConfigurationValue().ConfigurationAttributesToJSON().toString().length());
                        }
                    }, 512);
                } else {
                    // With no configuration there is nothing to send to the device, so the step
                    // ends here.
                    updateUI("onServerModeResponse");
                }
            }

            @Override
            public void onServerCalibrationResponse(CalibrationType value) {
                appArguments.setCurrentCalibrateValue(value);
                if (!SettingsActivity.IS_NEW_FLOW) {
                    updateUI("onServerCalibrationResponse", false);
                } else {
                    updateUI("onServerExaminationResponse");
                }
            }

            @Override
            public void onServerExaminationResponse(String[] mainAttributes, double[] sampleMainAttributes) {
                // Stores the attribute names and their values from the examination, then ends the
                // step.
                appArguments.setMainAttributes(mainAttributes);
                appArguments.setSampleMainAttributes(sampleMainAttributes);
                updateUI("onServerExaminationResponse");
            }

            @Override
            public void onServerResultsResponse(SampleResponse[] newSamples) {
                // Stores the samples returned by the server and ends the step.
                appArguments.setResultSamples(newSamples);
                updateUI("onServerResultsResponse");
            }

            @Override
            public void onServerDirectMessageResponse(String message) {
                handleSendToDeviceIntent("dm");
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        handleSendToDeviceIntent(message + "\n");
                        Log.d(TAG, "JSON size = " + (message.length() + "\n".length()));
                    }
                }, 256);
                Tools.startConnectionVerificationLoop(context);
            }

            @Override
            public void onServerSoftwareUpdateResponse(String codeBlock) {
                // Unlike the direct message, the code block follows "dm" with no delay and no
                // appended newline.
                handleSendToDeviceIntent("dm");
                handleSendToDeviceIntent(codeBlock);
                Tools.startConnectionVerificationLoop(context);
            }

            @Override
            public void onServerTestResponse() {
                // Broadcasts without ending the step.
                updateUI(false);
            }

            @Override
            public void onSpectraForDistanceResponse(int measuredDistance, double posY) {
                if (!SettingsActivity.IS_NEW_FLOW && appArguments.spectraResponseList.size() < 1) {
                    handleSendToDeviceIntent("1S");
                }
                updateUI("onSpectraForDistanceResponse", false);
            }

            @Override
            public void onServerFindCenterResponse(ConfigurationAttributes newConfiguration) {
                ConfigurationAttributes extractConfig = appArguments.getExtractConfiguration();
                if (newConfiguration != null) {
                    // Calibration, spectrometer-center and examination attributes from the server
                    // replace those of the extract configuration, which is then sent after "dp";
                    // the device's "dp" reply is handled by handleDownloadPoints.
                    extractConfig.setCalibrationAttributes(newConfiguration.getCalibrationAttributes());
                    extractConfig.setSpectrometerCenterAttributes(newConfiguration.getSpectrometerCenterAttributes());
                    extractConfig.setExaminationAttributes(newConfiguration.getExaminationAttributes());
                    handleSendToDeviceIntent("dp");
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            handleSendToDeviceIntent(appArguments.getExtractConfiguration().ConfigurationAttributesToJSON().toString());
                            Log.d(TAG, "JSON size = " + appArguments.getExtractConfiguration().ConfigurationAttributesToJSON().toString().length());
                        }
                    }, 512);
                } else {
                    // A null result from the server ends the step without sending anything to the
                    // device.
                    updateUI("onServerFindCenterResponse");
                }
            }
        });
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Refreshed on each intent, which is what gives the server callbacks and device handlers
        // their preferences handle.
        sharedPrefs = getSharedPreferences("gemmacert_shared_prefs", MODE_PRIVATE);
        Bundle extras = intent.getExtras();
        String msgType = extras.getString(MSG_TYPE);
        Log.d(TAG, "got intent - action: " + intent.getAction() + ", type: " + msgType);
        switch (intent.getAction()) {
            case ACTION_SEND_TO_SERVER:
                // Both outgoing paths mark a transaction as pending, so that the updateUI call
                // ending this step will broadcast; device replies do not set the flag.
                appArguments.setPendingTransaction(true);
                serverManager.handleSendToServerIntent(msgType, extras);
                break;
            case ACTION_SEND_TO_DEVICE:
                appArguments.setPendingTransaction(true);
                // "start" is the only command not forwarded as text; it starts the Bluetooth
                // service for the MAC address in the extras.
                if (msgType.equals("start"))
                    Tools.startBluetoothService(this, extras.getString("macAddress"));
                else
                    handleSendToDeviceIntent(msgType);
                break;
            case ACTION_RECEIVED_FROM_DEVICE:
                String message = extras.getString(MSG);
                handleReceivedFromDeviceIntent(message);
                break;
        }
    }

    /**
     * Hands one command or payload to the Bluetooth service as a local broadcast carrying 2 under
     * "Service_Message_Int" and the text under "Service_Message_String"; every device command sent
     * in this class goes through here, except the Tools.sendMessageToDevice calls.
     */
    private void handleSendToDeviceIntent(String message) {
        // commands are two characters long; for longer payloads only the length is logged
        Log.d(TAG, "sending to bluetooth device: " + (message.length() > 2 ? ("type.length()=" + message.length()) : message));

        if (message != null) {
            Intent messageToDeviceIntent = new Intent("com.talvitia.team.gcapp.Bluetooth.BluetoothService.actionMessageToDevice");
            messageToDeviceIntent.putExtra("Service_Message_Int", 2);
            messageToDeviceIntent.putExtra("Service_Message_String", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(messageToDeviceIntent);
         } else {
            Log.d(TAG, "message is null ");
        }
    }

    /**
     * Uses the same broadcast action as handleSendToDeviceIntent, but with 3 under
     * "Service_Message_Int" and no text.
     */
    private void stopBluetoothService() {
        Log.d(TAG, "stopping service!!!");
        Intent stopBluetoothServiceIntent = new Intent("com.talvitia.team.gcapp.Bluetooth.BluetoothService.actionMessageToDevice");
        stopBluetoothServiceIntent.putExtra("Service_Message_Int", 3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopBluetoothServiceIntent);
    }

    /**
     * Dispatches one raw device reply; the plain-text "gd" and "quit" are the only replies acted
     * on without JSON, and every other reply must be a JSON object with a "Command" string.
     */
    private void handleReceivedFromDeviceIntent(String message) {
        Log.d(TAG, "received from device: " + message);
        // "gd" is tested before parsing, because as plain text it would otherwise land in the JSON
        // catch block below.
        if (message.equals("gd")) {
            handleDeviceHkResponse(message);
            return;
        }
        try{
            JSONObject message_json = new JSONObject(message);

            // A JSON object without "Command" throws JSONException here and is handled by the
            // catch block, like text that is not JSON.
            String responseCommand = message_json.getString("Command");
            switch (responseCommand) {
                case "bt":
                    handleDeviceBitResponse(message);
                    break;
                case "id":
                    handleDeviceIdResponse(message);
                    break;
                case "gc":
                    handleConfigurationAcceptedResponse(message);
                    break;
                case "ca":
                // Lower and upper case "ca" both reach the same calibration handler.
                case "CA":
                    handleCalibrationResponse(message);
                    break;
                case "ex":
                // The "ex", "s1" and "s2" replies all go to the same handler, which collects one
                // spectrum per reply.
                case "s1":
                case "s2":
                    handleAnalyzeResponse(responseCommand, message);
                    break;
                case "tt":
                    handleTemperatureResponse(message);
                    break;
                case "y1":
                    handleAdvanceYResponse(message);
                    break;
                case "1s":
                    handleOneSpectraResponse(message);
                    break;
                case "1S":
                    handleOneSpectraWithDarkResponse(message);
                    break;
                case "gl":
                    handleGetLogsResponse(message);
                    break;
                case "ic":
                    handleIsClosedResponse(message);
                    break;
                case "dm":
                    handleDirectMessageResponse(message);
                    break;
                case "sd": {
                    // A Handler on the main looper, so the alert runs on the main thread 20
                    // seconds after the "sd" reply, even though this code runs on the worker
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tools.showServerAlert(TransactionManager.this.getApplicationContext(),
                                    0, "Unplug device", "Please unplug device power");
                        }
                    }, 20000);

                }
                    break;
                case "dc": {
                    handleDownloadConfigResponse(message);
                }
                    break;
                case "fs": {
                    handleFreeSpaceResponse(message);
                }
                    break;
                case "fc": {
                    handleFindCenterResponse(message);
                }
                break;
                case "dp": {
                    handleDownloadPoints(message);
                }
                break;
                default:
                    // Unknown commands are only logged; no step ends and no UI update is sent.
                    Log.d(TAG, "Got an unknown command - \'" + responseCommand + "\'");
                    break;
            }
    } catch (JSONException e) {
        // Of the non-JSON texts, only "quit" ends the step; any other text is logged as an error.
        if (message.equals("quit")) {
            handleDeviceQuitResponse(message);
        }
        else {
            Log.e(TAG, "Exception:", e);
            Log.e(TAG, message);
            Log.e(TAG, "Message from the device is not a JSON!");
        }
    }
    }

    /**
     * Forwards the device self-test results to the server as the "Bit" request; a reply that fails
     * to parse is still reported, with fixed fallback values and a parse-failure note in
     * LastException.
     */
    private void handleDeviceBitResponse(String message) {
        BitResultsResponse bitResults = new BitResultsResponse();

        try {
            // If Gson throws, the empty instance created above is kept and filled by the catch
            // block, and the raw text is also sent as feedback.
            bitResults = gson.fromJson(message, BitResultsResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't parse BIT message", e);
            Tools.sendFeedback(this, "BIT parsing failed got:\n" + message);
            bitResults.TemperatureLampOn  =  "";
            bitResults.TemperatureLampOff =  "";
            bitResults.LastException      =  "Couldn't parse BIT message, see case for more details";
            bitResults.LampCurrentsOn     =  "";
            bitResults.Switch_X_phase1    =  0;
            bitResults.Switch_X_phase2    =  0;
            bitResults.Switch_X_phase3    =  0;
            bitResults.Switch_Y_phase1    =  0;
            bitResults.Switch_Y_phase2    =  0;
            bitResults.Switch_Y_phase3    =  0;
            bitResults.Switch_Z_phase1    =  0;
            bitResults.Switch_Z_phase2    =  0;
            bitResults.Switch_Z_phase3    =  0;
            bitResults.MotorX             =  0;
            bitResults.MotorY             =  0;
            bitResults.MotorZ             =  0;
            bitResults.Camera             =  0;
            bitResults.CameraBlue         =  0;
            bitResults.CameraRed          =  0;
            bitResults.CameraGreen        =  0;
            bitResults.Spectrometer       =  0;
            bitResults.BudInside          =  0;
            bitResults.WhiteExists        =  1;
            bitResults.DrawerOpen         =  1;
            bitResults.PowerButtonPressed =  0;
            bitResults.LampUsage          =  0;
            bitResults.calibration_y_steps=  0;
            bitResults.WhitePhoto         =  "";
            bitResults.ReflectorPhoto     =  "";
        }

        Log.d(TAG, "onBitDataReceived - message");
        Bundle bitResultsBundle = new Bundle();
        // Needs the current device that onServerDevicesResponse set; without it this call fails.
        bitResultsBundle.putInt("DeviceID", appArguments.getCurrentDevice().getID());
        bitResultsBundle.putString("TemperatureLampOn", bitResults.TemperatureLampOn);
        bitResultsBundle.putString("TemperatureLampOff", bitResults.TemperatureLampOff);
        bitResultsBundle.putString("LastException", bitResults.LastException);
        bitResultsBundle.putString("LampCurrentsOff", bitResults.LampCurrentsOff);
        bitResultsBundle.putString("LampCurrentsOn", bitResults.LampCurrentsOn);
        bitResultsBundle.putInt("Switch_X_phase1", bitResults.Switch_X_phase1);
        bitResultsBundle.putInt("Switch_X_phase2", bitResults.Switch_X_phase2);
        bitResultsBundle.putInt("Switch_X_phase3", bitResults.Switch_X_phase3);
        bitResultsBundle.putInt("Switch_Y_phase1", bitResults.Switch_Y_phase1);
        bitResultsBundle.putInt("Switch_Y_phase2", bitResults.Switch_Y_phase2);
        bitResultsBundle.putInt("Switch_Y_phase3", bitResults.Switch_Y_phase3);
        bitResultsBundle.putInt("Switch_Z_phase1", bitResults.Switch_Z_phase1);
        bitResultsBundle.putInt("Switch_Z_phase2", bitResults.Switch_Z_phase2);
        bitResultsBundle.putInt("Switch_Z_phase3", bitResults.Switch_Z_phase3);
        bitResultsBundle.putInt("MotorX", bitResults.MotorX);
        bitResultsBundle.putInt("MotorY", bitResults.MotorY);
        bitResultsBundle.putInt("MotorZ", bitResults.MotorZ);
        bitResultsBundle.putInt("Camera", bitResults.Camera);
        bitResultsBundle.putInt("CameraBlue", bitResults.CameraBlue);
        bitResultsBundle.putInt("CameraRed", bitResults.CameraRed);
        bitResultsBundle.putInt("CameraGreen", bitResults.CameraGreen);
        bitResultsBundle.putInt("Spectrometer", bitResults.Spectrometer);
        bitResultsBundle.putInt("BudInside", bitResults.BudInside);
        bitResultsBundle.putInt("WhiteExists", bitResults.WhiteExists);
        bitResultsBundle.putInt("DrawerOpen", bitResults.DrawerOpen);
        bitResultsBundle.putInt("PowerButtonPressed", bitResults.PowerButtonPressed);
        bitResultsBundle.putInt("LampUsage", bitResults.LampUsage);
        bitResultsBundle.putInt("CalibrationYSteps", bitResults.calibration_y_steps);
        bitResultsBundle.putString("WhitePhoto", bitResults.WhitePhoto);
        bitResultsBundle.putString("ReflectorPhoto", bitResults.ReflectorPhoto);
        // Stops the verification loop that the direct-message and software-update callbacks start.
        if(Tools.isConnectionVerificationLoopRunning(this)) {
            Tools.stopConnectionVerificationLoop(this);
        }
        serverManager.handleSendToServerIntent("Bit", bitResultsBundle);
    }

    private void handleDeviceIdResponse(String message) {
        // Marks a pending transaction, because this reply was not requested through
        // onHandleIntent's send paths but leads to a server request.
        appArguments.setPendingTransaction(true);
        IdResponse idResponse = gson.fromJson(message, IdResponse.class);
        // ConfFile arrives as text in single-quote form with u' prefixes, so it is rewritten into
        // JSON before parsing; for example {u'confversion': u'3'} becomes {'confversion': '3'} and
        // then {"confversion": "3"}.
        if (idResponse.ConfFile != null) {
            idResponse.ConfFile = idResponse.ConfFile.replace("u'", "\'");
            idResponse.ConfFile = idResponse.ConfFile.replace("\'", "\"");
            try {
                idResponse.ConfigurationFile = gson.fromJson(idResponse.ConfFile, ConfigurationFileResponse.class);
            } catch (Exception e) {
                // A ConfFile that fails to parse, like one that is absent, becomes an empty
                // configuration with an empty confversion, so the reads below find no null object.
                idResponse.ConfigurationFile = new ConfigurationFileResponse();
                idResponse.ConfigurationFile.gc200Attributes = new Gc200Attributes();
                idResponse.ConfigurationFile.gc200Attributes.confversion = "";
            }
        } else {
            idResponse.ConfigurationFile = new ConfigurationFileResponse();
            idResponse.ConfigurationFile.gc200Attributes = new Gc200Attributes();
            idResponse.ConfigurationFile.gc200Attributes.confversion = "";
        }
        // With no serial number there is no device to register, so the service stops itself and no
        // request goes to the server.
        if (idResponse.SerialNumber == null) {
            stopSelf();
            return;
        }
        // A non-numeric serial throws NumberFormatException, which is not caught here; a numeric
        // one such as "00123" gives 123, so the name is "GC200 123" and the ID is "123", while the
        // bundle's SerialNumber keeps "00123".
        int deviceId = Integer.parseInt(idResponse.SerialNumber);
        Log.d(TAG, "device serial number = " + deviceId);
        gc200Device = new GC200Device();

        gc200Device.setName("GC200 " + deviceId);
        gc200Device.setID(deviceId);
        gc200Device.setSerialNumber(Integer.toString(deviceId));
        gc200Device.setSpectrometerSerial(idResponse.SpectrometerSerialNumber);
        gc200Device.setSoftwareVersion(idResponse.SoftwareVersion);
        gc200Device.setFirmwareVersion(idResponse.FirmwareVersion);
        gc200Device.setReflectorVersion(idResponse.ReflectorVersion);
        gc200Device.setConfigurationVersion(idResponse.ConfigurationFile.gc200Attributes.confversion);
        gc200Device.setSDVersion(idResponse.SDVersion);
        appArguments.setBudFrontDistance(idResponse.BudFrontDistance);

        Bundle identifyBundle = new Bundle();
        identifyBundle.putString("SerialNumber", idResponse.SerialNumber);
        identifyBundle.putString("ID", Integer.toString(deviceId));
        identifyBundle.putString("SpectrometerSerial", idResponse.SpectrometerSerialNumber);
        identifyBundle.putString("RaspberryVersion", "");
        identifyBundle.putString("FirmwareVersion", idResponse.FirmwareVersion);
        identifyBundle.putString("SoftwareVersion", idResponse.SoftwareVersion);
        identifyBundle.putString("ReflectorVersion", idResponse.ReflectorVersion);
        identifyBundle.putString("SDVersion", idResponse.SDVersion);
        identifyBundle.putString("confversion", idResponse.ConfigurationFile.gc200Attributes.confversion);
        identifyBundle.putInt("safe_y_distance", idResponse.ConfigurationFile.gc200Attributes.safe_y_distance);
        identifyBundle.putInt("safe_z_distance", idResponse.ConfigurationFile.gc200Attributes.safe_z_distance);
        identifyBundle.putInt("y_whiteExists_distance", idResponse.ConfigurationFile.gc200Attributes.y_whiteExists_distance);
        identifyBundle.putInt("x_calib_distance", idResponse.ConfigurationFile.gc200Attributes.x_calib_distance);
        identifyBundle.putInt("y_calib_distance", idResponse.ConfigurationFile.gc200Attributes.y_calib_distance);
        identifyBundle.putInt("z_calib_distance", idResponse.ConfigurationFile.gc200Attributes.z_calib_distance);
        identifyBundle.putInt("MAX_RANGE_X", idResponse.ConfigurationFile.gc200Attributes.MAX_RANGE_X);
        identifyBundle.putInt("MAX_RANGE_Y", idResponse.ConfigurationFile.gc200Attributes.MAX_RANGE_Y);
        identifyBundle.putInt("MAX_RANGE_Z", idResponse.ConfigurationFile.gc200Attributes.MAX_RANGE_Z);
        identifyBundle.putInt("bud_center_x", idResponse.ConfigurationFile.gc200Attributes.bud_center_x);
        identifyBundle.putInt("bud_center_z", idResponse.ConfigurationFile.gc200Attributes.bud_center_z);
        identifyBundle.putInt("spectrometer_center_in_image", idResponse.ConfigurationFile.gc200Attributes.spectrometer_center_in_image);
        identifyBundle.putInt("spectrometer_edge_in_image", idResponse.ConfigurationFile.gc200Attributes.spectrometer_edge_in_image);
        identifyBundle.putInt("spectrometer_edge_in_image_white", idResponse.ConfigurationFile.gc200Attributes.spectrometer_edge_in_image_white);
        identifyBundle.putInt("whiteExists_crop_size", idResponse.ConfigurationFile.gc200Attributes.whiteExists_crop_size);
        identifyBundle.putInt("strip_edge_in_image_spectrometer_side", idResponse.ConfigurationFile.gc200Attributes.strip_edge_in_image_spectrometer_side);
        identifyBundle.putInt("strip_edge_in_image_reflector_side", idResponse.ConfigurationFile.gc200Attributes.strip_edge_in_image_reflector_side);
        identifyBundle.putInt("reflector_version_z", idResponse.ConfigurationFile.gc200Attributes.reflector_version_z);
        identifyBundle.putInt("reflector_version_y", idResponse.ConfigurationFile.gc200Attributes.reflector_version_y);
        identifyBundle.putInt("image_crop_right", idResponse.ConfigurationFile.gc200Attributes.image_crop_right);
        identifyBundle.putDouble("pixel_to_mm", idResponse.ConfigurationFile.gc200Attributes.pixel_to_mm);
        identifyBundle.putInt("BUD_FRONT_Y", idResponse.ConfigurationFile.gc200Attributes.BUD_FRONT_Y);
        identifyBundle.putDouble("MIN_TEMPERATURE", idResponse.ConfigurationFile.gc200Attributes.MIN_TEMPERATURE);
        identifyBundle.putDouble("MAX_TEMPERATURE", idResponse.ConfigurationFile.gc200Attributes.MAX_TEMPERATURE);
        identifyBundle.putInt("fix_steps_x", idResponse.ConfigurationFile.gc200Attributes.fix_steps_x);
        identifyBundle.putInt("fix_steps_y", idResponse.ConfigurationFile.gc200Attributes.fix_steps_y);
        identifyBundle.putInt("fix_steps_z", idResponse.ConfigurationFile.gc200Attributes.fix_steps_z);
        identifyBundle.putInt("device_type", idResponse.ConfigurationFile.gc200Attributes.device_type);
        identifyBundle.putInt("extract_offset_y", idResponse.ConfigurationFile.gc200Attributes.extract_offset_y);
        // Sends the identity and the configuration values to the server as the "devices" request.
        serverManager.handleSendToServerIntent("devices", identifyBundle);
    }

    private void handleConfigurationAcceptedResponse(String message) {
        ConfigurationAcceptedResponse status = gson.fromJson(message, ConfigurationAcceptedResponse.class);
        // A rejected configuration is cleared, so later handlers see no current configuration;
        // both outcomes end the step.
        if (!status.ConfigurationAccepted) {
            appArguments.setCurrentConfigurationValue(null);
        }
        updateUI();
    }

    private void handleCalibrationResponse(String message) {
        // A calibration stopped while it ran is not recorded.
        if (appArguments.getIsStopped()) return;
        // Reference must be present, because its length is logged without a null check.
        CalibrationResponse calibrationResponse = gson.fromJson(message, CalibrationResponse.class);

        Log.d(TAG, "onCalibrationDataReceived - reference: " + calibrationResponse.Reference.length +
                ", dark: " + (calibrationResponse.Dark != null ? calibrationResponse.Dark.length : 0) +
                ", drawerOpen: " + calibrationResponse.DrawerOpen);

        // The calibration time per device name is recorded only when the configuration's
        // free-space setting is off; handleFreeSpaceResponse records it in the other case.
        if(!appArguments.getCurrentConfigurationValue().getCalibrationAttributes().getFreeSpace()) {
            sharedPrefs.edit().putLong("prev_calibration_timestamp_" +
                    appArguments.getCurrentDevice().getName(), System.currentTimeMillis()).apply();
        }
        if (calibrationResponse.DrawerOpen) {
            Log.d(TAG, "Drawer id open");
            appArguments.setCurrentCalibrateValue(null);
            appArguments.setIsOpen(true);
        } else {
            // The selected mode indexes CalibrationType directly, for example mode 1 picks the
            // second constant, so every mode value must be below the number of constants.
            appArguments.setCurrentCalibrateValue(CalibrationType.values()[appArguments.getSelectedMode()]);
        }

        // In loop mode each calibration reply is sent as a synthetic examination, with the
        // reference array used for every spectral field, and "ca" is sent again until the cycles
        // run out; for example, 3 cycles become 2, 1 and then 0, which ends the loop. The step is
        // not ended in this branch.
        if (appArguments.getIsLooping()) {
            appArguments.setNumOfCycles(appArguments.getNumOfCycles() - 1);
            AnalyzeResponse analyzeResponse = new AnalyzeResponse();
            analyzeResponse.AverageDistance = 0;
            analyzeResponse.BudLength = 0;
            analyzeResponse.CalibrationMaterial = calibrationResponse.Reference;
            analyzeResponse.Dark = calibrationResponse.Reference;
            analyzeResponse.Reference = calibrationResponse.Reference;
            analyzeResponse.SamplePhoto = "";
            analyzeResponse.Absorbance = new AbsorbanceResponse[1];

            analyzeResponse.Absorbance[0] = new AbsorbanceResponse();
            analyzeResponse.Absorbance[0].AbsorbanceValues = calibrationResponse.Reference;
            analyzeResponse.Absorbance[0].ReflectanceValues = calibrationResponse.Reference;
            analyzeResponse.Absorbance[0].Temperature = 0;
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            analyzeResponse.Absorbance[0].Timestamp = sdf.format(currentTime);
            analyzeResponse.Absorbance[0].X_Coordinate = 0; //z
            analyzeResponse.Absorbance[0].Y_Coordinate = 0; //y

            Bundle examinationBundle = new Bundle();
            examinationBundle.putInt("deviceId", appArguments.getCurrentDevice().getID());
            examinationBundle.putInt("selectedMode", appArguments.getSelectedMode());
            examinationBundle.putSerializable("absorbances", analyzeResponse.Absorbance);
            examinationBundle.putInt("budLength", 0);
            examinationBundle.putString("variety", appArguments.getVariety());
            examinationBundle.putString("supplier", appArguments.getSupplier());
            examinationBundle.putString("batch", appArguments.getBatch());
            examinationBundle.putString("comment", appArguments.getComments());
            examinationBundle.putByteArray("photo", appArguments.getCurrentPhoto());
            examinationBundle.putDouble("averageDistance", 0);
            examinationBundle.putDoubleArray("reference", calibrationResponse.Reference);
            examinationBundle.putDoubleArray("calibrationMaterial", calibrationResponse.Reference);
            examinationBundle.putString("samplePhoto", "");
            examinationBundle.putDoubleArray("dark", calibrationResponse.Reference);
            serverManager.handleSendToServerIntent("examination", examinationBundle);
            if (appArguments.getNumOfCycles() > 0) {
                handleSendToDeviceIntent("ca");
            } else {
                appArguments.setIsLooping(false);
            }
        } else {
            // Outside loop mode the device gets "bs" and "wo" and the step ends.
            handleSendToDeviceIntent("bs");
            handleSendToDeviceIntent("wo");
            updateUI("onCalibrationDataReceived", true);
        }
    }

    /**
     * Collects one spectrum per reply until there is one for each examination location, then sends
     * a single examination with all of them to the server and resets the list.
     */
    private void handleAnalyzeResponse(String analyzeResponseCommand, String message) {
        OneSpectraResponse oneSpectraResponse = gson.fromJson(message, OneSpectraResponse.class);
        Log.d(TAG, "handleAnalyzeResponse");
        // An open drawer drops the collected attributes, resets the device with "bs" and "wo", and
        // ends the step, without touching the spectra collected so far.
        if (oneSpectraResponse.DrawerOpen) {
            Log.d(TAG, "Drawer id open");
            appArguments.setIsOpen(true);
            appArguments.setMainAttributes(null);
            appArguments.setSampleMainAttributes(null);
            handleSendToDeviceIntent("bs");
            handleSendToDeviceIntent("wo");
            updateUI("onAnalyzeDataReceived", true);
            return;
        }

        // The device's PosZ is replaced with the measured height, which later becomes each
        // spectrum's X_Coordinate.
        oneSpectraResponse.PosZ = appArguments.getMeasuredHeight();
        appArguments.spectraResponseList.add(oneSpectraResponse);

        int numOfSpectra;
        // Extract mode counts locations from the extract configuration, and the other modes count
        // them from the current configuration.
        if(appArguments.getSelectedMode() == ModeActivity.MODE_EXTRACT){
            numOfSpectra = appArguments.getExtractConfiguration().getExaminationAttributes().getLocations().size();
        }
        else {
            numOfSpectra = appArguments.getCurrentConfigurationValue().getExaminationAttributes().getLocations().size();
        }
        // Only an exact match builds the examination: with 4 locations the first three replies are
        // only stored, and the fourth triggers the send.
        if (appArguments.spectraResponseList.size() == numOfSpectra) {
            AnalyzeResponse analyzeResponse = new AnalyzeResponse();
            analyzeResponse.Absorbance = new AbsorbanceResponse[numOfSpectra];
            double averageDistance = 0;
            for (int i = 0; i < numOfSpectra; i++) {
                AbsorbanceResponse absorbanceResponse = new AbsorbanceResponse();
                absorbanceResponse.AbsorbanceValues = appArguments.spectraResponseList.get(i).Absorbance;
                absorbanceResponse.ReflectanceValues = appArguments.spectraResponseList.get(i).Reflectance;
                absorbanceResponse.Temperature = appArguments.spectraResponseList.get(i).Temperature;
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                absorbanceResponse.Timestamp = sdf.format(currentTime);
                // Both coordinates are cast to int, which drops the fraction, for example 12.9
                // becomes 12.
                absorbanceResponse.X_Coordinate = (int) appArguments.spectraResponseList.get(i).PosZ;
                absorbanceResponse.Y_Coordinate = (int) appArguments.spectraResponseList.get(i).PosY;
                analyzeResponse.Absorbance[i] = absorbanceResponse;
                averageDistance += absorbanceResponse.Y_Coordinate;
            }
            // The average uses the truncated Y values; for example PosY values 10.7 and 12.2
            // become 10 and 12, so the average is 11.0.
            analyzeResponse.AverageDistance = averageDistance / analyzeResponse.Absorbance.length;
            analyzeResponse.BudLength = 0;
            // Reference, calibration material and photo are taken from the first spectrum only.
            analyzeResponse.Reference = appArguments.spectraResponseList.get(0).Reference;
            analyzeResponse.CalibrationMaterial = appArguments.spectraResponseList.get(0).CalibrationMaterial;
            analyzeResponse.SamplePhoto = appArguments.spectraResponseList.get(0).SamplePhoto;
            // The stored free-space values become the dark entry; handleFreeSpaceResponse stores
            // them only when its reply reported an open drawer, and null otherwise.
            analyzeResponse.Dark = appArguments.getCurrentFreeSpace();

            Bundle examinationBundle = new Bundle();
            examinationBundle.putInt("deviceId", appArguments.getCurrentDevice().getID());
            examinationBundle.putInt("selectedMode", appArguments.getSelectedMode());
            examinationBundle.putSerializable("absorbances", analyzeResponse.Absorbance);
            examinationBundle.putInt("budLength", analyzeResponse.BudLength);
            examinationBundle.putString("variety", appArguments.getVariety());
            examinationBundle.putString("supplier", appArguments.getSupplier());
            examinationBundle.putString("batch", appArguments.getBatch());
            examinationBundle.putString("comment", appArguments.getComments());
            examinationBundle.putByteArray("photo", appArguments.getCurrentPhoto());
            examinationBundle.putDouble("averageDistance", analyzeResponse.AverageDistance);
            examinationBundle.putDoubleArray("reference", analyzeResponse.Reference);
            examinationBundle.putDoubleArray("calibrationMaterial", analyzeResponse.CalibrationMaterial);
            examinationBundle.putString("samplePhoto", analyzeResponse.SamplePhoto);
            examinationBundle.putDoubleArray("dark", analyzeResponse.Dark);
            serverManager.handleSendToServerIntent("examination", examinationBundle);
            // A new list is needed so that the next scan starts counting from zero.
            appArguments.spectraResponseList = new ArrayList<>();
            handleSendToDeviceIntent("dl");
            handleSendToDeviceIntent("bs");
            handleSendToDeviceIntent("wo");
        }
    }

    /**
     * Handles a temperature reply: an inoperable device is asked for the temperature again in
     * analysis phase 0, and an operable one moves to phase 2 and starts "fc" in extract mode, or
     * "ca" in the other modes, through Tools.
     */
    private void handleTemperatureResponse(String message) {
        // A stopped calibration warms up no further and is not started.
        if (appArguments.getIsStopped()) return;
        TemperatureResponse temperatureResponse = gson.fromJson(message, TemperatureResponse.class);
        Log.d(TAG, "Temperature = " + temperatureResponse.Temperature);
        appArguments.setDeviceTemperature(temperatureResponse.Temperature);
        if(!temperatureResponse.Operable) {
            Tools.sendMessageToDevice(this, "tt", new Bundle());
            appArguments.setAnalysisPhase(0);
        } else {
            appArguments.setAnalysisPhase(2);
            if (appArguments.getSelectedMode() == ModeActivity.MODE_EXTRACT) {
                Tools.sendMessageToDevice(this, "fc", new Bundle());
            } else {
                Tools.sendMessageToDevice(this, "ca", new Bundle());
            }
        }
        // Broadcasts the new temperature without ending the step.
        updateUI(false);
    }

    private void handleDeviceHkResponse(String message) {
        // Records the time at which the device answered the "gd" ping, then sends the "test"
        // request to the server.
        Tools.MidTime = System.currentTimeMillis();
        Log.d(TAG, "Ping Mid: " + Tools.MidTime);
        serverManager.handleSendToServerIntent("test", new Bundle());
    }

    /**
     * Steps along Y one "y1" at a time while distance is left, then asks for a "1S" spectrum if
     * cells remain; for example, with 2 steps left, the next two replies each send "y1", and the
     * third reply checks the cells.
     */
    private void handleAdvanceYResponse(String message) {
        // A stopped scan moves no further.
        if (appArguments.getIsStopped()) return;
        AdvanceYResponse advanceYResponse = gson.fromJson(message, AdvanceYResponse.class);
        Log.d(TAG, "advanceYResponse.Bud_front_y = " + advanceYResponse.Bud_front_y);
        appArguments.setBudFrontY(advanceYResponse.Bud_front_y);

        // The location counter advances on every reply that gets past the stop check, including
        // the last one.
        appArguments.setCurrentDeviceLocation(appArguments.getCurrentDeviceLocation() + 1);

        if (appArguments.getDistanceLeft() > 0) {
            handleSendToDeviceIntent("y1");
            appArguments.setDistanceLeft(appArguments.getDistanceLeft()-1);
        } else {
            if (appArguments.getCellsDone() < appArguments.getCurrentConfigurationValue().getExaminationAttributes().getNumberOfLocations()) {
                handleSendToDeviceIntent("1S");
            } else {
                // Once every location is done, the cell counter is reset to 0 and nothing more is
                // sent.
                appArguments.setCellsDone(0);
            }
        }
    }

    /**
     * Packs a single "1s" spectrum with the measured distance and its comment for the server; in
     * the new flow the bundle is built but not sent.
     */
    private void handleOneSpectraResponse(String message) {
        OneSpectraResponse oneSpectraResponse = gson.fromJson(message, OneSpectraResponse.class);
        Log.d(TAG, "OneSpectraResponse");
        Bundle spectraBundle = new Bundle();
        spectraBundle.putInt("DeviceID", appArguments.getCurrentDevice().getID());
        spectraBundle.putInt("MeasuredDistance", appArguments.getMeasuredDistance());
        spectraBundle.putDouble("PosY", oneSpectraResponse.PosY);
        spectraBundle.putDouble("Temperature", oneSpectraResponse.Temperature);
        spectraBundle.putDoubleArray("Reflectance", oneSpectraResponse.Reflectance);
        spectraBundle.putDoubleArray("Absorbance", oneSpectraResponse.Absorbance);
        spectraBundle.putDoubleArray("Reference", oneSpectraResponse.Reference);
        spectraBundle.putDoubleArray("CalibrationMaterial", oneSpectraResponse.CalibrationMaterial);
        spectraBundle.putString("Comment", appArguments.getMeasuredDistanceComment());
        if(!SettingsActivity.IS_NEW_FLOW) {
            serverManager.handleSendToServerIntent("oneSpectra", spectraBundle);
        }
    }

    /**
     * Handles "1S" replies the way handleAnalyzeResponse handles its replies, but it requests each
     * next spectrum itself and counts every reply in cellsDone.
     */
    private void handleOneSpectraWithDarkResponse(String message) {
        OneSpectraResponse oneSpectraResponse = gson.fromJson(message, OneSpectraResponse.class);
        Log.d(TAG, "handleOneSpectraWithDarkResponse");
        if (oneSpectraResponse.DrawerOpen) {
            Log.d(TAG, "Drawer id open");
            appArguments.setIsOpen(true);
            appArguments.setMainAttributes(null);
            appArguments.setSampleMainAttributes(null);
            handleSendToDeviceIntent("bs");
            handleSendToDeviceIntent("wo");
            updateUI("onAnalyzeDataReceived", true);
            return;
        }

        oneSpectraResponse.PosZ = appArguments.getMeasuredHeight();
        appArguments.spectraResponseList.add(oneSpectraResponse);

        int cellsDone = appArguments.getCellsDone();
        // The cell counter is raised before the stop check, so a spectrum that arrives after a
        // stop is still counted and kept.
        cellsDone++;
        appArguments.setCellsDone(cellsDone);
        // A stopped scan asks for no more spectra and sends nothing.
        if (appArguments.getIsStopped()) return;
        // Asks for the next spectrum until the list size equals the location count; for example,
        // with 3 locations the first two replies each send "1S". The count always comes from the
        // current configuration, even in extract mode.
        if (appArguments.spectraResponseList.size() != appArguments.getCurrentConfigurationValue().getExaminationAttributes().getLocations().size()) {
            handleSendToDeviceIntent("1S");
        } else {
            AnalyzeResponse analyzeResponse = new AnalyzeResponse();
            analyzeResponse.Absorbance = new AbsorbanceResponse[appArguments.getCurrentConfigurationValue().getExaminationAttributes().getLocations().size()];
            double averageDistance = 0;
            for (int i = 0; i < appArguments.getCurrentConfigurationValue().getExaminationAttributes().getLocations().size(); i++) {
                AbsorbanceResponse absorbanceResponse = new AbsorbanceResponse();
                absorbanceResponse.AbsorbanceValues = appArguments.spectraResponseList.get(i).Absorbance;
                absorbanceResponse.ReflectanceValues = appArguments.spectraResponseList.get(i).Reflectance;
                absorbanceResponse.Temperature = appArguments.spectraResponseList.get(i).Temperature;
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                absorbanceResponse.Timestamp = sdf.format(currentTime);
                absorbanceResponse.X_Coordinate = (int) appArguments.spectraResponseList.get(i).PosZ;
                absorbanceResponse.Y_Coordinate = (int) appArguments.spectraResponseList.get(i).PosY;
                analyzeResponse.Absorbance[i] = absorbanceResponse;
                averageDistance += absorbanceResponse.Y_Coordinate;
            }
            analyzeResponse.AverageDistance = averageDistance / analyzeResponse.Absorbance.length;
            analyzeResponse.BudLength = 0;
            analyzeResponse.Reference = appArguments.spectraResponseList.get(0).Reference;
            analyzeResponse.CalibrationMaterial = appArguments.spectraResponseList.get(0).CalibrationMaterial;
            analyzeResponse.SamplePhoto = appArguments.spectraResponseList.get(0).SamplePhoto;

            // This examination bundle has no "dark" entry, unlike the one built in
            // handleAnalyzeResponse.
            Bundle examinationBundle = new Bundle();
            examinationBundle.putInt("deviceId", appArguments.getCurrentDevice().getID());
            examinationBundle.putInt("selectedMode", appArguments.getSelectedMode());
            examinationBundle.putSerializable("absorbances", analyzeResponse.Absorbance);
            examinationBundle.putInt("budLength", analyzeResponse.BudLength);
            examinationBundle.putString("variety", appArguments.getVariety());
            examinationBundle.putString("supplier", appArguments.getSupplier());
            examinationBundle.putString("batch", appArguments.getBatch());
            examinationBundle.putString("comment", appArguments.getComments());
            examinationBundle.putByteArray("photo", appArguments.getCurrentPhoto());
            examinationBundle.putDouble("averageDistance", analyzeResponse.AverageDistance);
            examinationBundle.putDoubleArray("reference", analyzeResponse.Reference);
            examinationBundle.putDoubleArray("calibrationMaterial", analyzeResponse.CalibrationMaterial);
            examinationBundle.putString("samplePhoto", analyzeResponse.SamplePhoto);
            serverManager.handleSendToServerIntent("examination", examinationBundle);
            appArguments.spectraResponseList = new ArrayList<>();
            // After the send, the device gets "dl", "bs" and "wo", and the step is left pending.
            handleSendToDeviceIntent("dl");
            handleSendToDeviceIntent("bs");
            handleSendToDeviceIntent("wo");
        }
    }

    private void handleGetLogsResponse(String message) {
        // Only logs the device logs; nothing is forwarded and no step ends.
        GetDeviceLogsResponse getDeviceLogsResponse = gson.fromJson(message, GetDeviceLogsResponse.class);
        Log.d(TAG, "handleGetLogsResponse returned with " + getDeviceLogsResponse.toString());
    }

    /**
     * Acknowledges a full direct message to the server, passing on the device's error code and
     * message.
     */
    private void handleDirectMessageResponse(String message) {
        DirectMessageDeviceResponse directMessageDeviceResponse = gson.fromJson(message, DirectMessageDeviceResponse.class);
        Log.d(TAG, "handleGetLogsResponse returned with " + directMessageDeviceResponse.toString());
        Bundle directMessageBundle = new Bundle();
        directMessageBundle.putInt("MessageType", DirectMessageRequest.MESSAGE_TYPE__ACK_FOR_FULL_MESSAGE);
        directMessageBundle.putInt("MessageFormat", DirectMessageRequest.MESSAGE_FORMAT__GC200_FORMAT_1);
        directMessageBundle.putInt("ErrorCode", directMessageDeviceResponse.ErrorCode);
        directMessageBundle.putString("ErrorMessage", directMessageDeviceResponse.ErrorMessage);
        serverManager.handleSendToServerIntent("DirectMessage", directMessageBundle);
    }

    private void handleIsClosedResponse(String message) {
        IsClosedResponse isClosedResponse = gson.fromJson(message, IsClosedResponse.class);
        Log.d(TAG, "handleIsClosedResponse returned with " + isClosedResponse.toString());
        // Stores whether the drawer was open and ends the step.
        appArguments.setWasOpen(isClosedResponse.WasOpen);
        updateUI(true);
    }

    private void handleDeviceQuitResponse(String message) {
        // A "quit" reply only ends the pending step.
        updateUI();
    }

    private void handleDownloadConfigResponse(String message) {
        DownloadConfigResponse downloadConfigResponse = gson.fromJson(message, DownloadConfigResponse.class);
        Log.d(TAG, "handleIsClosedResponse returned with " + downloadConfigResponse.toString());
        // The "dc" reply completes the configuration download started in onServerDevicesResponse
        // by asking the device for "bt".
        handleSendToDeviceIntent("bt");
    }

    /**
     * Records the free-space reading: a closed drawer clears the stored values and the open flag,
     * and an open drawer stores the reflectance that handleAnalyzeResponse and
     * handleFindCenterResponse later send as dark.
     */
    private void handleFreeSpaceResponse(String message) {
        OneSpectraResponse oneSpectraResponse = gson.fromJson(message, OneSpectraResponse.class);
        Log.d(TAG, "freeSpaceResponse - reflectance: " + (oneSpectraResponse.Reflectance == null ? 0 : oneSpectraResponse.Reflectance.length) +
                ", drawerOpen: " + oneSpectraResponse.DrawerOpen);
        // Unlike handleCalibrationResponse, this always records the calibration time for the
        // device name.
        sharedPrefs.edit().putLong("prev_calibration_timestamp_" +
                appArguments.getCurrentDevice().getName(), System.currentTimeMillis()).apply();

        if (!oneSpectraResponse.DrawerOpen) {
            appArguments.setCurrentFreeSpace(null);
            appArguments.setIsOpen(false);
        } else {
            appArguments.setCurrentFreeSpace(oneSpectraResponse.Reflectance);
        }
        handleSendToDeviceIntent("bs");
        handleSendToDeviceIntent("wo");
        updateUI("onFreeSpaceReceived", true);
    }

    /**
     * Collects find-center spectra like handleAnalyzeResponse does, but it keeps the device's own
     * PosZ, counts locations from the current configuration, and sends the "findCenter" request
     * instead of an examination.
     */
    private void handleFindCenterResponse(String message) {
        OneSpectraResponse oneSpectraResponse = gson.fromJson(message, OneSpectraResponse.class);
        Log.d(TAG, "findCenterResponse");
        if (oneSpectraResponse.DrawerOpen) {
            Log.d(TAG, "Drawer id open");
            appArguments.setIsOpen(true);
            appArguments.setMainAttributes(null);
            appArguments.setSampleMainAttributes(null);
            handleSendToDeviceIntent("bs");
            handleSendToDeviceIntent("wo");
            updateUI("onAnalyzeDataReceived", true);
            return;
        }

        // Duplicate or late replies are only appended; the build below runs when the size hits the
        // count exactly.
        appArguments.spectraResponseList.add(oneSpectraResponse);
        int numOfSpectra = appArguments.getCurrentConfigurationValue().getExaminationAttributes().getLocations().size();
        if (appArguments.spectraResponseList.size() == numOfSpectra) {
            AnalyzeResponse analyzeResponse = new AnalyzeResponse();
            analyzeResponse.Absorbance = new AbsorbanceResponse[numOfSpectra];
            for (int i = 0; i < numOfSpectra; i++) {
                AbsorbanceResponse absorbanceResponse = new AbsorbanceResponse();
                absorbanceResponse.AbsorbanceValues = appArguments.spectraResponseList.get(i).Absorbance;
                absorbanceResponse.ReflectanceValues = appArguments.spectraResponseList.get(i).Reflectance;
                absorbanceResponse.Temperature = appArguments.spectraResponseList.get(i).Temperature;
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                absorbanceResponse.Timestamp = sdf.format(currentTime);
                absorbanceResponse.X_Coordinate = (int) appArguments.spectraResponseList.get(i).PosZ;
                absorbanceResponse.Y_Coordinate = (int) appArguments.spectraResponseList.get(i).PosY;
                analyzeResponse.Absorbance[i] = absorbanceResponse;
            }
            // AverageDistance is not computed here, so the bundle carries whatever value the new
            // AnalyzeResponse holds.
            analyzeResponse.BudLength = 0;
            analyzeResponse.Reference = appArguments.spectraResponseList.get(0).Reference;
            analyzeResponse.CalibrationMaterial = appArguments.spectraResponseList.get(0).CalibrationMaterial;
            analyzeResponse.SamplePhoto = appArguments.spectraResponseList.get(0).SamplePhoto;
            analyzeResponse.Dark = appArguments.getCurrentFreeSpace();

            Bundle examinationBundle = new Bundle();
            examinationBundle.putInt("deviceId", appArguments.getCurrentDevice().getID());
            examinationBundle.putInt("selectedMode", appArguments.getSelectedMode());
            examinationBundle.putSerializable("absorbances", analyzeResponse.Absorbance);
            examinationBundle.putInt("budLength", analyzeResponse.BudLength);
            examinationBundle.putString("variety", appArguments.getVariety());
            examinationBundle.putString("supplier", appArguments.getSupplier());
            examinationBundle.putString("batch", appArguments.getBatch());
            examinationBundle.putString("comment", appArguments.getComments());
            examinationBundle.putByteArray("photo", appArguments.getCurrentPhoto());
            examinationBundle.putDouble("averageDistance", analyzeResponse.AverageDistance);
            examinationBundle.putDoubleArray("reference", analyzeResponse.Reference);
            examinationBundle.putDoubleArray("calibrationMaterial", analyzeResponse.CalibrationMaterial);
            examinationBundle.putString("samplePhoto", analyzeResponse.SamplePhoto);
            examinationBundle.putDoubleArray("dark", analyzeResponse.Dark);


            serverManager.handleSendToServerIntent("findCenter", examinationBundle);
            // The list is reset after the request so that a new find-center run starts empty; the
            // device gets no reset commands here.
            appArguments.spectraResponseList = new ArrayList<>();
        }
    }

    /**
     * An accepted "dp" configuration starts calibration with "ca" and leaves the step pending; a
     * rejected one clears the configuration and ends the step.
     */
    private void handleDownloadPoints(String message) {
        ConfigurationAcceptedResponse status = gson.fromJson(message, ConfigurationAcceptedResponse.class);
        if(status.ConfigurationAccepted) {
            Tools.sendMessageToDevice(this, "ca", new Bundle());
        } else {
            appArguments.setCurrentConfigurationValue(null);
            updateUI();
        }
    }

    /**
     * Sorts a server failure into three cases: no network response means the server was not
     * reached, 401 or 403 logs the user out, and any other status only ends the step.
     */
    private void displayServerError(VolleyError error) {
        Log.e(TAG, error.toString());
        if (error.getMessage() != null) {
            Log.e(TAG, error.getMessage());
        }
        // Volley leaves networkResponse null when no HTTP response was received, such as on a
        // connection failure, so this branch reports the app as offline.
        if (error.networkResponse == null) {
            // updateUI() below ends the transaction and tells the screen.
            Toast.makeText(this, "please check your network connection", Toast.LENGTH_LONG).show();
            Tools.sendConnectivityStatus(false, this);
            updateUI();
        } else {
            Tools.sendConnectivityStatus(true, this);
            if (error.networkResponse.statusCode == 401
                    || error.networkResponse.statusCode == 403) {
                // The flag is cleared directly, so no UI_UPDATE broadcast is sent before the
                // logout; the credentials are dropped from memory as well.
                appArguments.setPendingTransaction(false);
                appArguments.setUsername(null);
                appArguments.setPassword(null);
                appArguments.setAuthToken(null);
                Tools.doLogout(this);
            } else {
                updateUI();
            }
        }
    }

    /**
     * Broadcasts UI_UPDATE only while a transaction is pending, and clears the flag when the step
     * is finished; for example, two finishing calls in a row broadcast once, and the second only
     * logs an error.
     */
    private void updateUI(String caller, boolean transactionFinished) {
        if (appArguments.getPendingTransaction()) {
            if (transactionFinished) {
                appArguments.setPendingTransaction(false);
            }
            Intent updateUIIntent = new Intent(UI_UPDATE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(updateUIIntent);
            Log.d(TAG, caller + " - notifying UI update");
        } else {
            Log.e(TAG, caller + " - no UI update, got here after transaction ended");
        }
    }

    /**
     * Overloads that fill in "unknown" as the log label, true as the finished flag, or both.
     */
    private void updateUI() {
        updateUI("unknown", true);
    }

    private void updateUI(String caller) {
        updateUI(caller, true);
    }

    private void updateUI(boolean transactionFinished) {
        updateUI("unknown", transactionFinished);
    }
}
