/*
 * Collects batch, variety, supplier and comments for an analysis, shows a calibration header and
 * warning for the selected mode, and then starts calibration. The four values are kept in two
 * places. One is a private preferences file: onResume reads it back into the text boxes, and
 * onPause and doAnalyze write to it. The other is the AppArguments singleton: onCreate blanks it,
 * and onPause and doAnalyze fill it so later screens see what was typed. The analyze button runs
 * doAnalyze, which also clears earlier attributes and marks an analysis as pending before it opens
 * CalibrateActivity.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.CustomFontTextView;
import com.talvitia.team.gcapp.util.Tools;

public class AnalyzeDetailsActivity extends AppCompatActivity {

    public static final String TAG = "AnalyzeDetailsActivity: ";
    SharedPreferences mSharedPref;

    private EditText mBatchTV;
    private CustomFontTextView mCalibrationHeader;
    private CustomFontTextView mCalibrationWarning;
    private EditText mVarietyTV;
    private EditText mSupplierTV;
    private EditText mCommentsTV;

    private String storedBatch;
    private String storedVariety;
    private String storedSupplier;
    private String storedComments;

    private ImageButton mAnalyzeIB;

    AppArguments mAppArguments;

    /**
     * Back always goes to HomeActivity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        Tools.goToActivity(this, HomeActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // mSharedPref is first assigned in onResume, which the lifecycle runs before any onPause,
        // so it is set by the time this line runs.
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString("batch", mBatchTV.getText().toString());
        editor.putString("variety", mVarietyTV.getText().toString());
        editor.putString("supplier", mSupplierTV.getText().toString());
        editor.putString("comments", mCommentsTV.getText().toString());
        editor.apply();

        // Copies the same texts into AppArguments, so they reach later screens even when the user
        // leaves without pressing analyze.
        mAppArguments.setVariety(mVarietyTV.getText().toString());
        mAppArguments.setSupplier(mSupplierTV.getText().toString());
        mAppArguments.setBatch(mBatchTV.getText().toString());
        mAppArguments.setComments(mCommentsTV.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the same preferences file that AnalyzeFlowerInsertActivity reads its per-device
        // calibration timestamps from.
        mSharedPref = getSharedPreferences("gemmacert_shared_prefs", MODE_PRIVATE);

        // A missing key returns null, which is shown as an empty field, so text typed earlier
        // survives leaving and returning to this screen.
        storedBatch = mSharedPref.getString("batch", null);
        mBatchTV.setText(storedBatch==null ? "" : storedBatch);
        storedVariety = mSharedPref.getString("variety", null);
        mVarietyTV.setText(storedVariety==null ? "" : storedVariety);
        storedSupplier = mSharedPref.getString("supplier", null);
        mSupplierTV.setText(storedSupplier==null ? "" : storedSupplier);
        storedComments = mSharedPref.getString("comments", null);
        mCommentsTV.setText(storedComments==null ? "" : storedComments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyze_details);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAppArguments = AppArguments.getInstance();
        // Blanks the shared values at creation; onPause or doAnalyze refills them from the fields.
        mAppArguments.setVariety("");
        mAppArguments.setSupplier("");
        mAppArguments.setBatch("");
        mAppArguments.setComments("");

        mVarietyTV = findViewById(R.id.variety_text);
        mSupplierTV = findViewById(R.id.supplier_text);
        mBatchTV = findViewById(R.id.batch_text);
        mCommentsTV = findViewById(R.id.comments_text);
        mAnalyzeIB = findViewById(R.id.calibrate_image_button);

        // Reads the selected mode from mAppArguments, so it must run after getInstance above.
        setCalibrationHeader();

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Saira-Regular.ttf");
        mVarietyTV.setTypeface(typeface);
        mSupplierTV.setTypeface(typeface);
        mBatchTV.setTypeface(typeface);
        mCommentsTV.setTypeface(typeface);

        mBatchTV.setText(storedBatch==null ? "" : storedBatch);

        mAnalyzeIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAnalyze();
            }
        });
    }

    /**
     * Saves the fields the same way onPause does, then prepares AppArguments for a fresh analysis.
     */
    private void doAnalyze() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString("batch", mBatchTV.getText().toString());
        editor.putString("variety", mVarietyTV.getText().toString());
        editor.putString("supplier", mSupplierTV.getText().toString());
        editor.putString("comments", mCommentsTV.getText().toString());
        editor.apply();

        mAppArguments.setVariety(mVarietyTV.getText().toString());
        mAppArguments.setSupplier(mSupplierTV.getText().toString());
        mAppArguments.setBatch(mBatchTV.getText().toString());
        mAppArguments.setComments(mCommentsTV.getText().toString());

        // The comments text also becomes the measured-distance comment.
        mAppArguments.setMeasuredDistanceComment(mCommentsTV.getText().toString());
        // Clears attributes from any earlier run and flags an analysis as pending before the
        // calibration screen opens.
        mAppArguments.setMainAttributes(null);
        mAppArguments.setSampleMainAttributes(null);
        mAppArguments.setPendingAnalyze(true);
        Tools.goToActivity(this, CalibrateActivity.class);
    }

    /**
     * Sets the header and warning texts for the selected mode; for any mode other than the three
     * listed, both keep the texts from the layout.
     */
    private void setCalibrationHeader() {

        mCalibrationHeader = findViewById(R.id.calibrate_header);
        mCalibrationWarning = findViewById(R.id.calibrate_warning);
        switch(mAppArguments.getSelectedMode()) {
            case ModeActivity.MODE_FLOWER:
                mCalibrationHeader.setText("Calibrate Flower");
                mCalibrationWarning.setText("Please verify there is an empty reflector inside");
                break;
            case ModeActivity.MODE_EXTRACT:
                mCalibrationHeader.setText("Calibrate Extract");
                mCalibrationWarning.setText("Please verify there is an extract accessory with empty blister inside");
                break;
            case ModeActivity.MODE_GROUND:
                mCalibrationHeader.setText("Calibrate Ground");
                mCalibrationWarning.setText("Please verify there is an empty ground accessory inside");
                break;
        }
    }
}
