package com.talvitia.team.gcapp.Activities.Popups;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.util.Tools;

/**
 * Tells the user a software update is available: extras "title" and "message" (see
 * Tools.getSoftwareUpdatePopupIntent). Update starts it through Tools.doSoftwareUpgrade, Close
 * just closes the popup.
 */
public class SoftwareUpdatePopupActivity extends AppCompatActivity {

    public static final String TAG = "SoftwareUpdatePopup: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_software_update);

        ((TextView) findViewById(R.id.popup_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.popup_message)).setText(getIntent().getStringExtra("message"));

        final SoftwareUpdatePopupActivity context = this;

        ((Button) findViewById(R.id.popup_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opens the update screen and finishes this popup
                Tools.doSoftwareUpgrade(context);
            }
        });

        ((Button) findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
