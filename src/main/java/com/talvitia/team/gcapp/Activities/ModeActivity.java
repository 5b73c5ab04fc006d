/*
 * Lets the user choose one of three modes (flower, extract or ground), highlights that choice and,
 * when a device is paired, sends it as a "mode" message through Tools.sendMessageToServer.
 * Selection state lives in the shared AppArguments singleton, which this screen and the
 * broadcast-driven updateUI both read and write. onCreate finds the views, wires the taps, redraws
 * the stored selection without sending anything, and registers the receivers. A user tap goes
 * through the guarded selectMode, which marks the bottom bar as processing. Each "ui_update" local
 * broadcast, and every resume except the first, then runs updateUI to decide between success and
 * failure.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.util.Tools;


public class ModeActivity extends AppCompatActivity {

    public static final String TAG = "ModeActivity: ";

    /**
     * These codes are stored in AppArguments and sent as the "mode" int; selectMode's switch
     * highlights only these three, so any other value leaves every mode grey.
     */
    public static final int MODE_FLOWER = 0;
    public static final int MODE_EXTRACT = 1;
    public static final int MODE_GROUND = 2;

    /**
     * Returned by Tools.setCustomActionBar and released through the Activity's own
     * unregisterReceiver, while mTransactionManagerReceiver goes through LocalBroadcastManager.
     */
    BroadcastReceiver mUiReceiver;
    TransactionManagerReceiver mTransactionManagerReceiver;

    AppArguments mAppArguments;
    BottomBarController mBottomBarController;

    private RelativeLayout mFlowerItem;
    private RelativeLayout mGroundItem;
    private RelativeLayout mExtractItem;
    private RelativeLayout mExplanationItem;
    private ImageButton mFlowerImageButton;
    private ImageButton mGroundImageButton;
    private ImageButton mExtractImageButton;
    private ImageButton mExplanationImageButton;
    private TextView mFlowerTitleText;
    private TextView mGroundTitleText;
    private TextView mExtractTitleText;
    private TextView mFlowerDescriptionText;
    private TextView mGroundDescriptionText;
    private TextView mExtractDescriptionText;

    /**
     * Set true at the end of onCreate so the onResume that directly follows creation skips
     * updateUI once; later resumes run it.
     */
    private boolean mIsFromOnCreate = false;




    //Activity Cycle methods

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are registered in onCreate and released only here, so broadcasts still reach
        // this screen while it is paused.
        unregisterAllReceivers();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "cycle - resume!!!");

        if (!mIsFromOnCreate)
        {
            updateUI();
        }
        else mIsFromOnCreate = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "cycle - pause!!!");
    }


    //logic

    //register all BroadcastReceivers of the Activity
    public void registerAllReceivers()
    {
        //custom action bar receiver
        mUiReceiver = Tools.setCustomActionBar(getSupportActionBar(), this, mAppArguments);
        //transaction manager receiver
        registerTransactionManagerReceiver();
    }

    //unregister all of the Activity BroadcastReceivers
    public void unregisterAllReceivers()
    {
        // Each unregister has its own try, so an IllegalArgumentException for a receiver that is
        // not registered does not stop the other one from being released.
        try
        {   //unregister the custom action bar receiver
            unregisterReceiver(mUiReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        try
        {   //unregister the transaction manager receiver
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back always leads to HomeActivity through
        // Tools.goToActivity instead of simply finishing.
        Tools.goToActivity(this, HomeActivity.class);
    }


    //Activity creation

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mode);

        //lock portrait screen orientation:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //get app arguments
        mAppArguments = AppArguments.getInstance();
        // Its processing flag doubles here as "a mode request is waiting for an answer", which
        // updateUI relies on to tell a failure from an idle screen.
        mBottomBarController = new BottomBarController(this, getClass());

        //get the mode views
        mFlowerItem = findViewById(R.id.flower_item);
        mGroundItem = findViewById(R.id.ground_item);
        mExtractItem = findViewById(R.id.extract_item);
        mExplanationItem = findViewById(R.id.explanation_item);

        mFlowerImageButton = findViewById(R.id.flower_image_button);
        mGroundImageButton = findViewById(R.id.ground_image_button);
        mExtractImageButton = findViewById(R.id.extract_image_button);
        mExplanationImageButton = findViewById(R.id.explanation_image_button);

        mFlowerTitleText = findViewById(R.id.flower_title_text);
        mGroundTitleText = findViewById(R.id.ground_title_text);
        mExtractTitleText = findViewById(R.id.extract_title_text);

        mFlowerDescriptionText = findViewById(R.id.flower_description_text);
        mGroundDescriptionText = findViewById(R.id.ground_description_text);
        mExtractDescriptionText = findViewById(R.id.extract_description_text);

        //on click listeners //

        //flower mode clicked event
        mFlowerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row and its image button both go through the one-argument selectMode, so
                // either tap is ignored while a transaction is pending.
                selectMode(MODE_FLOWER);
            }
        });

        mFlowerImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectMode(MODE_FLOWER);
            }
        });

        //ground mode clicked event
        mGroundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectMode(MODE_GROUND);
            }
        });

        mGroundImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectMode(MODE_GROUND);
            }
        });

        //extract mode clicked event
        mExtractItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectMode(MODE_EXTRACT);
            }
        });

        mExtractImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectMode(MODE_EXTRACT);
            }
        });

        //explanation clicked event (no action)
        mExplanationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mExplanationImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //set initial selected mode
        int selectedMode = mAppArguments.getSelectedMode() != -1? mAppArguments.getSelectedMode() : MODE_FLOWER;
        // A stored mode of -1 means none was chosen yet, so flower is shown; for example, a stored
        // 2 highlights ground. Passing false only redraws and stores the mode, without sending a
        // message or starting processing.
        selectMode(selectedMode, false);

        // Registered last, after mAppArguments and mBottomBarController exist, because each
        // "ui_update" calls updateUI, which reads both.
        registerAllReceivers();




        //for skipping update UI on returning from mode selection to home
        Log.d(TAG, "cycle - onCreate");
        mIsFromOnCreate = true;


    }


    //Mode selection //

    private void selectMode(int selectedMode)
    {
        // Dropping taps during a pending transaction keeps a second mode request from being sent
        // before the first is answered; the initial redraw in onCreate bypasses this guard.
        if (!mAppArguments.getPendingTransaction())
        {
            selectMode(selectedMode, true);
        }
    }


    //select the given mode
    private void selectMode(int selectedMode, boolean isUserSelect)
    {
        Log.d(TAG, "selected mode: " + selectedMode);


        //set the current selected mode
        this.mAppArguments.setSelectedMode(selectedMode);

        //reset all selected modes
        mFlowerImageButton.setSelected(false);
        // Everything is cleared before one mode is marked, so at most one button stays selected
        // and black.
        mGroundImageButton.setSelected(false);
        mExtractImageButton.setSelected(false);

        //reset all mode attributes
        mFlowerTitleText.setTextColor(getResources().getColor(R.color.grey));
        mGroundTitleText.setTextColor(getResources().getColor(R.color.grey));
        mExtractTitleText.setTextColor(getResources().getColor(R.color.grey));
        mFlowerDescriptionText.setTextColor(getResources().getColor(R.color.grey));
        mGroundDescriptionText.setTextColor(getResources().getColor(R.color.grey));
        mExtractDescriptionText.setTextColor(getResources().getColor(R.color.grey));

        //mark as selected
        switch (selectedMode)
        {
            case MODE_FLOWER:
                mFlowerImageButton.setSelected(true);
                mFlowerTitleText.setTextColor(getResources().getColor(R.color.black));
                mFlowerDescriptionText.setTextColor(getResources().getColor(R.color.black));
                break;
            case MODE_GROUND:
                mGroundImageButton.setSelected(true);
                mGroundTitleText.setTextColor(getResources().getColor(R.color.black));
                mGroundDescriptionText.setTextColor(getResources().getColor(R.color.black));
                break;
            case MODE_EXTRACT:
                mExtractImageButton.setSelected(true);
                mExtractTitleText.setTextColor(getResources().getColor(R.color.black));
                mExtractDescriptionText.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }

        if (isUserSelect)
        {
            //send new mode selection by user to server
            mAppArguments.setCurrentConfigurationValue(null);

            if (mAppArguments.getCurrentDevice() == null)
            {   //no paired BT device, go back to home screen
                // With no current device, nothing is sent and processing is not set, so updateUI
                // will report neither success nor failure.
                Tools.goToActivity(this, HomeActivity.class);
            }
            else
            {   //have paired BT device,send selection to GCA Server

                Bundle bundle = new Bundle();
                bundle.putInt("mode", selectedMode);
                bundle.putInt("deviceID", mAppArguments.getCurrentDevice().getID());

                // Sent as message type "mode" with the int keys "mode" and "deviceID", for example
                // mode 1 for extract with the current device's ID.
                Tools.sendMessageToServer(this, "mode", bundle);
                mBottomBarController.setProcessing(true);
            }
        }


    }

    //update UI
    public void updateUI()
    {
        // Trace: once nothing is pending, a non-null configuration value means success and leads
        // home. A null value while processing means failure and only clears processing. A null
        // value while not processing, as on an ordinary resume, changes nothing.
        if (!mAppArguments.getPendingTransaction())
        {
            if (mAppArguments.getCurrentConfigurationValue() != null)
            {   //mode selection success
                Log.d(TAG, "mode selection success");
                mBottomBarController.setProcessing(false);
                // Leaving for home before resetting the calibrate value is harmless, because
                // Tools.goToActivity is only invoked here and the reset still runs afterward.
                goToHomeActivity(null);

                //reset calibrate values
                mAppArguments.setCurrentCalibrateValue(null);
            }
            else if (mBottomBarController.getProcessing())
            {   //mode selection failure
                Log.d(TAG, "mode selection failure");
                mBottomBarController.setProcessing(false);
            }
        }
    }


    //register transaction manager receiver - BLE communication response
    private void registerTransactionManagerReceiver()
    {
        // The anonymous subclass forwards every onUpdateUI to updateUI. Because it is registered
        // with LocalBroadcastManager, only in-process "ui_update" broadcasts reach it.
        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {

                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };

        //register the receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver, new IntentFilter("ui_update"));
    }


    /**
     * The View argument is never read, which is why updateUI can pass null.
     */
    public void goToHomeActivity(View view)
    {
        Tools.goToActivity(this, HomeActivity.class);
    }



}
