/*
 * Shows the screen during a device software update, held in portrait with the screen kept on, a
 * looping animation and an "Updating" item bound through data binding. It reacts to local
 * "ui_update" broadcasts and also rechecks on resume. Once AppArguments reports no pending
 * transaction and updating false, it stops the connection verification loop and goes to
 * HomeActivity. onDestroy clears the updating flag, stops that loop and unregisters both
 * receivers.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.databinding.ActivitySoftwareUpdateBinding;
import com.talvitia.team.gcapp.model.UIBottomBar;
import com.talvitia.team.gcapp.model.UIMainItem;
import com.talvitia.team.gcapp.util.Tools;
import com.talvitia.team.gcapp.util.UIBottomBarHandler;

public class SoftwareUpdateActivity extends AppCompatActivity {

    ActivitySoftwareUpdateBinding binding;

    private RelativeLayout mAnimationItem;
    private RelativeLayout mEmptyItem1;
    private RelativeLayout mEmptyItem2;
    private RelativeLayout mEmptyItem3;
    private ImageView mAnimationImageView;
    private UIMainItem mSoftwareUpdateMainItem;
    private UIBottomBar mBottomBar;
    private UIBottomBarHandler mBottomBarHandler;
    TransactionManagerReceiver mTransactionManagerReceiver;

    BroadcastReceiver mUiReceiver;

    public static final String TAG = "SoftwareUpdateActivity";

    AppArguments mAppArguments;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared updating flag so it does not stay set after this screen is gone.
        mAppArguments.setUpdating(false);
        Tools.stopConnectionVerificationLoop(this);
        unregisterAllReceivers();
    }

    /**
     * Checking on resume catches an update that is already complete before any broadcast arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"cycle - resume!!!");
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"cycle - pause!!!");
    }

    /**
     * setCustomActionBar returns a BroadcastReceiver, which unregisterAllReceivers removes later.
     * Both registrations are paired with the removals there.
     */
    public void registerAllReceivers(){
        mUiReceiver = Tools.setCustomActionBar(getSupportActionBar(),this, mAppArguments);
        registerTransactionManagerReceiver();
    }

    /**
     * Separate try blocks, so a failed unregister of the first receiver still lets the second be
     * removed.
     */
    public void unregisterAllReceivers(){
        try{
            unregisterReceiver(mUiReceiver);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * The confirmation dialog appears only when no transaction is pending and the verification
     * loop is not running; otherwise Back does nothing. Yes goes to HomeActivity, and No just
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if(!mAppArguments.getPendingTransaction())
            if(!Tools.isConnectionVerificationLoopRunning(this)) {
                final SoftwareUpdateActivity context = this;
                new AlertDialog.Builder(this)
                        .setTitle("Stop Updating")
                        .setMessage("Are you sure you want to stop updating?\nThis may cause unexpected results")
                        .setIcon(R.drawable.app_icon)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Tools.goToActivity(context, HomeActivity.class);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_software_update);

        mAppArguments = AppArguments.getInstance();

        mBottomBar = new UIBottomBar();
        mBottomBarHandler = new UIBottomBarHandler(UIBottomBarHandler.SOFTWARE_UPDATE_SCREEN, this);

        mSoftwareUpdateMainItem = new UIMainItem("SoftwareUpdate","", R.drawable.update);

        // This replaces the content view set above with the bound layout. The findViewById lookups
        // below come after it, so they resolve in the hierarchy actually displayed.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_software_update);
        setBinding();


        binding.setBottomBarHandler(mBottomBarHandler);

        mAnimationItem = findViewById(R.id.animation_item);
        mEmptyItem1 = findViewById(R.id.empty_item_1);
        mEmptyItem2 = findViewById(R.id.empty_item_2);
        mEmptyItem3 = findViewById(R.id.empty_item_3);

        mAnimationImageView = findViewById(R.id.animation_iv);

        // Glide loads the looping drawable through an android.resource URI rather than a resource
        // id.
        Glide.with(this)
                .load(getURLForResource(R.drawable.animation_loop_stop))
                .into(mAnimationImageView);

        setSoftwareUpdateState();

        registerAllReceivers();
    }

    private void setBinding(){
        binding.setSoftwareUpdateMainItem(mSoftwareUpdateMainItem);
        binding.setBottomBar(mBottomBar);
    }

    public String getURLForResource (int resourceId) {
        return Uri.parse("android.resource://"+ R.class.getPackage().getName() +"/" +resourceId).toString();
    }


    /**
     * Rebinds the model objects, shows the animation row, hides the three placeholder rows, and
     * sets the main item to the blue "Updating" text with its warning about power.
     */
    private void setSoftwareUpdateState(){
        setBinding();
        mSoftwareUpdateMainItem.setVisible(true);
        mAnimationItem.setVisibility(View.VISIBLE);
        mEmptyItem1.setVisibility(View.GONE);
        mEmptyItem2.setVisibility(View.GONE);
        mEmptyItem3.setVisibility(View.GONE);
        mSoftwareUpdateMainItem.setTitle("Updating");
        mSoftwareUpdateMainItem.setTextColor(R.color.blue);
        mSoftwareUpdateMainItem.setDescription("Please don't unplug your device from power");
        mSoftwareUpdateMainItem.setEnabled(true);
    }

    /**
     * Both conditions are required: a finished transaction while the updating flag is still set
     * does not leave the screen.
     */
    public void updateUI(){
        Log.d(TAG,"UPDATING - pending Transaction : " + mAppArguments.getPendingTransaction());

        if(!mAppArguments.getPendingTransaction() && !mAppArguments.isUpdating()){
            Log.d(TAG,"UPDATING - transaction complete");

            if(mAppArguments.getCurrentDevice() != null)
                Log.d(TAG,"Finished updating device '" + mAppArguments.getCurrentDevice().toString() + "'");

            else
                Log.d(TAG,"Finished updating device null");

            Tools.stopConnectionVerificationLoop(SoftwareUpdateActivity.this);
            Tools.goToActivity(SoftwareUpdateActivity.this,HomeActivity.class);
        }
    }



    /**
     * Forwards local "ui_update" broadcasts to updateUI until unregisterAllReceivers runs in
     * onDestroy.
     */
    private void registerTransactionManagerReceiver() {

        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver,
                new IntentFilter("ui_update"));
    }

}
