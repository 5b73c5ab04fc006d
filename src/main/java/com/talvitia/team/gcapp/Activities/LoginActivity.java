package com.talvitia.team.gcapp.Activities;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.util.Tools;

/**
 * Asks the server for a token with the typed username and password. A stored token opens
 * HomeActivity; a refused login leaves the user here with a message.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String TAG = "LoginActivity: ";

    /**
     * Static, because a refused login (401) logs out and opens a new LoginActivity, which must
     * still tell the user the login failed.
     */
    private static boolean loginSent = false;

    TransactionManagerReceiver mTransactionManagerReceiver;

    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private TextView mMessageTextView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mUsernameEditText = findViewById(R.id.username_text);
        mPasswordEditText = findViewById(R.id.password_text);
        mLoginButton = findViewById(R.id.login_button);
        mMessageTextView = findViewById(R.id.message_text);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver, new IntentFilter("ui_update"));

        updateUI();
    }

    private void doLogin() {

        if (AppArguments.getInstance().getPendingTransaction()) {
            return;
        }
        mMessageTextView.setText("");
        loginSent = true;

        Bundle bundle = new Bundle();
        bundle.putString("username", mUsernameEditText.getText().toString());
        bundle.putString("password", mPasswordEditText.getText().toString());
        Tools.sendMessageToServer(this, "token", bundle);
    }

    /**
     * A stored token means success. With no token, a sent login and no pending transaction, the
     * login was refused.
     */
    public void updateUI() {

        AppArguments appArguments = AppArguments.getInstance();
        if (appArguments.getAuthToken() != null) {
            Log.d(TAG, "login success");
            loginSent = false;
            Tools.goToActivity(this, HomeActivity.class);
        }
        else if (loginSent && !appArguments.getPendingTransaction()) {
            Log.d(TAG, "login failed");
            mMessageTextView.setText("Login failed");
        }
    }
}
