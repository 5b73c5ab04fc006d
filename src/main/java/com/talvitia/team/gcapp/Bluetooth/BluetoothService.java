/*
 * Holds one RFCOMM link to a device chosen by MAC address, either from a start intent's
 * MAC_ADDRESS extra or from the address stored after the last successful connect. Connecting,
 * writing and closing are queued on mWorker. Each socket gets its own reader thread that passes
 * every non-blank line to TransactionManager as a separate startService intent. The volatile flags
 * are written on the worker and read from the main thread and the reader thread. Every change of
 * link state is reported through Tools.sendBleConnectivityStatus.
 */
package com.talvitia.team.gcapp.Bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.TransactionManager;
import com.talvitia.team.gcapp.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Keeps the serial (RFCOMM) link to the device. Every message to the device goes out as one
 * "\n"-terminated line; every line the device sends is handed to TransactionManager.
 * Connecting, writing and closing run one at a time on one worker thread, so they keep their order.
 */
public class BluetoothService extends Service {

    private static String TAG = "BluetoothService";
    public static final String ACTION_MESSAGE_TO_DEVICE = "com.talvitia.team.gcapp.Bluetooth.BluetoothService.actionMessageToDevice";
    private static final String ACTION_CONNECTION_VERIFICATION = "connection verification";
    /**
     * The well-known Serial Port Profile service UUID, which the device's RFCOMM service must
     * advertise for the connect to succeed.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Single thread: connect, write and closeLink only ever run here, so a write queued during a
     * connect waits and then goes to the new link.
     */
    private ExecutorService mWorker;
    private volatile BluetoothSocket mSocket;
    private volatile OutputStream mOutputStream;
    private volatile Thread mReaderThread;
    private volatile String mMacAddress;
    /**
     * Read on the main thread by mActivityStartReceiver and onStartCommand. It is false while a
     * connect is still in progress.
     */
    private volatile boolean mConnected;
    /**
     * Set on the main thread before a connect is queued and cleared in connect's finally. For two
     * start intents back to back, the first sets it and the second is ignored.
     */
    private volatile boolean mConnecting;
    /**
     * Set once in onDestroy. After that, no write is queued and a reader that ends does not report
     * a lost link.
     */
    private volatile boolean mStopping;
    private SharedPreferences mSharedPrefs;

