/*
 * Shows a title and message passed as intent extras in a popup that closes itself when OK is
 * pressed; it sets no result and keeps no state.
 */
package com.talvitia.team.gcapp.Activities.Popups;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvitia.team.gcapp.R;

/**
 * Shows a server message: extras "title" and "message" (see Tools.getPopupIntent). OK closes it.
 */
public class GeneralServerPopupActivity extends AppCompatActivity {

    public static final String TAG = "GeneralServerPopup: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.popup_general_server);

        ((TextView) findViewById(R.id.popup_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.popup_message)).setText(getIntent().getStringExtra("message"));

        ((Button) findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this popup is closed, and the screen that opened it shows again.
                finish();
            }
        });
    }
}
