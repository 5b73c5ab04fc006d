/*
 * Holds, in one shared object, the session, device, mode and calibration, sample details, analysis
 * progress and results that the screens and managers read and write. Every value sits in a plain
 * field behind a getter or setter, with no checks and no locking; only the two static methods are
 * synchronized. Some fields start from marker values rather than Java defaults: mSelectedMode is
 * -1, the external results are -1000 and mAnalysisPhase is null until set. Replacing the instance
 * resets everything, but a caller that kept the old reference goes on using the old values. toJson
 * gives a snapshot of part of the state.
 */
package com.talvitia.team.gcapp.Controller;

import android.util.Log;

import com.talvitia.team.gcapp.Network.DeviceResponses.OneSpectraResponse;
import com.talvitia.team.gcapp.Network.Responses.SampleResponse;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ConfigurationAttributes;
import com.talvitia.team.gcapp.model.GC200Device;
import com.talvitia.team.gcapp.model.GC200Health;
import com.talvitia.team.gcapp.model.GPSLocation;
import com.talvitia.team.gcapp.model.Sample;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide state shared by the screens, TransactionManager and ServerManager. Logout replaces the
 * instance with a fresh one (Create_New_app_argument).
 */
public class AppArguments {

    private static final String TAG = "AppArguments";

    /**
     * Read and replaced only in the two static synchronized methods, so swapping it is guarded by
     * the class lock.
     */
    private static AppArguments mInstance;

    /**
     * Public and mutable, shared as the same list by every caller; it starts empty in each new
     * instance.
     */
    public List<OneSpectraResponse> spectraResponseList = new ArrayList<>();

    // session
    private String mSessionId = UUID.randomUUID().toString();
    private String mUsername;
    private String mPassword;
    private String mAuthToken;
    private String mServerVersion;
    private String mCustomerLevel;
    private boolean mIs_internet_available;

    // device
    private GC200Device mCurrentDevice;
    private GC200Health mCurrentDeviceHealth;
    private boolean mIs_device_connected;
    private boolean mDeviceAllowed;
    private boolean mUpdating;
    private boolean mPendingUpdate;
    private double mDeviceTemperature;
    private int mBudFrontDistance;
    private boolean mBudFrontY;
    private int mCurrentDeviceLocation;
    private GPSLocation mCurrent_location;

    // mode and calibration
    private int mSelectedMode = -1;
    private CalibrationType mCurrentCalibrateValue;
    private ConfigurationAttributes mCurrentConfigurationValue;
    private ConfigurationAttributes mExtractConfiguration;
    private double[] mCurrentFreeSpace;

    // sample details
    private String mVariety;
    private String mSupplier;
    private String mBatch;
    private String mComments;
    /**
     * The setter and getter pass the array reference itself, so a change made by a caller shows
     * here.
     */
    private byte[] mCurrentPhoto;
    private Sample mCurrentSample;
    private int mMeasuredDistance;
    private String mMeasuredDistanceComment;
    private double mMeasuredHeight;

    // analysis progress
    private Integer mAnalysisPhase;
    private Double mProgressScore;
    private int mCellsDone;
    private int mDistanceLeft;
    private int mNumOfCycles;
    private boolean mIsLooping;
    private boolean mIsOpen;
    private boolean mWasOpen;
    private boolean mIsStopped;
    private boolean mFirstSNR;
    private boolean mAdvanceToStability;
    private boolean mAdvanceToCells;
    private boolean mStability2As1;
    private boolean mPendingTransaction;
    private boolean mPendingAnalyze;
    private boolean mPendingCalibrate;
    private boolean mPendingResults;

    // results
    private String[] mMainAttributes;
    private double[] mSampleMainAttributes;
    private SampleResponse[] mResultSamples;
    /**
     * Both start at -1000 rather than 0, so an unset result differs from a real 0.
     */
    private double mExternalResultsThc = -1000;
    private double mExternalResultsCbd = -1000;

    /**
     * Private, so getInstance and Create_New_app_argument are the only ways to get an instance.
     */
    private AppArguments() {
    }

    /**
     * Created on the first call. The lock makes two threads' first calls share one instance.
     */
    public static synchronized AppArguments getInstance() {
        if (mInstance == null) {
            mInstance = new AppArguments();
        }
        return mInstance;
    }

