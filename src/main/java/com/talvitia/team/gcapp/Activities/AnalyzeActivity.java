/*
 * Drives one analysis screen through a small state machine in mState: idle, analyzing, success,
 * then results, while a failure returns the user to the home screen. Transitions come from clicks
 * on data-bound items and from "ui_update" local broadcasts. Each broadcast calls updateUI, which
 * decides the outcome from flags in the shared AppArguments singleton: pending transaction, main
 * attributes, pending results and the open or was-open flags. doAnalyze resets the per-analysis
 * values in that singleton and sends the start commands. setResultsState formats the returned
 * attribute values against limits chosen by customer level.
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
import android.widget.Button;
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
import com.talvitia.team.gcapp.databinding.ActivityAnalyzeBinding;
import com.talvitia.team.gcapp.model.GC200Health;
import com.talvitia.team.gcapp.model.Sample;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;
import com.talvitia.team.gcapp.util.ItemHandlerListener;
import com.talvitia.team.gcapp.util.ItemHandlerWithShareListener;
import com.talvitia.team.gcapp.util.Tools;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;


public class AnalyzeActivity extends AppCompatActivity {

    /**
     * State codes kept in mState. setAnalyzingState proceeds only from STATE_ANALYZE or
     * STATE_ANALYSIS_FAIL, and updateUI uses STATE_ANALYSIS_SUCCESS and STATE_RESULTS to avoid
     * entering the success state twice.
     */
    private static final int STATE_ANALYZE = 0;
    private static final int STATE_ANALYZING = 1;
    private static final int STATE_ANALYSIS_SUCCESS = 2;
    private static final int STATE_ANALYSIS_FAIL = 3;
    private static final int STATE_RESULTS = 4;

    public static final String TAG = "AnalyzeActivity: ";

    /**
     * Set to STATE_ANALYZE in onCreate and afterwards changed only by setAnalyzingState,
     * setAnalysisCompleteSuccessState and setResultsState.
     */
    private int mState;

    /**
     * Singleton that holds the analysis flags, the results and the scan details this screen reads
     * and writes.
     */
    AppArguments mAppArguments;
    BroadcastReceiver mUiReceiver;

    private UIBottomBar mBottomBar;

    private UIMainItem mAnalyzeMainItem;
    private UIMainItem mCompleteMainItem;
    private UIMainItem mFailedMainItem;
    private UIMainItem mResultsMainItem;
    private UIMainItem mReAnalyzeMainItem;
    private UIMainItem mThcMainItem;
    private UIMainItem mCbdMainItem;
    private UIMainItem mWtrMainItem;
    private UIMainItem mCbgMainItem;
    private UIMainItem mAnotherMainItem;

    private RelativeLayout mAnimationItem;
    private RelativeLayout mResultsScrollItem;
    private RelativeLayout mEmptyItem1;
    private RelativeLayout mEmptyItem2;
    private RelativeLayout mEmptyItem3;
    private ImageView mAnimationImageView;

    private TextView mProgressScoreTextView;
    private Button mForceAnalyzeButton;

    private UIBottomBarHandler mBottomBarHandler;

    ActivityAnalyzeBinding binding;

    TransactionManagerReceiver mTransactionManagerReceiver;
    /**
     * Scan details copied from AppArguments once in onCreate; doAnalyze puts them in the new
     * Sample and the share text URL-encodes them.
     */
    public String variety = "";
    public String supplier = "";
    public String batch = "";
    public String comment = "";
    /**
     * Attribute names and their values, paired by index and filled by setResultsState; the share
     * handler reads index 0 as THC and index 1 as CBD.
     */
    private String[] mMainAttributes;
    private double[] mSampleMainAttributes;

    /**
     * Removes the two receivers registered at the end of onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllReceivers();
    }

    @Override
    protected void onResume() {
        // updateUI runs first so the screen matches the current AppArguments flags before the
        // external-results and pending-analyze checks below.
        super.onResume();
        Log.d(TAG, "cycle - resume!!!");
        updateUI();
        // Any value other than -1000 counts as externally supplied results, so the activity opens
        // straight into the results view once an examination's attributes are held.
        if (mAppArguments.getExternalResultsThc() != -1000 && mAppArguments.getMainAttributes() != null) setResultsState();
        // The flag is cleared after the call whatever the call did, so a pending analyze request
        // is acted on at most once; setAnalyzingState itself ignores it unless the state is idle
        // or failed.
        if (mAppArguments.getPendingAnalyze()) {
            setAnalyzingState();
            mAppArguments.setPendingAnalyze(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "cycle - pause!!!");
    }

    /**
     * Called once, as the last step of onCreate, so the views that updateUI touches already exist
     * when a broadcast arrives.
     */
    public void registerAllReceivers() {

        // Receiver set up by the custom action bar
        mUiReceiver = Tools.setCustomActionBar(getSupportActionBar(), this, mAppArguments);

        // Receiver for UI updates from TransactionManager
        registerTransactionManagerReceiver();
    }

    /**
     * Each receiver has its own try block, so an IllegalArgumentException for one that was never
     * registered does not skip removing the other.
     */
    public void unregisterAllReceivers() {

        // unregister receiver of the custom action bar
        try {
            unregisterReceiver(mUiReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // unregister receiver for UI updates from TransactionManager
        try {
            Log.d(TAG, "unregister transaction receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only an analysis in progress asks for confirmation. In any other state, back goes
        // straight to the home screen.
        if (mState == STATE_ANALYZING) {

            final Context that = this;

            // confirmation
            new AlertDialog.Builder(this)
                    .setTitle("Stop Analysis")
                    .setMessage("Are you sure you want to stop analysis?")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        // Confirming marks the run stopped, drops the pending transaction and the
                        // collected spectra, and sends three device messages before leaving.
                        // Choosing "no" leaves the analysis running.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mAppArguments.setIsStopped(true);
                            mAppArguments.setPendingTransaction(false);
                            mAppArguments.spectraResponseList = new ArrayList<>();
                            Tools.sendMessageToBluetoothService(that, "dl");
                            Tools.sendMessageToBluetoothService(that, "bs");
                            Tools.sendMessageToBluetoothService(that, "wo");

                            Tools.goToActivity(that, HomeActivity.class);
                        }

                    }).setNegativeButton(android.R.string.no, null).show();
        } else
            Tools.goToActivity(this, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Configure window to stay on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Init Variables
        mAppArguments = AppArguments.getInstance();
        Log.d(TAG, "cycle - create!!!");

        // get scan details
        variety = mAppArguments.getVariety();
        supplier = mAppArguments.getSupplier();
        batch = mAppArguments.getBatch();
        comment = mAppArguments.getComments();

        // main items
        mAnalyzeMainItem = new UIMainItem("Analyze", "", R.drawable.analyze_selector);
        mCompleteMainItem = new UIMainItem("Complete", "", R.drawable.positive_gray);
        mFailedMainItem = new UIMainItem("Failed", "", R.drawable.negative);
        mResultsMainItem = new UIMainItem("Results", "", R.drawable.analyze_selector);
        mReAnalyzeMainItem = new UIMainItem("Retry Analyze", "", R.drawable.analyze_selector);

        // info items
        mThcMainItem = new UIMainItem("18.6%", "Total THC", R.drawable.thc);
        mCbdMainItem = new UIMainItem(" < 0.2%", "Total CBD", R.drawable.cbd);
        mWtrMainItem = new UIMainItem("0.6", "Aw", R.drawable.wtr_aw);
        mCbgMainItem = new UIMainItem("1.1", "Total CBG", R.drawable.cbg);
        mAnotherMainItem = new UIMainItem("Another", "", R.drawable.positive);

        // configurations
        mReAnalyzeMainItem.setTitleTextSize(UIMainItem.TEXT_SIZE_SMALL);
        mCompleteMainItem.setTextColor(R.color.grey);
        mFailedMainItem.setTextColor(R.color.grey);

        mThcMainItem.setTextColor(R.color.orange);
        mCbdMainItem.setTextColor(R.color.purple);
        mWtrMainItem.setTextColor(R.color.blue);
        mCbgMainItem.setTextColor(R.color.cyan);

        // view binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_analyze);
        setBinding();

        // progress score
        mProgressScoreTextView = findViewById(R.id.progress_score);

        // force analyze button
        mForceAnalyzeButton = findViewById(R.id.force_analyze);
        // Restarts the analysis directly, bypassing the state guard in setAnalyzingState;
        // doAnalyze hides this button again at its start.
        mForceAnalyzeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAnalyze(true);
            }
        });

        // item handlers (listeners)

        final Context context = this;

        // A click starts analysis, which the state guard limits to the idle and failed states. A
        // share click builds a link from the current date, variety, supplier and batch,
        // URL-encoded as UTF-8, plus THC and CBD from mSampleMainAttributes.
        ItemHandler analyzeItemHandler = new ItemHandler(new ItemHandlerWithShareListener() {
            @Override
            public void onClick() {
                setAnalyzingState();
            }

            @Override
            public void onShareClick() {
                Log.d(TAG, "clicked on share");

                // The "%.1f" format keeps one decimal, for example 18.634 becomes "18.6", using
                // the device's default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                try {
                    String shareText = "click this link to see results: http://www.labscan.example/index.php/results/?" +
                            "d=" + URLEncoder.encode(dateFormat.format(new Date()), "UTF-8") +
                            "&v=" + URLEncoder.encode(variety, "UTF-8") +
                            "&sup=" + URLEncoder.encode(supplier, "UTF-8") +
                            "&b=" + URLEncoder.encode(batch, "UTF-8") +
                            "&thc=" + String.format("%.1f", mSampleMainAttributes[0]) +
                            "&cbd=" + String.format("%.1f", mSampleMainAttributes[1]);
                    Tools.shareText(context, "LabScan Results", shareText);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        // Requests results from the device, shows processing on the bottom bar and sets
        // pendingResults so the next updateUI handles them. The results item is visible only in
        // the success state, which is where mBottomBar is created.
        ItemHandler resultsItemHandler = new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                Tools.sendMessageToDevice(context, "ic", new Bundle());
                mBottomBar.setProcessing(true);
                mAppArguments.setPendingResults(true);
            }
        });

        // Both retry and "another" open the details screen, where a new scan is set up.
        ItemHandler reAnalyzeItemHandler = new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                goToAnalyzeDetailsActivity();
            }
        });

        ItemHandler anotherItemHandler = new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                goToAnalyzeDetailsActivity();
            }
        });

        // note: non-clickable items
        ItemHandler emptyItemHandler = new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
            }
        });

        // view binding

        binding.setBottomBarHandler(mBottomBarHandler);

        binding.setAnalyzeMainItemHandler(analyzeItemHandler);
        binding.setCompleteMainItemHandler(emptyItemHandler);
        binding.setFailedMainItemHandler(emptyItemHandler);
        binding.setResultsMainItemHandler(resultsItemHandler);
        binding.setReAnalyzeMainItemHandler(reAnalyzeItemHandler);

        binding.setThcMainItemHandler(emptyItemHandler);
        binding.setCbdMainItemHandler(emptyItemHandler);
        binding.setWtrMainItemHandler(emptyItemHandler);
        binding.setCbgMainItemHandler(emptyItemHandler);
        binding.setAnotherMainItemHandler(anotherItemHandler);

        // animation
        mAnimationItem = findViewById(R.id.animation_item);

        // empty items
        mEmptyItem1 = findViewById(R.id.empty_item_1);
        mEmptyItem2 = findViewById(R.id.empty_item_2);
        mEmptyItem3 = findViewById(R.id.empty_item_3);

        // results scroll
        mResultsScrollItem = findViewById(R.id.resultsScroll_item);

        // animation image view
        mAnimationImageView = findViewById(R.id.animation_iv);
        // Shows a still frame of the animation, loaded by Glide from an android.resource URI.
        Glide.with(this).load(getURLForResource(R.drawable.animation_loop_stop)).into(mAnimationImageView);

        // Starting state, the only one from which the analyze click proceeds besides the failed
        // state.
        mState = STATE_ANALYZE;

        // reset arguments
        mAppArguments.setIsStopped(false);
        mAppArguments.setIsOpen(false);

        // Registered last so a broadcast-triggered updateUI finds the fields and views assigned
        // above.
        registerAllReceivers();

    }

    private void goToAnalyzeDetailsActivity() {
        Tools.goToActivity(this, AnalyzeDetailsActivity.class);
    }

    /**
     * Pushes the current item objects to the binding. It is called again after each state change
     * because setAnalysisCompleteSuccessState replaces mBottomBar with a new object.
     */
    private void setBinding() {

        binding.setBottomBar(mBottomBar);

        binding.setAnalyzeMainItem(mAnalyzeMainItem);
        binding.setCompleteMainItem(mCompleteMainItem);
        binding.setFailedMainItem(mFailedMainItem);
        binding.setResultsMainItem(mResultsMainItem);
        binding.setReAnalyzeMainItem(mReAnalyzeMainItem);

        binding.setThcMainItem(mThcMainItem);
        binding.setCbdMainItem(mCbdMainItem);
        binding.setWtrMainItem(mWtrMainItem);
        binding.setCbgMainItem(mCbgMainItem);
        binding.setAnotherMainItem(mAnotherMainItem);
    }

    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }

    /**
     * The guard makes repeated analyze clicks and a second pending-analyze request no-ops once an
     * analysis is running or has succeeded.
     */
    private void setAnalyzingState() {

        if (mState != STATE_ANALYZE && mState != STATE_ANALYSIS_FAIL)
            return;
        mState = STATE_ANALYZING;

        setBinding();

        // Only the analyze item stays visible, now showing progress text while the animation
        // replaces the results area.
        setItemsVisibility(
                true, // mAnalyzeMainItem,
                false, // mCompleteMainItem,
                false, // mFailedMainItem,
                false, // mResultsMainItem,
                false, // mReAnalyzeMainItem,
                false, // mThcMainItem,
                false, // mCbdMainItem,
                false, // mWtrMainItem,
                false, // mCbgMainItem,
                false // mAnotherMainItem
        );

        showAnimation(true);

        setSpaces(0);

        mAnalyzeMainItem.setTitle("Analyzing");
        mAnalyzeMainItem.setTextColor(R.color.blue);
        mAnalyzeMainItem.setDescription("Keep GC device steady");
        mAnalyzeMainItem.setEnabled(true);
        mAnalyzeMainItem.setShareVisible(false);

        // Started last so the analyzing view is already shown when the device messages go out.
        doAnalyze();
    }

    /**
     * Reached from updateUI when the transaction has ended with attributes present. It plays the
     * tone, builds the bottom bar for the analyze screen, shows the results item and greys out the
     * analyze item.
     */
    public void setAnalysisCompleteSuccessState() {

        successTone();

        // updateUI() calls this only from a state other than success or results, so the tone
        // plays and the bottom bar is built once per analysis.
        mState = STATE_ANALYSIS_SUCCESS;

        // bottom bar
        mBottomBar = new UIBottomBar();
        mBottomBarHandler = new UIBottomBarHandler(UIBottomBarHandler.ANALYZE_SCREEN, this);
        binding.setBottomBarHandler(mBottomBarHandler);

        setBinding();

        setItemsVisibility(
                true, // mAnalyzeMainItem,
                false, // mCompleteMainItem,
                false, // mFailedMainItem,
                true, // mResultsMainItem,
                false, // mReAnalyzeMainItem,
                false, // mThcMainItem,
                false, // mCbdMainItem,
                false, // mWtrMainItem,
                false, // mCbgMainItem,
                false // mAnotherMainItem
        );

        mAnotherMainItem.setEnabled(false);
        mAnotherMainItem.setImageSelector(R.drawable.positive_gray);
        showAnimation(false);
        setSpaces(0);

        // Drops the current calibrate value in AppArguments once an analysis has succeeded.
        mAppArguments.setCurrentCalibrateValue(null);

        mAnalyzeMainItem.setTitle("Analysis");
        mAnalyzeMainItem.setTextColor(R.color.grey);
        mAnalyzeMainItem.setDescription("");
        mAnalyzeMainItem.setEnabled(false);
        mAnalyzeMainItem.setShareVisible(false);
    }

    /**
     * mState is not changed here; the failure path plays the tone and leaves for the home screen.
     */
    private void setAnalysisCompleteFailState() {

        failureTone();

        Tools.goToActivity(this, HomeActivity.class);
    }

    /**
     * Does not check mState. It is entered from onResume when external results exist, or from
     * updateUI when results were requested and getWasOpen is true.
     */
    private void setResultsState() {
        mState = STATE_RESULTS;

        setBinding();

        setItemsVisibility(
                false, // mAnalyzeMainItem,
                false, // mCompleteMainItem,
                false, // mFailedMainItem,
                false, // mResultsMainItem,
                false, // mReAnalyzeMainItem,
                true, // mThcMainItem,
                true, // mCbdMainItem,
                true, // mWtrMainItem,
                true, // mCbgMainItem,
                true // mAnotherMainItem
        );

        mAnotherMainItem.setEnabled(true);
        mAnotherMainItem.setImageSelector(R.drawable.positive);
        mAnalyzeMainItem.setShareVisible(false);

        showAnimation(false);
        setSpaces(0);

        mAnalyzeMainItem.setTitle("Results");
        mAnalyzeMainItem.setTextColor(R.color.blue);
        mAnalyzeMainItem.setDescription("");
        mAnalyzeMainItem.setEnabled(true);

        HashMap<String, Double> map = new HashMap<>();

        // When AppArguments holds no attributes, the arrays kept from an earlier call are used
        // instead.
        if (mAppArguments.getMainAttributes() != null) {
            mMainAttributes = mAppArguments.getMainAttributes();
            mSampleMainAttributes = mAppArguments.getSampleMainAttributes();
        }

        // Pairs names with values by index, so the value array must be at least as long as the
        // name array. THC_TOTAL, CBD_TOTAL and CBG_TOTAL must be present, because their values are
        // unboxed in the comparisons below.
        for (int i = 0; i < mMainAttributes.length; i++)
            map.put(mMainAttributes[i], mSampleMainAttributes[i]);



        // Customer level "0" shows THC and CBD below 0.2 as " < 0.20%". Other levels show values
        // below 1 as " < 1.00%". CBG below 2 is always " < 2.00%". Values at or above the limit
        // get two decimals, for example 18.634 becomes "18.63%".
        if(mAppArguments.getCustomerLevel().equals("0")){
            mThcMainItem.setTitle(map.get("THC_TOTAL") < 0.2 ? " < " + String.format("%.2f", 0.2) + "%" : String.format("%.2f", map.get("THC_TOTAL")) + "%");

            mCbdMainItem.setTitle(map.get("CBD_TOTAL") < 0.2 ? " < " + String.format("%.2f", 0.2) + "%" : String.format("%.2f", map.get("CBD_TOTAL")) + "%");

            mCbgMainItem.setTitle(map.get("CBG_TOTAL") < 2 ? " < " + String.format("%.2f", 2.) + "%" : String.format("%.2f", map.get("CBG_TOTAL")) + "%");

        }else{
            mThcMainItem.setTitle(map.get("THC_TOTAL") < 1 ? " < " + String.format("%.2f", 1.) + "%" : String.format("%.2f", map.get("THC_TOTAL")) + "%");

            mCbdMainItem.setTitle(map.get("CBD_TOTAL") < 1 ? " < " + String.format("%.2f", 1.) + "%" : String.format("%.2f", map.get("CBD_TOTAL")) + "%");

            mCbgMainItem.setTitle(map.get("CBG_TOTAL") < 2 ? " < " + String.format("%.2f", 2.) + "%" : String.format("%.2f", map.get("CBG_TOTAL")) + "%");

        }

        // Applied after the limit formatting: a negative value is below every limit and would
        // otherwise read as "< 0.20%", for example THC -1 becomes "-".
        if (map.get("THC_TOTAL") < 0) mThcMainItem.setTitle("-");

        if (map.get("CBD_TOTAL") < 0) mCbdMainItem.setTitle("-");

        if (map.get("CBG_TOTAL") < 0) mCbgMainItem.setTitle("-");

        // A missing or negative water activity gives "-". Above 0.65 gives "> 0.65" in red. From
        // 0.55 to 0.65 gives two decimals in green, for example 0.6 becomes "0.60". From 0 up to
        // 0.55 gives "< 0.55" in red.
        if (!map.containsKey("WATER_ACTIVITY") || map.get("WATER_ACTIVITY") < 0) {
            mWtrMainItem.setTitle("-");
        } else if (map.get("WATER_ACTIVITY") > 0.65) {
            mWtrMainItem.setTitle("> 0.65");
            mWtrMainItem.setTextColor(R.color.red);
        } else if (map.get("WATER_ACTIVITY") >= 0.55) {
            mWtrMainItem.setTitle(String.format("%.2f", map.get("WATER_ACTIVITY")));
            mWtrMainItem.setTextColor(R.color.green);
        } else if (map.get("WATER_ACTIVITY") >= 0) {
            mWtrMainItem.setTitle("< 0.55");
            mWtrMainItem.setTextColor(R.color.red);
        }

        // clear scan details
        clearScanDetails();
    }

    /**
     * Arguments are positional in this fixed order, which is why each caller labels every value.
     */
    private void setItemsVisibility(
            boolean analyze,
            boolean complete,
            boolean failed,
            boolean results,
            boolean reAnalyze,
            boolean thc,
            boolean cbd,
            boolean wtr,
            boolean cbg,
            boolean another) {

        mAnalyzeMainItem.setVisible(analyze);
        mCompleteMainItem.setVisible(complete);
        mFailedMainItem.setVisible(failed);
        mResultsMainItem.setVisible(results);
        mReAnalyzeMainItem.setVisible(reAnalyze);
        mThcMainItem.setVisible(thc);
        mCbdMainItem.setVisible(cbd);
        mWtrMainItem.setVisible(wtr);
        mCbgMainItem.setVisible(cbg);
        mAnotherMainItem.setVisible(another);
    }

    /**
     * Shows at most the one spacer whose number matches, and a value of 0 hides all three.
     */
    private void setSpaces(int space) {
        mEmptyItem1.setVisibility(space == 1 ? View.VISIBLE : View.GONE);
        mEmptyItem2.setVisibility(space == 2 ? View.VISIBLE : View.GONE);
        mEmptyItem3.setVisibility(space == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * The animation and the results scroll area are never shown together.
     */
    private void showAnimation(boolean toShow) {
        mAnimationItem.setVisibility(toShow ? View.VISIBLE : View.GONE);
        showResults(!toShow);
    }

    private void showResults(boolean toShow) {
        mResultsScrollItem.setVisibility(toShow ? View.VISIBLE : View.GONE);
    }

    private void doAnalyze() {

        doAnalyze(false);
    }

    /**
     * Resets every per-analysis value in AppArguments and builds a new Sample stamped with the
     * current time. pendingTransaction becomes true, so updateUI skips its outcome checks until it
     * is cleared.
     */
    private void doAnalyze(boolean ignore) {

        Log.d(TAG, "doAnalyze()");

        // init analysis variables
        mAppArguments.setMainAttributes(null);
        mAppArguments.setSampleMainAttributes(null);
        mAppArguments.setCurrentSample(new Sample(Calendar.getInstance().getTime().toString(), variety, supplier, batch, comment));
        mAppArguments.setCurrentDeviceHealth(new GC200Health());
        mAppArguments.setAnalysisPhase(0);
        mAppArguments.setProgressScore(null);
        mProgressScoreTextView.setText("");
        // The progress score starts empty, with red text.
        mProgressScoreTextView.setTextColor(Color.parseColor("#FF0000"));
        mForceAnalyzeButton.setVisibility(View.INVISIBLE);
        mAppArguments.setAdvanceToStability(false);
        mAppArguments.setAdvanceToCells(false);
        mAppArguments.setStability2As1(false);
        mAppArguments.spectraResponseList = new ArrayList<>();
        mAppArguments.setCellsDone(0);

        // init default values
        mAppArguments.setCurrentDeviceLocation(0);
        mAppArguments.setPendingTransaction(true);
        mAppArguments.setPendingResults(false);

        // start scan process
        Tools.sendMessageToDevice(this, "b1", new Bundle());
        Tools.sendMessageToDevice(this, "w1", new Bundle());
        // The new flow starts with no distance left and sends "ex". The other flow computes the
        // distance from the first location's Y value scaled by 0.001, for example bud front 40 +
        // measured 10 - (int)(5500 * 0.001 = 5.5 → 5) = 45.
        if(SettingsActivity.IS_NEW_FLOW) {
            mAppArguments.setDistanceLeft(0);
            Tools.sendMessageToDevice(this, "ex", new Bundle());
        } else {
            int yDistance = mAppArguments.getBudFrontDistance() + mAppArguments.getMeasuredDistance() - (int) (mAppArguments.getCurrentConfigurationValue().getExaminationAttributes().getLocations().get(0).getY_Distance() * 0.001);
            mAppArguments.setDistanceLeft(yDistance);
            Tools.sendMessageToDevice(this, "zc", new Bundle());
            Tools.sendMessageToDevice(this, "y1", new Bundle());
        }
    }

    /**
     * Two independent checks: the outcome of a finished transaction, then any pending results
     * request. A single call can act on both.
     */
    public void updateUI() {

        // analyze success
        if (!mAppArguments.getPendingTransaction()) {
            if (mAppArguments.getMainAttributes() != null) {
                // Entered once: a later update leaves the success or results state as it is.
                if (mState != STATE_ANALYSIS_SUCCESS && mState != STATE_RESULTS) {
                    Log.d(TAG, "analyze success");
                    setAnalysisCompleteSuccessState();
                }
            } else if (mState == STATE_ANALYZING) {  // analyze failure
                Log.d(TAG, "analyze failure");
                // A failure is acted on only while analyzing. An open container is reported with
                // an alert, and its flag cleared, before leaving for the home screen.
                if (mAppArguments.getIsOpen()) {
                    Tools.showServerAlert(this, Tools.DIALOG_WARNING, "Sample Container Open", "The sample container is open!\n Please close it and analyze again.");
                    mAppArguments.setIsOpen(false);
                }
                setAnalysisCompleteFailState();
            }
        }

        // results requested
        if (mAppArguments.getPendingResults()) {

            if (mAppArguments.getWasOpen()) {
                mAppArguments.setPendingResults(false);
                mAppArguments.setWasOpen(false);
                setResultsState();
            } else {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage("Remove sample to view the results and try again")
                        .setPositiveButton("OK", dialogClickListener);
                builder.create().show();
            }

            mBottomBar.setProcessing(false);
        }
    }

    /**
     * Listens on LocalBroadcastManager for the "ui_update" action and calls updateUI on each
     * broadcast, so the broadcasts stay within this app.
     */
    private void registerTransactionManagerReceiver() {

        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(
                mTransactionManagerReceiver,
                new IntentFilter("ui_update")
        );
    }

    /**
     * Plays a 1500 ms alert on the alarm stream at full volume and passes the same duration to
     * Tools.releaseAfterTone for the generator.
     */
    private void successTone() {
        ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1500);
        Tools.releaseAfterTone(toneG, 1500);
    }

    private void failureTone(){
        ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1500);
        Tools.releaseAfterTone(toneG, 1500);
    }

    /**
     * Writing null with SharedPreferences.Editor.putString removes the key, so these three entries
     * are deleted; apply writes asynchronously.
     */
    private void clearScanDetails() {
        SharedPreferences sharedPref = getSharedPreferences(
                "gemmacert_shared_prefs", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("variety", null);
        editor.putString("supplier", null);
        editor.putString("comments", null);
        editor.apply();
    }

}