    // messages from TransactionManager / Tools: 2 = write the string to the device, 3 = stop
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches neither branch, so the broadcast is ignored.
            int type = intent.getIntExtra("Service_Message_Int", 0);
            if (type == 2) {
                final String message = intent.getStringExtra("Service_Message_String");
                // Messages are dropped once onDestroy has begun, so nothing is queued behind the
                // final closeLink.
                if (message == null || mStopping) return;
                mWorker.execute(new Runnable() {
                    public void run() {
                        write(message);
                    }
                });
            } else if (type == 3) {
                Log.d(TAG, "stop requested");
                // Leads to onDestroy, which closes the link after any writes still queued.
                stopSelf();
            }
        }
    };

    // a screen's action bar asks for the current state when it starts
    private final BroadcastReceiver mActivityStartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replies with the flag as it stands now, so a screen starting during a connect is
            // told false.
            Tools.sendBleConnectivityStatus(mConnected, BluetoothService.this);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "created");
        // Created before the receivers are registered, because mMessageReceiver queues its writes
        // on it.
        mWorker = Executors.newSingleThreadExecutor();
        // Holds "mac_address", written after each successful connect and read back by the
        // verification action.
        mSharedPrefs = getSharedPreferences("gemmacert_shared_prefs", MODE_PRIVATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(ACTION_MESSAGE_TO_DEVICE));
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app.
        ContextCompat.registerReceiver(this, mActivityStartReceiver,
                new IntentFilter("custom.receiver.activity.start"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no address, so nothing is done.
        if (intent == null) return START_NOT_STICKY;
        String address;
        // The verification action reconnects to the stored address only when idle. If the service
        // is connected or connecting, or no address is stored, it returns at once.
        if (ACTION_CONNECTION_VERIFICATION.equals(intent.getAction())) {
            address = mSharedPrefs.getString("mac_address", null);
            Log.d(TAG, "connection verification - connected: " + mConnected + ", stored address: " + address);
            if (mConnected || mConnecting || address == null) return START_NOT_STICKY;
        } else {
            address = intent.getStringExtra("MAC_ADDRESS");
            Log.d(TAG, "start with MAC_ADDRESS: " + address);
            // An explicit address is accepted even while connected; connect then tells a repeat of
            // the same device from a different one.
            if (address == null || mConnecting) return START_NOT_STICKY;
        }
        // Set here on the main thread rather than in connect, so a start that arrives before the
        // worker picks up this task is already refused.
        mConnecting = true;
        final String macAddress = address;
        mWorker.execute(new Runnable() {
            public void run() {
                connect(macAddress);
            }
        });
        return START_NOT_STICKY;
    }

    // runs on the worker thread
    private void connect(String macAddress) {
        try {
            // Same address while still connected: the socket is kept and only "id" is sent again.
            if (mConnected && macAddress.equals(mMacAddress)) {
                // same device again: only restart the identification
                write("id");
                return;
            }
            // Drops any link to another device first. Because mSocket changes, that socket's
            // reader sees it is no longer current and does not report a loss.
            closeLink();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                Log.d(TAG, "no bluetooth adapter");
                Tools.sendBleConnectivityStatus(false, this);
                return;
            }
            BluetoothDevice device = null;
            // A bonded device whose address matches ignoring case is preferred. Otherwise
            // getRemoteDevice is used, which throws IllegalArgumentException for a malformed
            // address, caught below as a RuntimeException.
            for (BluetoothDevice bonded : adapter.getBondedDevices()) {
                if (macAddress.equalsIgnoreCase(bonded.getAddress())) device = bonded;
            }
            if (device == null) device = adapter.getRemoteDevice(macAddress);
            Log.d(TAG, "connecting to " + macAddress);
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            try {
                adapter.cancelDiscovery(); // discovery slows the connection down
            } catch (SecurityException e) {
                Log.d(TAG, "cannot cancel discovery: " + e.getMessage());
            }
            // Blocks until connected or failed, which is why it runs on the worker and not on the
            // main thread.
            socket.connect();
            // The fields are set before startReader, so the reader's socket == mSocket test holds.
            // mConnected is set before write("id"), which would otherwise drop the message.
            mSocket = socket;
            mOutputStream = socket.getOutputStream();
            mMacAddress = macAddress;
            mConnected = true;
            startReader(socket);
            // Saved only after a successful connect, so verification always retries the last
            // device that actually connected.
            mSharedPrefs.edit().putString("mac_address", macAddress).apply();
            Log.d(TAG, "connected to " + macAddress);
            Tools.sendBleConnectivityStatus(true, this);
            write("id");
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers a malformed address and a missing permission
            Log.d(TAG, "connection failed: " + e);
            closeLink();
            Tools.sendBleConnectivityStatus(false, this);
        } finally {
            // Runs on every path, including the early returns for the same device and for a
            // missing adapter.
            mConnecting = false;
        }
    }

    private void startReader(final BluetoothSocket socket) {
        mReaderThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Lines are split by readLine, so "\n", "\r" and "\r\n" each end a line; the
                    // terminator is not passed on.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Blank lines, such as one between two terminators, are not forwarded.
                        if (line.isEmpty()) continue;
                        Log.d(TAG, "received: " + (line.length() > 100 ? "line.length()=" + line.length() : line));
                        // TransactionManager is a Service, so each line becomes its own start
                        // request, sent in the order the lines were read.
                        startService(new Intent(BluetoothService.this, TransactionManager.class)
                                .setAction(TransactionManager.ACTION_RECEIVED_FROM_DEVICE)
                                .putExtra(TransactionManager.MSG, line));
                    }
                    Log.d(TAG, "device closed the link");
                } catch (IOException e) {
                    Log.d(TAG, "read ended: " + e);
                }
                // the link was lost (not closed by us): report it, the verification loop may reconnect
                if (!mStopping && socket == mSocket) {
                    try {
                        mWorker.execute(new Runnable() {
                            public void run() {
                                if (socket != mSocket) return;
                                closeLink();
                                Tools.sendBleConnectivityStatus(false, BluetoothService.this);
                            }
                        });
                    } catch (RejectedExecutionException e) {
                        Log.d(TAG, "service already stopping");
                    }
                }
            }
        }, TAG + " reader");
        mReaderThread.start();
    }

    // runs on the worker thread; one line per message, flushed at once
    private void write(String message) {
        OutputStream out = mOutputStream;
        if (!mConnected || out == null) {
            // Messages longer than two characters are logged only by their length.
            Log.d(TAG, "not connected, dropped: " + (message.length() > 2 ? "message.length()=" + message.length() : message));
            return;
        }
        // For example "id" goes out as "id\n", while a message already ending in "\n" is sent
        // unchanged.
        String line = message.endsWith("\n") ? message : message + "\n";
        try {
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
            Log.d(TAG, "sent: " + (message.length() > 2 ? "message.length()=" + message.length() : message));
        } catch (IOException e) {
            // A failed write only logs; the link state is left as it is, and a lost link is
            // reported by the reader.
            Log.d(TAG, "write failed: " + e);
        }
    }

    private void closeLink() {
        // mConnected is cleared first, so any write queued after this is dropped.
        mConnected = false;
        mOutputStream = null;
        BluetoothSocket socket = mSocket;
        mSocket = null;
        Thread reader = mReaderThread;
        mReaderThread = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.d(TAG, "close failed: " + e);
            }
        }
        // Closing the socket ends the reader's blocked read with an IOException. The interrupt is
        // skipped when closeLink runs on the reader thread itself.
        if (reader != null && reader != Thread.currentThread()) reader.interrupt();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroyed");
        // Set first, so a reader that ends during shutdown does not queue a loss report.
        mStopping = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mActivityStartReceiver);
        // queued writes go out first, then the link is closed and the worker ends
        mWorker.execute(new Runnable() {
            public void run() {
                closeLink();
            }
        });
        mWorker.shutdown();
        // Sent at once, before the queued closeLink has run.
        Tools.sendBleConnectivityStatus(false, this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
