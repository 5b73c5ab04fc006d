/*
 * Shows the step where the user inserts a sample before an analysis, with an optional photo and
 * distance. It forces recalibration when the current device's last calibration is older than the
 * configured timeout. onResume runs this timeout check every time the screen comes to the front,
 * including when the camera returns. onCreate sets up the header and the distance field according
 * to SettingsActivity.IS_NEW_FLOW. The analyze button stores the distance and pending flags in the
 * AppArguments singleton and opens AnalyzeActivity, while a captured photo is kept there as JPEG
 * bytes.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

import java.io.ByteArrayOutputStream;

public class AnalyzeFlowerInsertActivity extends AppCompatActivity {

    public static final String TAG = "AnalyzeFlowerInsertActivity";
    SharedPreferences mSharedPref;

    private EditText mDistanceTV;
    private TextView mHeader;

    private ImageButton mAnalyzeIB;
    private ImageButton mPictureIB;

    AppArguments mAppArguments;

    @Override
    public void onResume() {
        super.onResume();

        mSharedPref = getSharedPreferences("gemmacert_shared_prefs", MODE_PRIVATE);
        final Context that = this;
        // With no current device, the name stays empty and the timestamp key is just the prefix.
        String deviceName = "";

        if(mAppArguments.getCurrentDevice() != null) {
            deviceName = mAppArguments.getCurrentDevice().getName();
        }

        // Without a configuration there is no timeout to check, so the screen goes home and skips
        // the rest of the method.
        if (mAppArguments.getCurrentConfigurationValue() == null) {
            Tools.goToActivity(AnalyzeFlowerInsertActivity.this, HomeActivity.class);
            return;
        }

        int currentCalibrationTimeout = mAppArguments.getCurrentConfigurationValue().getAnalysisProcedureAttributes().getCalibrationTimeout();
        // The configured timeout is in minutes; for example, 30 becomes 30 × 60 × 1000 = 1,800,000
        // ms.
        currentCalibrationTimeout = currentCalibrationTimeout * 60 * 1000;
            // Timestamps are stored per device name. A device with no stored calibration reads 0,
            // so the elapsed time is the whole epoch time and the dialog appears.
            long previousCalibrationTimestamp = mSharedPref.getLong("prev_calibration_timestamp_" + deviceName, 0);
        long currentTimeStamp = System.currentTimeMillis();

          if(currentTimeStamp - previousCalibrationTimestamp > currentCalibrationTimeout){
            // The dialog can't be cancelled, so the user must choose: OK goes to
            // AnalyzeDetailsActivity, which leads to recalibration, and Cancel returns home.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Recalibration Required")
                    .setMessage("Too much time passed since you calibrated your device (" + deviceName + "). Click ok to recalibrate.")
                    .setIcon(R.drawable.app_icon)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.goToActivity(that, AnalyzeDetailsActivity.class);
                    }
                })

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.goToActivity(that, HomeActivity.class);
                    }
                });
            builder.show();
        }

    }


    /**
     * Back always returns to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        Tools.goToActivity(this, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_flower_insert);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before setAnalyzeHeader and the distance setup below, because both use the
        // singleton.
        mAppArguments = AppArguments.getInstance();

        mHeader = findViewById(R.id.header);
        mDistanceTV = findViewById(R.id.distance);
        mAnalyzeIB = findViewById(R.id.analyze_image_button);
        mPictureIB = findViewById(R.id.take_picture_button);

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Saira-Regular.ttf");
        mDistanceTV.setTypeface(typeface);
        mHeader.setTypeface(typeface);

        // In the new flow the distance field is hidden and stays blank. Otherwise the distance
        // starts at 0 here and is read from the field on analyze.
        if(SettingsActivity.IS_NEW_FLOW) {
            setAnalyzeHeader();
            mDistanceTV.setVisibility(View.GONE);
        }
        else {
            mHeader.setText("Please insert sample and specify distance");
            mDistanceTV.setVisibility(View.VISIBLE);
            int distance = 0;
            try {
                // Text that is not a whole number throws here, and the caught exception leaves
                // distance at 0.
                distance = Integer.parseInt(mDistanceTV.getText().toString());
            }catch (Exception e) {

            }
            mAppArguments.setMeasuredDistance(distance);
        }

        mAnalyzeIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAnalyze();
            }
        });

        mPictureIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // onActivityResult matches request code 1888 to recognise the result of this
                // capture.
                startActivityForResult(cameraIntent, 1888);
            }
        });

        // Drops any photo left from an earlier sample so it is not carried into this analysis.
        mAppArguments.setCurrentPhoto(null);

    }

    /**
     * Resets attributes and flags for a new analysis, reads the distance, then opens
     * AnalyzeActivity.
     */
    private void doAnalyze() {
        mAppArguments.setMainAttributes(null);
        mAppArguments.setSampleMainAttributes(null);
        mAppArguments.setPendingAnalyze(true);
        mAppArguments.setPendingResults(false);
        try {
            // If the text is not a whole number, for example an empty field, parseInt throws and
            // the distance set earlier is kept.
            mAppArguments.setMeasuredDistance(Integer.parseInt(mDistanceTV.getText().toString()));
        } catch (NumberFormatException e) {
        }
        Tools.goToActivity(this, AnalyzeActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            // With ACTION_IMAGE_CAPTURE and no output file given, the camera returns a small
            // Bitmap in the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail, and the resulting bytes replace any earlier photo
            // in AppArguments.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            mAppArguments.setCurrentPhoto(stream.toByteArray());
            // onResume, with its calibration check, follows the result by itself.
        }
    }

    /**
     * For any mode other than these three, the header keeps its current text.
     */
    private void setAnalyzeHeader() {
        switch(mAppArguments.getSelectedMode()) {
            case ModeActivity.MODE_FLOWER:
                mHeader.setText("Please insert Flower sample");
                break;
            case ModeActivity.MODE_EXTRACT:
                mHeader.setText("Please insert Extract sample");
                break;
            case ModeActivity.MODE_GROUND:
                mHeader.setText("Please insert Ground sample");
                break;
        }
    }
}
