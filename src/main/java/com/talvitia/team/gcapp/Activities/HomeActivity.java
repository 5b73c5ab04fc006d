/*
 * Builds the home screen from five data-bound items and keeps their enabled state in step with
 * UIBottomBar. onCreate sets the layout and fills the items once. It then gives each item a click
 * handler that opens the matching screen, and registers two receivers that onDestroy removes.
 * setBinding is the one path that refreshes the items. It runs on every resume and on every local
 * "ui_update" broadcast, so the screen follows AppArguments after a transaction or after the user
 * comes back from another screen.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.databinding.ActivityHomeBinding;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.ItemHandler;
import com.talvitia.team.gcapp.util.ItemHandlerListener;
import com.talvitia.team.gcapp.util.Tools;

/**
 * Main screen: one item per step (pair, mode, calibrate, analyze, retrieve). Items are enabled by
 * the same rules as the bottom bar (UIBottomBar) and re-read on every "ui_update" broadcast.
 */
public class HomeActivity extends AppCompatActivity {

    public static final String TAG = "HomeActivity: ";

    private UIMainItem mPairMainItem;
    private UIMainItem mModeMainItem;
    private UIMainItem mCalibrateMainItem;
    private UIMainItem mAnalyzeMainItem;
    private UIMainItem mRetrieveMainItem;

    private UIBottomBar mBottomBar;

    /**
     * Returned by Tools.setCustomActionBar and removed with the Context's own unregisterReceiver,
     * unlike mTransactionManagerReceiver, which is removed through LocalBroadcastManager.
     */
    BroadcastReceiver mUiReceiver;
    TransactionManagerReceiver mTransactionManagerReceiver;

    ActivityHomeBinding binding;
    AppArguments mAppArguments;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllReceivers();
    }

    /**
     * On first start this runs right after onCreate, so setBinding runs twice in a row. Later
     * resumes pick up changes made while other screens were in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "cycle - resume!!!");
        setBinding();
    }

    public void registerAllReceivers() {

        mUiReceiver = Tools.setCustomActionBar(getSupportActionBar(), this, mAppArguments);
        registerTransactionManagerReceiver();
    }

    public void unregisterAllReceivers() {

        // Each unregister has its own try, so an IllegalArgumentException for a receiver that is
        // not registered is only printed, and the second receiver is still removed.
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
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fixed to portrait, so a rotation does not recreate the activity and register its
        // receivers again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read once and kept for the activity's life. It is not fetched again, so it stays the
        // instance that was current when this screen was created.
        mAppArguments = AppArguments.getInstance();
        mBottomBar = new UIBottomBar();

        mPairMainItem = new UIMainItem("Pair", "Connect a GC device", R.drawable.pair_selector);
        mModeMainItem = new UIMainItem("Mode", "Choose the sample type", R.drawable.mode_selector);
        mCalibrateMainItem = new UIMainItem("Calibrate", "Calibrate the device", R.drawable.calibrate_selector);
        mAnalyzeMainItem = new UIMainItem("Analyze", "Analyze a sample", R.drawable.analyze_selector);
        mRetrieveMainItem = new UIMainItem("Retrieve", "View past results", R.drawable.retrieve_selector);

        // Inflates activity_home and returns its binding. setBinding dereferences binding, so it
        // cannot run before this line, and onResume relies on onCreate having set it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // Items must be set before the first frame: the item layout needs its image selector.
        setBinding();

        // Inside the anonymous listeners below, this refers to the listener, so the activity is
        // captured here for Tools.goToActivity.
        final HomeActivity context = this;

        binding.setPairMainItemHandler(new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                Tools.goToActivity(context, PairActivity.class);
            }
        }));

        binding.setModeMainItemHandler(new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                Tools.goToActivity(context, ModeActivity.class);
            }
        }));

        binding.setCalibrateMainItemHandler(new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                // Same as the bottom bar: calibration details are asked for first.
                mAppArguments.setPendingCalibrate(true);
                Tools.goToActivity(context, AnalyzeDetailsActivity.class);
            }
        }));

        binding.setAnalyzeMainItemHandler(new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                Tools.goToActivity(context, AnalyzeFlowerInsertActivity.class);
            }
        }));

        binding.setRetrieveMainItemHandler(new ItemHandler(new ItemHandlerListener() {
            @Override
            public void onClick() {
                Tools.goToActivity(context, RetrieveActivity.class);
            }
        }));

        // Registered last, after binding exists, because a "ui_update" handled from now on calls
        // setBinding.
        registerAllReceivers();
    }

    /**
     * Re-reads the enabling rules from AppArguments and hands the items to the binding again, since
     * UIMainItem is not observable.
     */
    private void setBinding() {

        // refresh runs before the five getters below, so every item is enabled from the same
        // snapshot. The pair item takes its state from isHomeEnabled.
        mBottomBar.refresh();
        mPairMainItem.setEnabled(mBottomBar.isHomeEnabled());
        mModeMainItem.setEnabled(mBottomBar.isModeEnabled());
        mCalibrateMainItem.setEnabled(mBottomBar.isCalibrateEnabled());
        mAnalyzeMainItem.setEnabled(mBottomBar.isAnalyzeEnabled());
        mRetrieveMainItem.setEnabled(mBottomBar.isRetrieveEnabled());

        binding.setPairMainItem(mPairMainItem);
        binding.setModeMainItem(mModeMainItem);
        binding.setCalibrateMainItem(mCalibrateMainItem);
        binding.setAnalyzeMainItem(mAnalyzeMainItem);
        binding.setRetrieveMainItem(mRetrieveMainItem);
    }

    private void registerTransactionManagerReceiver() {

        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                setBinding();
            }
        };

        // This registration only sees broadcasts sent through LocalBroadcastManager in this
        // process, and it must be removed through LocalBroadcastManager too, as
        // unregisterAllReceivers does.
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver, new IntentFilter("ui_update"));
    }
}
