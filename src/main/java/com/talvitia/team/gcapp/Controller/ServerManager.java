/*
 * Turns named commands plus Bundle extras into Volley requests on the shared ServerRequestQueue,
 * and relays each reply to an IServerManager callback. handleSendToServerIntent picks a send
 * method by command string; that method reads its own keys from the extras, builds a typed request
 * and attaches a success and an error listener. On success, handleServerAlert runs first to show
 * any server alert, then the reply is cast to its concrete response type and handed to a callback
 * method. On failure, the VolleyError goes to callback.onError. Replies arrive later and
 * asynchronously, and they read and update the shared AppArguments singleton: the current device,
 * the device-allowed flag and the pending-transaction flag.
 */
package com.talvitia.team.gcapp.Controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvitia.team.gcapp.Activities.ModeActivity;
import com.talvitia.team.gcapp.Network.DeviceResponses.AbsorbanceResponse;
import com.talvitia.team.gcapp.Network.DeviceResponses.ConfigurationFileResponse;
import com.talvitia.team.gcapp.Network.Requests.BitRequest;
import com.talvitia.team.gcapp.Network.Requests.CalibrationRequest;
import com.talvitia.team.gcapp.Network.Requests.ClearSpectraRequest;
import com.talvitia.team.gcapp.Network.Requests.DevicesRequest;
import com.talvitia.team.gcapp.Network.Requests.DirectMessageRequest;
import com.talvitia.team.gcapp.Network.Requests.ExaminationRequest;
import com.talvitia.team.gcapp.Network.Requests.FeedbackRequest;
import com.talvitia.team.gcapp.Network.Requests.FindCenterRequest;
import com.talvitia.team.gcapp.Network.Requests.KeepAliveRequest;
import com.talvitia.team.gcapp.Network.Requests.LoginRequest;
import com.talvitia.team.gcapp.Network.Requests.ModeRequest;
import com.talvitia.team.gcapp.Network.Requests.ResultsRequest;
import com.talvitia.team.gcapp.Network.Requests.SoftwareUpdateRequest;
import com.talvitia.team.gcapp.Network.Requests.SpectraForDistanceRequest;
import com.talvitia.team.gcapp.Network.Requests.TestRequest;
import com.talvitia.team.gcapp.Network.Requests.TokenRequest;
import com.talvitia.team.gcapp.Network.Responses.DeviceResponse;
import com.talvitia.team.gcapp.Network.Responses.EmptyResponse;
import com.talvitia.team.gcapp.Network.Responses.ExaminationResponse;
import com.talvitia.team.gcapp.Network.Responses.ModeResponse;
import com.talvitia.team.gcapp.Network.Responses.ResultsResponse;
import com.talvitia.team.gcapp.Network.Responses.SampleResponse;
import com.talvitia.team.gcapp.Network.Responses.ServerResponse;
import com.talvitia.team.gcapp.Network.Responses.SoftwareUpdateResponse;
import com.talvitia.team.gcapp.Network.Responses.TokenResponse;
import com.talvitia.team.gcapp.Network.ServerRequestQueue;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ConfigurationAttributes;
import com.talvitia.team.gcapp.model.Gc200Attributes;
import com.talvitia.team.gcapp.util.Tools;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerManager {

    /**
     * The single log tag for every request logged here, so all server traffic from this class can
     * be filtered together in logcat.
     */
    private static final String LOG_TAG = "Transaction:Server";

    /**
     * Used to look up the request queue singleton and, inside listeners, to show alerts and stop
     * the Bluetooth service. It is held for as long as this manager lives.
     */
    private Context context;
    /**
     * Fetched once in the constructor. This one shared instance supplies the current device's ID
     * and serial number, and it receives the device-allowed and pending-transaction flags set by
     * listeners.
     */
    private AppArguments appArguments;
    /**
     * Gets at most one result call or one onError call per request. Every error listener forwards
     * to onError, and only the devices listener also does other work on error.
     */
    private IServerManager callback;

    /**
     * The constructor only stores references. Nothing is sent until a send method or the
     * dispatcher is called.
     */
    public ServerManager(Context context, IServerManager callback) {
        this.context = context;
        appArguments = AppArguments.getInstance();
        this.callback = callback;
    }

    /**
     * Matches on the exact, case-sensitive command string: "Bit" and "DirectMessage" are
     * capitalised, while "keep_alive" and "software_update" are not. For keep_alive,
     * software_update, clear_spectra and test the extras are never read, so null is acceptable
     * there. Every other command reads keys from extras, so a null Bundle would throw a
     * NullPointerException inside the chosen method.
     */
    public void handleSendToServerIntent(String command, Bundle extras) {
        Log.d(LOG_TAG, "sending to server: " + command);
        JSONObject data = new JSONObject();
        try {
            data.put("command", command);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A String switch compares with equals, so a null command throws a NullPointerException
        // here; command must be non-null.
        switch (command) {
            case "Bit":
                sendServerBit(extras);
                break;
            case "keep_alive":
                sendServerKeepAlive();
                break;
            case "token":
                sendServerToken(extras);
                break;
            case "login":
                sendServerLogin(extras);
                break;
            case "devices":
                sendServerDevices(extras);
                break;
            case "mode":
                sendServerMode(extras);
                break;
            case "calibration":
                sendServerCalibration(extras);
                break;
            case "examination":
                sendServerExamination(extras);
                break;
            case "results":
                sendServerResults(extras);
                break;
            case "feedback":
                sendServerFeedback(extras);
                break;
            case "DirectMessage":
                sendServerDirectMessage(extras);
                break;
            case "software_update":
                sendServerSoftwareUpdate();
                break;
            case "clear_spectra":
                sendServerClearSpectra();
                break;
            case "test":
                sendServerTest();
                break;
            // The wire command names differ from the method names: "oneSpectra" goes to the
            // spectra-for-distance request and "findCenter" to the find-center request.
            case "oneSpectra":
                sendServerSpectraForDistance(extras);
                break;
            case "findCenter":
                sendServerFindCenter(extras);
                break;
            // An unknown command is only logged. No request is queued and no callback fires, so a
            // caller waiting for a reply will wait forever.
            default:
                Log.e(LOG_TAG, "not sending to server - unknown message");
                break;

        }
    }

    /**
     * Gathers device self-test readings from extras and sends them with the current device's ID,
     * read at call time, so a current device must be set. Missing int keys read as 0 and missing
     * string keys as null, without any error. Success gives onBitResponse with no data.
     */
    public void sendServerBit(Bundle extras) {
        int deviceId = appArguments.getCurrentDevice().getID();
        String temperatureLampOn = extras.getString("TemperatureLampOn"), temperatureLampOff = extras.getString("TemperatureLampOff"), lastException = extras.getString("LastException");
        String lampCurrentsOff = extras.getString("LampCurrentsOff"), lampCurrentsOn = extras.getString("LampCurrentsOn");
        int switchXPhase1 = extras.getInt("Switch_X_phase1"), switchXPhase2 = extras.getInt("Switch_X_phase2"), switchXPhase3 = extras.getInt("Switch_X_phase3");
        int switchYPhase1 = extras.getInt("Switch_Y_phase1"), switchYPhase2 = extras.getInt("Switch_Y_phase2"), switchYPhase3 = extras.getInt("Switch_Y_phase3");
        int switchZPhase1 = extras.getInt("Switch_Z_phase1"), switchZPhase2 = extras.getInt("Switch_Z_phase2"), switchZPhase3 = extras.getInt("Switch_Z_phase3");
        int motorX = extras.getInt("MotorX"), motorY = extras.getInt("MotorY"), motorZ = extras.getInt("MotorZ");
        int camera = extras.getInt("Camera"), cameraBlue = extras.getInt("CameraBlue"), cameraRed = extras.getInt("CameraRed"), cameraGreen = extras.getInt("CameraGreen");
        int spectrometer = extras.getInt("Spectrometer"), budInside = extras.getInt("BudInside"), whiteExists = extras.getInt("WhiteExists");
        int drawerOpen = extras.getInt("DrawerOpen"), powerButtonPressed = extras.getInt("PowerButtonPressed");
        int lampUsage = extras.getInt("LampUsage"), calibrationYSteps = extras.getInt("CalibrationYSteps");
        String whitePhoto = extras.getString("WhitePhoto"), reflectorPhoto = extras.getString("ReflectorPhoto");

        // The queue is a singleton looked up through the context. Requests are only enqueued here;
        // Volley sends them on its own threads and calls the listeners later.
        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new BitRequest(deviceId, temperatureLampOn, temperatureLampOff, lastException, lampCurrentsOff, lampCurrentsOn, switchXPhase1,
                        switchXPhase2, switchXPhase3, switchYPhase1, switchYPhase2, switchYPhase3, switchZPhase1, switchZPhase2, switchZPhase3,
                        motorX, motorY, motorZ, camera, cameraBlue, cameraRed, cameraGreen, spectrometer, budInside, whiteExists,
                        drawerOpen, powerButtonPressed, lampUsage, calibrationYSteps, whitePhoto, reflectorPhoto,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                // The alert is handled before the callback. If the reply's code is
                                // 9, the device-allowed flag is already false by the time
                                // onBitResponse runs.
                                handleServerAlert(serverResponse);
                                callback.onBitResponse();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));

    }

    /**
     * Sends a request with no payload. A success reply triggers only the alert check and
     * onKeepAliveResponse.
     */
    public void sendServerKeepAlive() {
        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new KeepAliveRequest(
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                callback.onKeepAliveResponse();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));

    }

    /**
     * username and password are final because the anonymous listener captures them, and they are
     * echoed back to the callback rather than taken from the reply.
     */
    public void sendServerLogin(Bundle extras) {
        final String username = extras.getString("username"), password = extras.getString("password");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new LoginRequest(username, password,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);

                                // Code 12 suppresses the login callback entirely: only an alert,
                                // if the reply carries a message, is shown, and neither
                                // onServerLoginResponse nor onError fires. Any other code,
                                // including error codes, calls onServerLoginResponse with the
                                // credentials sent. For example, Code 0 echoes the username and
                                // password back, while Code 12 ends silently.
                                if (serverResponse.Code != 12) {
                                    callback.onServerLoginResponse(username, password);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * Unlike login, the callback gets the user name from the TokenResponse, not from the extras.
     * The cast assumes TokenRequest always produces that subtype.
     */
    private void sendServerToken(Bundle extras) {
        String username = extras.getString("username"), password = extras.getString("password");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new TokenRequest(username, password,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                TokenResponse tokenResponse = (TokenResponse) serverResponse;
                                callback.onServerTokenResponse(tokenResponse.userName, tokenResponse.access_token, tokenResponse.server_version, tokenResponse.customer_level);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * Sends the device's identity, version strings and configuration values. Every key must match
     * the sender's spelling exactly, including mixed cases like "confversion", "MAX_RANGE_X" and
     * "BUD_FRONT_Y". A missing int key becomes 0 and a missing double key becomes 0.0, both
     * silently.
     */
    public void sendServerDevices(Bundle extras) {
        String serialNumber = extras.getString("SerialNumber"), id = extras.getString("ID"), spectrometerSerial = extras.getString("SpectrometerSerial");
        String raspberryVersion = extras.getString("RaspberryVersion"), firmwareVersion = extras.getString("FirmwareVersion");
        String softwareVersion = extras.getString("SoftwareVersion"), reflectorVersion = extras.getString("ReflectorVersion"), sdVersion = extras.getString("SDVersion"), confVersion = extras.getString("confversion");
        int confSafeYDistance = extras.getInt("safe_y_distance"), confSafeZDistance = extras.getInt("safe_z_distance"), confYWhiteExistDistance = extras.getInt("y_whiteExists_distance");
        int confXCalibrationDistance = extras.getInt("x_calib_distance"), confYCalibrationDistance = extras.getInt("y_calib_distance"), confZCalibrationDistance = extras.getInt("z_calib_distance");
        int confMaxRangeX = extras.getInt("MAX_RANGE_X"), confMaxRangeY = extras.getInt("MAX_RANGE_Y"), confMaxRangeZ = extras.getInt("MAX_RANGE_Z");
        int confBudCenterX = extras.getInt("bud_center_x"), confBudCenterZ = extras.getInt("bud_center_z");
        int confSpectrometerCenterInImage = extras.getInt("spectrometer_center_in_image"), confSpectrometerEdgeInImage = extras.getInt("spectrometer_edge_in_image");
        int confSpectrometerEdgeInImageWhite = extras.getInt("spectrometer_edge_in_image_white"), confWhiteExistCropSize = extras.getInt("whiteExists_crop_size");
        int confStripEdgeInImageSpectrometerSide = extras.getInt("strip_edge_in_image_spectrometer_side"), confStripEdgeInImageReflectorSide = extras.getInt("strip_edge_in_image_reflector_side");
        int confReflectorVersionZ = extras.getInt("reflector_version_z"), confReflectorVersionY = extras.getInt("reflector_version_y"), confImageCropRight = extras.getInt("image_crop_right");
        double confPixelToMm = extras.getDouble("pixel_to_mm");
        int confBudFrontY = extras.getInt("BUD_FRONT_Y");
        double confMinTemperature = extras.getDouble("MIN_TEMPERATURE"), confMaxTemperature = extras.getDouble("MAX_TEMPERATURE");
        int confFixStepsX = extras.getInt("fix_steps_x"), confFixStepsY = extras.getInt("fix_steps_y"), confFixStepsZ = extras.getInt("fix_steps_z");
        int deviceType = extras.getInt("device_type"), confExtractOffsetY = extras.getInt("extract_offset_y");

        // A ConfigurationFileResponse object is used here as the container for outgoing
        // configuration, and its gc200Attributes must be created before the fields below are set.
        ConfigurationFileResponse deviceConfigAttributes = new ConfigurationFileResponse();
        deviceConfigAttributes.gc200Attributes = new Gc200Attributes();

        // Each configuration value is copied field by field. A new configuration field needs both
        // a key read above and an assignment here, or it is sent with its default value.
        deviceConfigAttributes.gc200Attributes.confversion = confVersion;
        deviceConfigAttributes.gc200Attributes.safe_y_distance = confSafeYDistance;
        deviceConfigAttributes.gc200Attributes.safe_z_distance = confSafeZDistance;
        deviceConfigAttributes.gc200Attributes.y_whiteExists_distance = confYWhiteExistDistance;
        deviceConfigAttributes.gc200Attributes.x_calib_distance = confXCalibrationDistance;
        deviceConfigAttributes.gc200Attributes.y_calib_distance = confYCalibrationDistance;
        deviceConfigAttributes.gc200Attributes.z_calib_distance = confZCalibrationDistance;
        deviceConfigAttributes.gc200Attributes.MAX_RANGE_X = confMaxRangeX;
        deviceConfigAttributes.gc200Attributes.MAX_RANGE_Y = confMaxRangeY;
        deviceConfigAttributes.gc200Attributes.MAX_RANGE_Z = confMaxRangeZ;
        deviceConfigAttributes.gc200Attributes.bud_center_x = confBudCenterX;
        deviceConfigAttributes.gc200Attributes.bud_center_z = confBudCenterZ;
        deviceConfigAttributes.gc200Attributes.spectrometer_center_in_image = confSpectrometerCenterInImage;
        deviceConfigAttributes.gc200Attributes.spectrometer_edge_in_image = confSpectrometerEdgeInImage;
        deviceConfigAttributes.gc200Attributes.spectrometer_edge_in_image_white = confSpectrometerEdgeInImageWhite;
        deviceConfigAttributes.gc200Attributes.whiteExists_crop_size = confWhiteExistCropSize;
        deviceConfigAttributes.gc200Attributes.strip_edge_in_image_spectrometer_side = confStripEdgeInImageSpectrometerSide;
        deviceConfigAttributes.gc200Attributes.strip_edge_in_image_reflector_side = confStripEdgeInImageReflectorSide;
        deviceConfigAttributes.gc200Attributes.reflector_version_z = confReflectorVersionZ;
        deviceConfigAttributes.gc200Attributes.reflector_version_y = confReflectorVersionY;
        deviceConfigAttributes.gc200Attributes.image_crop_right = confImageCropRight;
        deviceConfigAttributes.gc200Attributes.pixel_to_mm = confPixelToMm;
        deviceConfigAttributes.gc200Attributes.BUD_FRONT_Y = confBudFrontY;
        deviceConfigAttributes.gc200Attributes.MIN_TEMPERATURE = confMinTemperature;
        deviceConfigAttributes.gc200Attributes.MAX_TEMPERATURE = confMaxTemperature;
        deviceConfigAttributes.gc200Attributes.fix_steps_x = confFixStepsX;
        deviceConfigAttributes.gc200Attributes.fix_steps_y = confFixStepsY;
        deviceConfigAttributes.gc200Attributes.fix_steps_z = confFixStepsZ;
        deviceConfigAttributes.gc200Attributes.device_type = deviceType;
        deviceConfigAttributes.gc200Attributes.extract_offset_y = confExtractOffsetY;

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new DevicesRequest(serialNumber, id, spectrometerSerial,
                        raspberryVersion, firmwareVersion, softwareVersion, reflectorVersion, sdVersion, deviceConfigAttributes,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                // The reply is cast to DeviceResponse and passed on whole; any
                                // interpretation is left to the callback.
                                callback.onServerDevicesResponse((DeviceResponse) serverResponse);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only this request stops the Bluetooth service on failure, and it
                                // does so before onError, so the callback runs with the service
                                // already stopped.
                                Tools.stopBluetoothService(context);
                                callback.onError(error);
                            }
                        }));

    }

    /**
     * The device ID comes from the current device at call time, not from extras, so a current
     * device must be set before sending.
     */
    public void sendServerMode(Bundle extras) {
        int mode = extras.getInt("mode");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new ModeRequest(mode, appArguments.getCurrentDevice().getID(),
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);

                                ModeResponse modeResponse = (ModeResponse) serverResponse;
                                ConfigurationAttributes newConfiguration = null;

                                // newConfiguration stays null when Level is 2 or when the reply
                                // has no spectrometerAttributes. For example, Level 2 with
                                // attributes present still yields null, while Level 1 with
                                // attributes yields a new ConfigurationAttributes.
                                if (modeResponse.Level != 2) {
                                    if (modeResponse.spectrometerAttributes != null) {
                                        newConfiguration = new ConfigurationAttributes(modeResponse);
                                    }
                                }

                                // The callback is called in every success case, so
                                // onServerModeResponse must accept null.
                                callback.onServerModeResponse(newConfiguration);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    public void sendServerCalibration(Bundle extras) {
        // Unlike mode, the device ID comes from extras here. selectedMode is final because the
        // listener uses it to pick the calibration type.
        final int deviceId = extras.getInt("deviceId"), selectedMode = extras.getInt("selectedMode");
        double[] dark = extras.getDoubleArray("dark"), reference = extras.getDoubleArray("reference");
        boolean container = extras.getBoolean("container");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new CalibrationRequest(deviceId, selectedMode, dark, reference, container,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);

                                CalibrationType calibrationType = null;
                                EmptyResponse calibrationResponse = (EmptyResponse) serverResponse;

                                // Only a NO_ERROR reply maps to a type, and only for the three
                                // listed modes. For example, NO_ERROR with MODE_EXTRACT gives
                                // extract, while any error code, or a mode not listed, leaves null
                                // for the callback.
                                if (calibrationResponse.Code == ServerResponse.NO_ERROR) {
                                    switch (selectedMode) {
                                        case ModeActivity.MODE_FLOWER:
                                            calibrationType = CalibrationType.bud;
                                            break;
                                        case ModeActivity.MODE_EXTRACT:
                                            calibrationType = CalibrationType.extract;
                                            break;
                                        case ModeActivity.MODE_GROUND:
                                            calibrationType = CalibrationType.ground;
                                            break;
                                    }
                                }

                                callback.onServerCalibrationResponse(calibrationType);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * Reads the full measurement from extras, and the request is labelled "ExaminationSpectra".
     * absorbances is stored as a Serializable and cast back to an array, so the sender must put an
     * AbsorbanceResponse[] under that key.
     */
    private void sendServerExamination(Bundle extras) {
        int deviceId = extras.getInt("deviceId"), selectedMode = extras.getInt("selectedMode");
        AbsorbanceResponse[] absorbances = (AbsorbanceResponse[]) extras.getSerializable("absorbances");
        int budLength = extras.getInt("budLength"), index = extras.getInt("index");
        String variety = extras.getString("variety"), supplier = extras.getString("supplier"), batch = extras.getString("batch"), comment = extras.getString("comment");
        double averageDistance = extras.getDouble("averageDistance");
        double[] reference = extras.getDoubleArray("reference"), calibrationMaterial = extras.getDoubleArray("calibrationMaterial");
        byte[] photo = extras.getByteArray("photo");
        String samplePhoto = extras.getString("samplePhoto");
        double[] dark = extras.getDoubleArray("dark");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new ExaminationRequest("ExaminationSpectra", deviceId, selectedMode, absorbances, budLength, index,
                        variety, supplier, batch, comment, averageDistance, reference, calibrationMaterial, photo, samplePhoto, dark,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                ExaminationResponse examinationResponse = (ExaminationResponse) serverResponse;
                                // Passes the reply's own MainAttributes together with those of the
                                // first element of Samples; any further samples are not forwarded.
                                callback.onServerExaminationResponse(examinationResponse.MainAttributes, examinationResponse.Samples[0].MainAttributes);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * The start and end strings are passed to the request as given, with no parsing or checking
     * here; the reply's Samples array goes to the callback unchanged.
     */
    private void sendServerResults(Bundle extras) {
        String start = extras.getString("start"), end = extras.getString("end");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new ResultsRequest(start, end,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                ResultsResponse resultsResponse = (ResultsResponse) serverResponse;
                                SampleResponse[] samples = resultsResponse.Samples;
                                callback.onServerResultsResponse(samples);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    private void sendServerFeedback(Bundle extras) {
        String sessionId = extras.getString("sessionId"), feedbackId = extras.getString("feedbackId"), userFeedback = extras.getString("userFeedback"), log = extras.getString("log");
        // If no device is current, an empty serial number is sent, so feedback does not require a
        // connected device.
        String serialNumber = (appArguments.getCurrentDevice() != null ? appArguments.getCurrentDevice().getSerialNumber() : "");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new FeedbackRequest(sessionId, feedbackId, userFeedback, log, serialNumber,
                        new Response.Listener<ServerResponse>() {
                            // Feedback success produces only a possible alert and ends the
                            // transaction; no success callback is made. Only failures reach the callback.
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                appArguments.setPendingTransaction(false);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * The current device's ID is read when the request is built, so a current device must exist.
     */
    private void sendServerDirectMessage(Bundle extras) {
        int messageType = extras.getInt("MessageType"), messageFormat = extras.getInt("MessageFormat"), errorCode = extras.getInt("ErrorCode");
        String errorMessage = extras.getString("ErrorMessage");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new DirectMessageRequest(messageType, messageFormat, appArguments.getCurrentDevice().getID(), errorCode, errorMessage,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);

                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                String jsonToReturn = gson.toJson(serverResponse);
                                callback.onServerDirectMessageResponse(jsonToReturn);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * With no current device, the method logs and returns without queuing anything or calling the
     * callback.
     */
    private void sendServerSoftwareUpdate() {
        if (appArguments.getCurrentDevice() == null) {
            Log.e(LOG_TAG, "no connected device");
            return;
        }
        // The numeric ID is sent as its decimal string; for example, 42 becomes "42".
        String deviceId = Integer.toString(appArguments.getCurrentDevice().getID());

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new SoftwareUpdateRequest(deviceId,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                // The CodeBlock string is forwarded untouched; the callback
                                // decides what to do with it.
                                String codeBlock = ((SoftwareUpdateResponse) serverResponse).CodeBlock;
                                callback.onServerSoftwareUpdateResponse(codeBlock);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * Passes the current device object itself rather than an ID, and does not check it for null as
     * the software update does.
     */
    private void sendServerClearSpectra() {
        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new ClearSpectraRequest(appArguments.getCurrentDevice(),
                        new Response.Listener<ServerResponse>() {
                            // As with feedback, success ends the transaction and gives the caller no
                            // notification beyond a possible alert.
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                appArguments.setPendingTransaction(false);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * Sends a request with no payload and records when its reply arrives.
     */
    private void sendServerTest() {
        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new TestRequest(
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                // The end time is taken first, before alert handling, so the time
                                // spent showing an alert is not counted in the recorded round
                                // trip.
                                Tools.EndTime = System.currentTimeMillis();
                                Log.d(LOG_TAG, "Ping End: " + Tools.EndTime);

                                handleServerAlert(serverResponse);

                                callback.onServerTestResponse();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    private void sendServerSpectraForDistance(Bundle extras) {
        // measuredDistance and posY are final because the listener echoes them back, which lets
        // the caller match each reply to the point it measured. Note the capitalised keys such as
        // "DeviceID", which differ from "deviceId" used elsewhere.
        final int deviceId = extras.getInt("DeviceID"), measuredDistance = extras.getInt("MeasuredDistance");
        final double posY = extras.getDouble("PosY"), temperature = extras.getDouble("Temperature");
        double[] reflectance = extras.getDoubleArray("Reflectance"), absorbance = extras.getDoubleArray("Absorbance");
        double[] reference = extras.getDoubleArray("Reference");
        String comment = extras.getString("Comment");
        double[] calibrationMaterial = extras.getDoubleArray("CalibrationMaterial");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new SpectraForDistanceRequest(deviceId, measuredDistance, posY, temperature, reflectance, absorbance, reference, comment, calibrationMaterial,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);
                                EmptyResponse emptyResponse = (EmptyResponse) serverResponse;
                                // Only the values sent are reported; nothing from the reply body
                                // reaches the callback.
                                callback.onSpectraForDistanceResponse(measuredDistance, posY);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * Reads the same extras keys as the examination request but labels it "FindCenter". Its reply
     * is read as a ModeResponse with the same rule: the configuration is null when Level is 2 or
     * spectrometerAttributes is missing.
     */
    private void sendServerFindCenter(Bundle extras) {
        int deviceId = extras.getInt("deviceId"), selectedMode = extras.getInt("selectedMode");
        AbsorbanceResponse[] absorbances = (AbsorbanceResponse[]) extras.getSerializable("absorbances");
        int budLength = extras.getInt("budLength"), index = extras.getInt("index");
        String variety = extras.getString("variety"), supplier = extras.getString("supplier"), batch = extras.getString("batch"), comment = extras.getString("comment");
        double averageDistance = extras.getDouble("averageDistance");
        double[] reference = extras.getDoubleArray("reference"), calibrationMaterial = extras.getDoubleArray("calibrationMaterial");
        byte[] photo = extras.getByteArray("photo");
        String samplePhoto = extras.getString("samplePhoto");
        double[] dark = extras.getDoubleArray("dark");

        ServerRequestQueue.getInstance(context).addToRequestQueue(
                new FindCenterRequest("FindCenter", deviceId, selectedMode, absorbances, budLength, index,
                        variety, supplier, batch, comment, averageDistance, reference, calibrationMaterial, photo, samplePhoto, dark,
                        new Response.Listener<ServerResponse>() {
                            @Override
                            public void onResponse(ServerResponse serverResponse) {
                                handleServerAlert(serverResponse);

                                ModeResponse modeResponse = (ModeResponse) serverResponse;
                                ConfigurationAttributes newConfiguration = null;

                                if (modeResponse.Level != 2) {
                                    if (modeResponse.spectrometerAttributes != null) {
                                        newConfiguration = new ConfigurationAttributes(modeResponse);
                                    }
                                }

                                callback.onServerFindCenterResponse(newConfiguration);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }));
    }

    /**
     * The first matching branch wins. Code 9 shows a "Built in test" alert and clears the
     * device-allowed flag, and the message is not shown a second time. SOFTWARE_UPDATE shows the
     * update alert. Any other code shows a "System Message" alert only if there is a non-empty
     * message. Nothing in this method sets the device-allowed flag back to true.
     */
    private void handleServerAlert(ServerResponse response) {
        if (response.Code == 9) {
            Tools.showServerAlert(context, response.Level, "Built in test", response.Message);
            appArguments.setDeviceAllowed(false);
        } else if (response.Code == ServerResponse.SOFTWARE_UPDATE) {
            Tools.showSoftwareUpdateAlert(context, response.Level, response.Message);
        } else if (response.Message != null && !response.Message.equals("")) {
            Tools.showServerAlert(context, response.Level, "System Message", response.Message);
        }
    }
}