    /**
     * Every field returns to its initial value, for example mSelectedMode to -1 and a new session
     * id. The old object is left unchanged for anyone still holding it.
     */
    public static synchronized void Create_New_app_argument() {
        Log.d(TAG, "new app arguments");
        mInstance = new AppArguments();
    }

    /**
     * Always puts the nine scalar keys, and adds DeviceSerial and CalibrateValue only when those
     * objects exist. The password and auth token are not included. With org.json, putting a null
     * value removes the key, so an unset Username is absent rather than null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("SessionId", mSessionId);
            json.put("Username", mUsername);
            json.put("ServerVersion", mServerVersion);
            json.put("CustomerLevel", mCustomerLevel);
            json.put("DeviceConnected", mIs_device_connected);
            json.put("DeviceAllowed", mDeviceAllowed);
            json.put("Updating", mUpdating);
            json.put("SelectedMode", mSelectedMode);
            json.put("PendingTransaction", mPendingTransaction);
            if (mCurrentDevice != null) {
                json.put("DeviceSerial", mCurrentDevice.getSerialNumber());
            }
            if (mCurrentCalibrateValue != null) {
                // name() gives the enum constant's declared name.
                json.put("CalibrateValue", mCurrentCalibrateValue.name());
            }
        } catch (JSONException e) {
            Log.e(TAG, "toJson", e);
        }
        return json;
    }

    public String getSessionId() { return mSessionId; }

    public String getUsername() { return mUsername; }
    public void setUsername(String username) { mUsername = username; }

    public void setPassword(String password) { mPassword = password; }

    public String getAuthToken() { return mAuthToken; }
    public void setAuthToken(String authToken) { mAuthToken = authToken; }

    public String getServerVersion() { return mServerVersion; }
    public void setServerVersion(String serverVersion) { mServerVersion = serverVersion; }

    public String getCustomerLevel() { return mCustomerLevel; }
    public void setCustomerLevel(String customerLevel) { mCustomerLevel = customerLevel; }

    public void setIs_internet_available(boolean available) { mIs_internet_available = available; }

    public GC200Device getCurrentDevice() { return mCurrentDevice; }
    public void setCurrentDevice(GC200Device device) { mCurrentDevice = device; }

    public void setCurrentDeviceHealth(GC200Health health) { mCurrentDeviceHealth = health; }

    public boolean is_device_connected() { return mIs_device_connected; }
    public void setIs_device_connected(boolean connected) { mIs_device_connected = connected; }

    public boolean isDeviceAllowed() { return mDeviceAllowed; }
    public void setDeviceAllowed(boolean allowed) { mDeviceAllowed = allowed; }

    public boolean isUpdating() { return mUpdating; }
    public void setUpdating(boolean updating) { mUpdating = updating; }

    public boolean getPendingUpdate() { return mPendingUpdate; }
    public void setPendingUpdate(boolean pendingUpdate) { mPendingUpdate = pendingUpdate; }

    public double getDeviceTemperature() { return mDeviceTemperature; }
    public void setDeviceTemperature(double temperature) { mDeviceTemperature = temperature; }

    public int getBudFrontDistance() { return mBudFrontDistance; }
    public void setBudFrontDistance(int distance) { mBudFrontDistance = distance; }

    public void setBudFrontY(boolean budFrontY) { mBudFrontY = budFrontY; }

    public int getCurrentDeviceLocation() { return mCurrentDeviceLocation; }
    public void setCurrentDeviceLocation(int location) { mCurrentDeviceLocation = location; }

    public void setCurrent_location(GPSLocation location) { mCurrent_location = location; }

    public int getSelectedMode() { return mSelectedMode; }
    public void setSelectedMode(int mode) { mSelectedMode = mode; }

    public CalibrationType getCurrentCalibrateValue() { return mCurrentCalibrateValue; }
    public void setCurrentCalibrateValue(CalibrationType value) { mCurrentCalibrateValue = value; }

    public ConfigurationAttributes getCurrentConfigurationValue() { return mCurrentConfigurationValue; }
    public void setCurrentConfigurationValue(ConfigurationAttributes value) { mCurrentConfigurationValue = value; }

    public ConfigurationAttributes getExtractConfiguration() { return mExtractConfiguration; }
    public void setExtractConfiguration(ConfigurationAttributes value) { mExtractConfiguration = value; }

    public double[] getCurrentFreeSpace() { return mCurrentFreeSpace; }
    public void setCurrentFreeSpace(double[] freeSpace) { mCurrentFreeSpace = freeSpace; }

    public String getVariety() { return mVariety; }
    public void setVariety(String variety) { mVariety = variety; }

    public String getSupplier() { return mSupplier; }
    public void setSupplier(String supplier) { mSupplier = supplier; }

    public String getBatch() { return mBatch; }
    public void setBatch(String batch) { mBatch = batch; }

    public String getComments() { return mComments; }
    public void setComments(String comments) { mComments = comments; }

    public byte[] getCurrentPhoto() { return mCurrentPhoto; }
    public void setCurrentPhoto(byte[] photo) { mCurrentPhoto = photo; }

    public void setCurrentSample(Sample sample) { mCurrentSample = sample; }

    public int getMeasuredDistance() { return mMeasuredDistance; }
    public void setMeasuredDistance(int distance) { mMeasuredDistance = distance; }

    public String getMeasuredDistanceComment() { return mMeasuredDistanceComment; }
    public void setMeasuredDistanceComment(String comment) { mMeasuredDistanceComment = comment; }

    public double getMeasuredHeight() { return mMeasuredHeight; }
    public void setMeasuredHeight(double height) { mMeasuredHeight = height; }

    public Integer getAnalysisPhase() { return mAnalysisPhase; }
    /**
     * Takes an int that is autoboxed, so it cannot set the phase back to null.
     */
    public void setAnalysisPhase(int phase) { mAnalysisPhase = phase; }

