/*
 * Runs one calibration screen. onCreate builds the display items and binds them to the layout. It
 * then enters the calibrating state, which sends start commands to the device unless a transaction
 * is already pending, and registers the receivers. Progress arrives as "ui_update" local
 * broadcasts whose receiver calls updateUI, which also runs on every resume; it reads temperature,
 * analysis phase, calibrate value and free-space result from the shared AppArguments singleton and
 * updates the title and colour. Once no transaction is pending, updateUI chooses success, a
 * free-space prompt or failure; success and failure play a tone and return to HomeActivity.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.databinding.ActivityCalibrateBinding;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;
import com.talvitia.team.gcapp.util.ItemHandlerListener;
import com.talvitia.team.gcapp.util.Tools;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

import java.util.ArrayList;

public class CalibrateActivity extends AppCompatActivity {

    public static final String TAG = "CalibrateActivity: ";

    /**
     * Screen states held in mState. Only the calibrate and fail states let setCalibratingState
     * start a new run, and STATE_CALIBRATING gates both the stop prompt on back and the failure
     * branch of updateUI.
     */
    private static final int STATE_CALIBRATE = 0;
    private static final int STATE_CALIBRATING = 1;
    private static final int STATE_CALIBRATION_SUCCESS = 2;
    private static final int STATE_CALIBRATION_FAIL = 3;

    private UIMainItem mCalibrateMainItem;
    private UIMainItem mCompleteMainItem;
    private UIMainItem mFailedMainItem;
    private UIMainItem mAnalyzeMainItem;
    private UIMainItem mReCalibrateMainItem;

    private RelativeLayout mAnimationItem;
    private RelativeLayout mEmptyItem1;
    private RelativeLayout mEmptyItem2;
    private RelativeLayout mEmptyItem3;

    private ImageView mAnimationImageView;
    private TextView mProgressScoreTextView;

    private int mState;

    SharedPreferences mSharedPref;

    BroadcastReceiver mUiReceiver;
    TransactionManagerReceiver mTransactionManagerReceiver;

    private UIBottomBar mBottomBar;
    private UIBottomBarHandler mBottomBarHandler;

    ActivityCalibrateBinding binding;
    AppArguments mAppArguments;
    // The free-space prompt, so that a repeated update does not stack another one on it.
    private AlertDialog mFreeSpaceDialog;


    /**
     * Receivers are registered in onCreate and released only here, so updates keep being handled
     * while the activity is paused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllReceivers();
    }

    /**
     * Re-evaluates the shared state on every return to the foreground, including the first show
     * right after onCreate.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Log.d(TAG, "cycle - resume!!!");
        updateUI();
    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.d(TAG, "cycle - pause!!!");
    }

    /**
     * Keeps the receiver returned by Tools.setCustomActionBar so unregisterAllReceivers can pass
     * that same object to unregisterReceiver.
     */
    public void registerAllReceivers() {

        mUiReceiver = Tools.setCustomActionBar(getSupportActionBar(), this, mAppArguments);
        registerTransactionManagerReceiver();
    }

    /**
     * Each unregister is guarded on its own, so an IllegalArgumentException for a receiver that is
     * not registered does not stop the other one from being released.
     */
    public void unregisterAllReceivers() {

        try{
            unregisterReceiver(mUiReceiver);
        }
        catch(IllegalArgumentException e){
            e.printStackTrace();
        }

        try{
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        }
        catch(IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Leaving during a run needs confirmation, and choosing no keeps the calibration going; in
        // any other state back goes straight to HomeActivity.
        if (mState == STATE_CALIBRATING) {

            Context context = this;

            new AlertDialog.Builder(this)
                    .setTitle("Stop Calibration")
                    .setMessage("Are you sure you want to stop calibration?")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Resets the shared run flags and discards collected spectra, then
                            // sends three commands to the Bluetooth service in this order before
                            // going home.
                            mAppArguments.setIsStopped(true);
                            mAppArguments.setPendingTransaction(false);
                            mAppArguments.spectraResponseList = new ArrayList<>();

                            Tools.sendMessageToBluetoothService(context, "dl");
                            Tools.sendMessageToBluetoothService(context, "bs");
                            Tools.sendMessageToBluetoothService(context, "wo");

                            Tools.goToActivity(context, HomeActivity.class);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
        else {
            Tools.goToActivity(this, HomeActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAppArguments = AppArguments.getInstance();
        mBottomBar = new UIBottomBar();
        mBottomBarHandler = new UIBottomBarHandler(UIBottomBarHandler.CALIBRATE_SCREEN, this);

        mSharedPref = this.getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE);

        // Five items share one layout and setItemsVisibility decides which appear; every state
        // this activity enters shows only the calibrate item.
        mCalibrateMainItem = new UIMainItem("Calibrate", "", R.drawable.calibrate_selector);
        mCompleteMainItem = new UIMainItem("Complete", "", R.drawable.positive_gray);
        mFailedMainItem = new UIMainItem("Failed", "", R.drawable.negative);
        mAnalyzeMainItem = new UIMainItem("Analyze", "", R.drawable.analyze_selector);
        mReCalibrateMainItem = new UIMainItem("Retry Calibrate", "", R.drawable.calibrate_selector);

        mReCalibrateMainItem.setTitleTextSize(UIMainItem.TEXT_SIZE_SMALL);
        mCompleteMainItem.setTextColor(R.color.grey);
        mFailedMainItem.setTextColor(R.color.grey);

        // The views looked up and the handlers bound after this point all belong to the layout
        // this binding inflates.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_calibrate);
        setBinding();

        mProgressScoreTextView = findViewById(R.id.progress_score);

        // Calibrate and retry both call setCalibratingState, which ignores the tap unless the
        // screen is idle or failed, so tapping during a run does not restart it.
        ItemHandler calibrateMainItemHandler = new ItemHandler(new ItemHandlerListener() {

            @Override
            public void onClick() {
                setCalibratingState();
            }
        });

        ItemHandler analyzeMainItemHandler = new ItemHandler(new ItemHandlerListener() {

            @Override
            public void onClick() {
                doAnalyze();
            }
        });

        ItemHandler reCalibrateMainItemHandler = new ItemHandler(new ItemHandlerListener() {

            @Override
            public void onClick() {
                setCalibratingState();
            }
        });

        // Complete and failed get a handler that does nothing, which leaves them display-only.
        ItemHandler defaultMainItemHandler = new ItemHandler(new ItemHandlerListener() {

            @Override
            public void onClick() {

            }
        });

        binding.setCalibrateMainItemHandler(calibrateMainItemHandler);
        binding.setCompleteMainItemHandler(defaultMainItemHandler);
        binding.setFailedMainItemHandler(defaultMainItemHandler);
        binding.setAnalyzeMainItemHandler(analyzeMainItemHandler);
        binding.setReCalibrateMainItemHandler(reCalibrateMainItemHandler);
        binding.setBottomBarHandler(mBottomBarHandler);

        mAnimationItem = findViewById(R.id.animation_item);
        mEmptyItem1 = findViewById(R.id.empty_item_1);
        mEmptyItem2 = findViewById(R.id.empty_item_2);
        mEmptyItem3 = findViewById(R.id.empty_item_3);

        mAnimationImageView = findViewById(R.id.animation_iv);
        Glide.with(this)
                .load(getURLForResource(R.drawable.animation_loop_stop))
                .into(mAnimationImageView);

        // mState has to be STATE_CALIBRATE before setCalibratingState below, or its state check
        // would skip starting the run.
        mState = STATE_CALIBRATE;

        // Clears the stop flag, the open flag and any earlier free-space result, so updateUI does
        // not act on values left from a previous run.
        mAppArguments.setIsStopped(false);
        mAppArguments.setIsOpen(false);

        mAppArguments.setCurrentFreeSpace(null);

        setCalibratingState();
        registerAllReceivers();

    }

    /**
     * Re-assigns every item to the binding; the state methods call it after changing items so the
     * layout shows the current objects.
     */
    private void setBinding() {

        binding.setBottomBar(mBottomBar);
        binding.setCalibrateMainItem(mCalibrateMainItem);
        binding.setCompleteMainItem(mCompleteMainItem);
        binding.setFailedMainItem(mFailedMainItem);
        binding.setAnalyzeMainItem(mAnalyzeMainItem);
        binding.setReCalibrateMainItem(mReCalibrateMainItem);
    }

    public String getURLForResource (int resourceId) {
        return Uri.parse("android.resource://"+R.class.getPackage().getName()+"/" +resourceId).toString();
    }

    /**
     * Idle layout: only the calibrate item, no animation, the third spacer shown, and the item
     * reset to its first title and colour.
     */
    private void setCalibrateState() {

        mState = STATE_CALIBRATE;
        setBinding();

        setItemsVisibility(true, false, false, false, false);
        showAnimation(false);
        setSpaces(3);

        mCalibrateMainItem.setTitle("Calibrate");
        mCalibrateMainItem.setTextColor(R.color.blue);
        mCalibrateMainItem.setDescription("");
        mCalibrateMainItem.setEnabled(true);
    }

    private void setCalibratingState() {

        // A run can start only from the idle or failed state, so a second call during a run is
        // ignored.
        if (mState == STATE_CALIBRATE || mState == STATE_CALIBRATION_FAIL) {

            mState = STATE_CALIBRATING;
            setBinding();

            setItemsVisibility(true, false, false, false, false);
            showAnimation(true);
            setSpaces(0);

            mCalibrateMainItem.setTitle("Warming up");
            mCalibrateMainItem.setTextColor(R.color.blue);
            mCalibrateMainItem.setDescription("Keep GC device steady");
            mCalibrateMainItem.setEnabled(true);
            mCalibrateMainItem.setWarningVisible(true);

            Log.d(TAG, "do calibrate, pending transaction: " + mAppArguments.getPendingTransaction());
            // When AppArguments already has a pending transaction, only the display changes and
            // the start commands are not sent again.
            if (mAppArguments.getPendingTransaction()) {

                Log.d(TAG, "already calibrating");
            }
            else {


                doCalibrate();
            }
        }
    }

    /**
     * Both outcomes leave for HomeActivity right after the tone starts; the tone generator is
     * released later by Tools.releaseAfterTone.
     */
    public void setCalibrationCompleteSuccessState() {

        successTone();
        Tools.goToActivity(this, HomeActivity.class);
    }

    public void setCalibrationCompleteFailState() {

        failureTone();
        Tools.goToActivity(this, HomeActivity.class);
    }

    private void setItemsVisibility(boolean calibrate, boolean complete, boolean failed, boolean analyze, boolean reCalibrate) {

        mCalibrateMainItem.setVisible(calibrate);
        mCompleteMainItem.setVisible(complete);
        mFailedMainItem.setVisible(failed);
        mAnalyzeMainItem.setVisible(analyze);
        mReCalibrateMainItem.setVisible(reCalibrate);
    }

    /**
     * Shows at most one spacer: pos 1, 2 or 3 shows that spacer, and any other value, such as the
     * 0 used while calibrating, hides all three.
     */
    private void setSpaces(int pos) {

        mEmptyItem1.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        mEmptyItem2.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
        mEmptyItem3.setVisibility(pos == 3 ? View.VISIBLE : View.GONE);
    }

    private void showAnimation(boolean isShow) {

        mAnimationItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void doAnalyze() {

        Log.d(TAG, "do analyze");
        Tools.goToActivity(this, AnalyzeFlowerInsertActivity.class);
    }

    /**
     * Clears the stored calibrate value first, so updateUI cannot treat a result from an earlier
     * run as this run's success. Then three commands go to the device in this order, each with an
     * empty bundle.
     */
    private void doCalibrate() {

        mAppArguments.setCurrentCalibrateValue(null);
        Tools.sendMessageToDevice(this, "b1", new Bundle());
        Tools.sendMessageToDevice(this, "w1", new Bundle());
        Tools.sendMessageToDevice(this, "tt", new Bundle());
    }

    /**
     * Maps 0, 1 and 2 to bud, extract and ground; any other index, such as -1 or 5, falls back to
     * bud.
     */
    private CalibrationType getSelectedType(int typeIndex) {

        CalibrationType type = null;
        switch (typeIndex) {
            case 0:
                type = CalibrationType.bud;
                break;

            case 1:
                type = CalibrationType.extract;
                break;

            case 2:
                type = CalibrationType.ground;
                break;

            default:
                type = CalibrationType.bud;
                break;
        }
        return type;
    }

    /**
     * Can run many times during one run, from resume and from each broadcast, so each branch has
     * to tolerate being repeated.
     */
    public void updateUI() {

        // stability spectro temp
        double temperature = Math.round(mAppArguments.getDeviceTemperature() * 100.0) / 100.0;
        // Rounds to two decimals before display: 36.4567 becomes round(3645.67) = 3646, then
        // 36.46, shown with a degree sign.
        mProgressScoreTextView.setText(temperature + "\u00b0");

        // A null phase leaves the colour and title as they are, and a phase other than 0, 1 or 2
        // matches no case.
        if (mAppArguments.getAnalysisPhase() != null) {

            switch (mAppArguments.getAnalysisPhase()) {

                // stability
                case 0:

                    mProgressScoreTextView.setTextColor(Color.parseColor("#FF0000"));

                    if (mAppArguments.getCurrentConfigurationValue() != null) {

                        // A temperature above the configured cool-down hysteresis shows Cooling
                        // Down, otherwise Warming up. With a hysteresis of 40, 41.2 gives Cooling
                        // Down and 40.0 gives Warming up. Without a configuration value the title
                        // is not touched.
                        if (mAppArguments.getDeviceTemperature() > mAppArguments.getCurrentConfigurationValue().getSpectrometerAttributes().getCoolDownHysteresis()) {
                            mCalibrateMainItem.setTitle("Cooling Down");
                            // The title is set on both the field and the bound item, then pending
                            // bindings are flushed and the items re-bound so the layout shows the
                            // change at once.
                            binding.getCalibrateMainItem().setTitle("Cooling Down");
                        }
                        else {
                            mCalibrateMainItem.setTitle("Warming up");
                            binding.getCalibrateMainItem().setTitle("Warming up");
                        }

                        binding.executePendingBindings();
                        setBinding();
                    }

                    break;

                // light source
                case 1:

                    // The light-source phase changes only the temperature colour.
                    mProgressScoreTextView.setTextColor(Color.parseColor("#e5e500"));
                    break;

                // collection
                case 2:

                    mProgressScoreTextView.setTextColor(Color.parseColor("#228b22"));
                    // The collection phase shows Calibrating whatever the temperature.
                    mCalibrateMainItem.setTitle("Calibrating");
                    binding.getCalibrateMainItem().setTitle("Calibrating");
                    binding.executePendingBindings();
                    setBinding();
                    break;
            }
        }

        // if can't update, do nothing
        if (!mAppArguments.getPendingTransaction()) {

            // Outcomes are chosen only when no transaction is pending. Success needs a calibrate
            // value and either a free-space result or a configuration whose calibration attributes
            // do not require free space. A calibrate value with no free-space result while
            // getFreeSpace() is true falls to the next branch.
            if (mAppArguments.getCurrentCalibrateValue() != null && (mAppArguments.getCurrentFreeSpace() != null || !mAppArguments.getCurrentConfigurationValue().getCalibrationAttributes().getFreeSpace())) {

                Log.d(TAG, "calibration success");
                setCalibrationCompleteSuccessState();
            }
            else if (mAppArguments.getCurrentCalibrateValue() != null && mAppArguments.getCurrentFreeSpace() == null) {

                // Free space is still required, so the user is asked to open the container, and OK
                // sends the free-space command. The dialog cannot be cancelled, so OK is the only
                // way to dismiss it.
                Log.d(TAG, "measuring free space");
                Context context = this;

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                Tools.sendMessageToDevice(context, "fs", new Bundle());
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Open Sample Container");
                builder.setMessage("Pull sample container out; press \u201cOK\u201d to confirm. Touch-sensitive calibration in process. Keep the device still.")
                        .setPositiveButton("OK", dialogClickListener);
                builder.setCancelable(false);
                // Repeated updates while the prompt is up would otherwise stack dialogs and repeat
                // the tone, so a new prompt appears only if there is none yet or the last one was
                // dismissed.
                if (mFreeSpaceDialog == null || !mFreeSpaceDialog.isShowing()) {
                    successTone();
                    mFreeSpaceDialog = builder.show();
                }
            }
            else if (mState == STATE_CALIBRATING) {

                // Reached while calibrating with no calibrate value. If the container was reported
                // open, the user gets a warning, the flag is cleared and AnalyzeDetailsActivity
                // opens; otherwise the run counts as failed.
                Log.d(TAG, "calibration failure");

                if (mAppArguments.getIsOpen()) {

                    Tools.showServerAlert(this, Tools.DIALOG_WARNING,
                            "Sample Container Open", "The sample container is open!\n Please close it and calibrate again.");
                    mAppArguments.setIsOpen(false);
                    Tools.goToActivity(this, AnalyzeDetailsActivity.class);
                }
                else {

                    setCalibrationCompleteFailState();
                }
            }
        }
    }



    /**
     * Each "ui_update" local broadcast calls updateUI. The instance is kept in the field so
     * unregisterAllReceivers removes the same object.
     */
    private void registerTransactionManagerReceiver() {

        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };

        // Register the receiver using the activity context
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver, new IntentFilter("ui_update"));
    }

    /**
     * Plays on the alarm stream at full volume for 1500 ms and hands release to
     * Tools.releaseAfterTone with the same duration, as the activity is left right after the tone
     * starts.
     */
    private void successTone() {

        ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        toneGen.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1500);  // success tone
        Tools.releaseAfterTone(toneGen, 1500);
    }

    /**
     * Uses the same tone, stream and duration as successTone.
     */
    private void failureTone() {

        ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        toneGen.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1500);
        Tools.releaseAfterTone(toneGen, 1500);
    }
}
