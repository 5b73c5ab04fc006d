// Stand-in for the Bluetooth helper library me.aflak.libraries:bluetooth (1.2.x API): the members
// PairActivity calls, over Android's BluetoothAdapter (bonded devices and discovery broadcasts).
package me.aflak.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Bluetooth {

    private static final String TAG = "Bluetooth";

    private final Activity mActivity;
    private final BluetoothAdapter mBluetoothAdapter;
    private DiscoveryCallback mDiscoveryCallback;
    private boolean mReceiverRegistered;

    public Bluetooth(Activity activity) {
        mActivity = activity;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** Turns the adapter on if it is off (the state change arrives as ACTION_STATE_CHANGED). */
    public void enableBluetooth() {
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    public List<BluetoothDevice> getPairedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBondedDevices() != null) {
            devices.addAll(mBluetoothAdapter.getBondedDevices());
        }
        return devices;
    }

    public void setDiscoveryCallback(DiscoveryCallback discoveryCallback) {
        mDiscoveryCallback = discoveryCallback;
    }

    /**
     * Starts discovery. Each found device goes to onDevice, bond changes to onPair/onUnpair, and
     * the end of discovery to onFinish; a discovery that cannot start goes to onError.
     */
    public void scanDevices() {
        if (mBluetoothAdapter == null) {
            reportError("Bluetooth is not available");
            return;
        }
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            ContextCompat.registerReceiver(mActivity, mScanReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
            mReceiverRegistered = true;
        }
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (!mBluetoothAdapter.startDiscovery()) {
            stopListening();
            reportError("Discovery could not start");
        }
    }

    private void stopListening() {
        if (mReceiverRegistered) {
            mActivity.unregisterReceiver(mScanReceiver);
            mReceiverRegistered = false;
        }
    }

    private void reportError(String message) {
        Log.d(TAG, "error: " + message);
        if (mDiscoveryCallback != null) {
            mDiscoveryCallback.onError(message);
        }
    }

    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (device != null && mDiscoveryCallback != null) {
                    mDiscoveryCallback.onDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                stopListening();
                if (mDiscoveryCallback != null) {
                    mDiscoveryCallback.onFinish();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                if (mDiscoveryCallback == null || device == null) {
                    return;
                }
                if (state == BluetoothDevice.BOND_BONDED && previous == BluetoothDevice.BOND_BONDING) {
                    mDiscoveryCallback.onPair(device);
                } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDED) {
                    mDiscoveryCallback.onUnpair(device);
                }
            }
        }
    };

    public interface DiscoveryCallback {
        void onFinish();
        void onDevice(BluetoothDevice device);
        void onPair(BluetoothDevice device);
        void onUnpair(BluetoothDevice device);
        void onError(String message);
    }
}