    /**
     * Takes a Double, so null can be stored.
     */
    public void setProgressScore(Double score) { mProgressScore = score; }

    public int getCellsDone() { return mCellsDone; }
    public void setCellsDone(int cellsDone) { mCellsDone = cellsDone; }

    public int getDistanceLeft() { return mDistanceLeft; }
    public void setDistanceLeft(int distanceLeft) { mDistanceLeft = distanceLeft; }

    public int getNumOfCycles() { return mNumOfCycles; }
    public void setNumOfCycles(int numOfCycles) { mNumOfCycles = numOfCycles; }

    public boolean getIsLooping() { return mIsLooping; }
    public void setIsLooping(boolean looping) { mIsLooping = looping; }

    public boolean getIsOpen() { return mIsOpen; }
    public void setIsOpen(boolean open) { mIsOpen = open; }

    public boolean getWasOpen() { return mWasOpen; }
    public void setWasOpen(boolean wasOpen) { mWasOpen = wasOpen; }

    public boolean getIsStopped() { return mIsStopped; }
    public void setIsStopped(boolean stopped) { mIsStopped = stopped; }

    public void setFirstSNR(boolean firstSNR) { mFirstSNR = firstSNR; }

    public void setAdvanceToStability(boolean advance) { mAdvanceToStability = advance; }

    public void setAdvanceToCells(boolean advance) { mAdvanceToCells = advance; }

    public void setStability2As1(boolean stability2As1) { mStability2As1 = stability2As1; }

    /**
     * LoginActivity reads this to ignore a login press while a transaction is still running.
     */
    public boolean getPendingTransaction() { return mPendingTransaction; }
    public void setPendingTransaction(boolean pending) { mPendingTransaction = pending; }

    public boolean getPendingAnalyze() { return mPendingAnalyze; }
    public void setPendingAnalyze(boolean pending) { mPendingAnalyze = pending; }

    public void setPendingCalibrate(boolean pending) { mPendingCalibrate = pending; }

    public boolean getPendingResults() { return mPendingResults; }
    public void setPendingResults(boolean pending) { mPendingResults = pending; }

    public String[] getMainAttributes() { return mMainAttributes; }
    public void setMainAttributes(String[] mainAttributes) { mMainAttributes = mainAttributes; }

    public double[] getSampleMainAttributes() { return mSampleMainAttributes; }
    public void setSampleMainAttributes(double[] values) { mSampleMainAttributes = values; }

    public SampleResponse[] getResultSamples() { return mResultSamples; }
    public void setResultSamples(SampleResponse[] samples) { mResultSamples = samples; }

    public double getExternalResultsThc() { return mExternalResultsThc; }
    public void setExternalResultsThc(double thc) { mExternalResultsThc = thc; }

    public void setExternalResultsCbd(double cbd) { mExternalResultsCbd = cbd; }
}
