/*
 * Wires the bottom navigation bar of whichever activity creates it. The constructor looks up the
 * bar's buttons and animation view in that activity's layout, attaches click listeners that call
 * the click methods, shows a still image through Glide, and sets which buttons are enabled. Each
 * click method navigates with Tools.goToActivity unless the host activity, passed as parentClass,
 * already counts as the target screen. Enablement reads the shared AppArguments singleton, so
 * refreshBottomBar has to be called again whenever its updating, device-allowed, configuration or
 * calibration values change.
 */
package com.talvitia.team.gcapp.Activities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

public class BottomBarController {

    private final String TAG = "BottomBarController";

    private Context mContext;
    private AppArguments mAppArguments;
    /**
     * Class of the hosting activity; the click methods compare it with their targets, so tapping
     * the button for the current screen does nothing.
     */
    Class mParentClass;


    ImageButton mInProcess;
    ImageButton mModeButton;
    ImageButton mCalibrateButton;
    ImageButton mAnalyzeButton;
    ImageButton mRetrieveButton;

    ImageView mAnimationImageView;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. Its
     * content view must already contain the bottom_bar views, because a missing one leaves a null
     * field and setOnClickListener on it throws.
     */
    public BottomBarController(Context context, Class parentClass) {
        mContext = context;
        mAppArguments = AppArguments.getInstance();
        mParentClass = parentClass;

        mInProcess = ((Activity)mContext).findViewById(R.id.bottom_bar_inprocess);
        mModeButton = ((Activity)mContext).findViewById(R.id.bottom_bar_mode);
        mCalibrateButton = ((Activity)mContext).findViewById(R.id.bottom_bar_calibrate);
        mAnalyzeButton = ((Activity)mContext).findViewById(R.id.bottom_bar_analyze);
        mRetrieveButton = ((Activity)mContext).findViewById(R.id.bottom_bar_retrieve);

        mAnimationImageView = ((Activity)mContext).findViewById(R.id.bottom_bar_inprocess_animation);

        mInProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInProcess();
            }
        });

        mModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMode();
            }
        });

        mCalibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCalibrate();
            }
        });

        mAnalyzeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnalyze();
            }
        });

        mRetrieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRetrieve();

            }
        });

        // Loads the stop-state loop drawable by resource URI, so the animation view already has an
        // image before setProcessing first shows it.
        Glide.with(context)
                .load(getURLForResource(R.drawable.animation_loop_stop))
                .into(mAnimationImageView);

        refreshBottomBar();

    }


    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }

    /**
     * Unlike the other buttons, this one does not check the host class and opens HomeActivity even
     * from HomeActivity.
     */
    public void clickInProcess() {
        Tools.goToActivity(mContext, HomeActivity.class);
    }

    public void clickMode() {
        Log.d(TAG, "mode clicked");
        if (!mParentClass.equals(ModeActivity.class)) {
            Tools.goToActivity(mContext, ModeActivity.class);
        }
    }

    /**
     * Calibrate does not open CalibrateActivity directly. It sets the pending-calibrate flag in
     * AppArguments and opens AnalyzeDetailsActivity, and does nothing when the host is either of
     * those two screens.
     */
    public void clickCalibrate() {

        Log.d(TAG, "calibrate clicked");
        if (!mParentClass.equals(CalibrateActivity.class) && !mParentClass.equals(AnalyzeDetailsActivity.class)) {
            mAppArguments.setPendingCalibrate(true);
            Tools.goToActivity(mContext, AnalyzeDetailsActivity.class);
        }
    }

    public void clickAnalyze() {

        Log.d(TAG, "analyze clicked");
        // Both the insert screen and the analyze screen count as already being in analysis.
        if (!mParentClass.equals(AnalyzeFlowerInsertActivity.class) && !mParentClass.equals(AnalyzeActivity.class)) {
            Tools.goToActivity(mContext, AnalyzeFlowerInsertActivity.class);
        }
    }

    public void clickRetrieve() {

        Log.d(TAG, "retrieve clicked");
        if (!mParentClass.equals(RetrieveActivity.class)) {
            Tools.goToActivity(mContext, RetrieveActivity.class);
        }
    }

    /**
     * Mode needs no update running and an allowed device. Calibrate also needs a configuration
     * value, and analyze needs a calibrate value, so analyze stays disabled until one is present.
     * The in-process and retrieve buttons are never changed here.
     */
    public void refreshBottomBar() {

        mModeButton.setEnabled(!mAppArguments.isUpdating() && mAppArguments.isDeviceAllowed());
        mCalibrateButton.setEnabled(!mAppArguments.isUpdating() && mAppArguments.isDeviceAllowed() && mAppArguments.getCurrentConfigurationValue() != null);
        mAnalyzeButton.setEnabled(!mAppArguments.isUpdating() && mAppArguments.isDeviceAllowed() && mAppArguments.getCurrentCalibrateValue() != null);

    }

    /**
     * Shows exactly one of the in-process button and the animation: true hides the button and
     * shows the animation, and false does the reverse.
     */
    public void setProcessing(boolean isProcessing) {

        mInProcess.setVisibility(isProcessing ? View.GONE : View.VISIBLE);
        mAnimationImageView.setVisibility(isProcessing ? View.VISIBLE : View.GONE);
    }

    /**
     * The processing state is not stored separately; it is read back from the animation view's
     * visibility, so it matches the last setProcessing call.
     */
    public boolean getProcessing() { return mAnimationImageView.getVisibility() == View.VISIBLE; }



}
