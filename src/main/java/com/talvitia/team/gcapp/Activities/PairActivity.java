package com.talvitia.team.gcapp.Activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.util.Tools;

import java.util.ArrayList;
import java.util.List;

import me.aflak.bluetooth.Bluetooth;

/**
 * Lists Bluetooth devices whose name contains "GC200", both already bonded and found by discovery.
 * The user picks one to pair with, or unpairs the current one. The pairing result comes back
 * through the "ui_update" local broadcast.
 */
public class PairActivity extends AppCompatActivity implements Bluetooth.DiscoveryCallback {

    public static final String TAG = "PairActivity";

    private boolean registered = false;
    /**
     * This is set only by a scan the user starts. While it is true, a failed transaction does not
     * clear the processing flag that the scan still needs.
     */
    private boolean mIsScanning = false;

    private String selectedDeviceName;
    /**
     * This is a position in deviceNamesArray, but doPair uses it to index devices. Both lists must
     * therefore keep the same order and the same "GC200" filter.
     */
    private int selectedDevicePosition;

    private String [] deviceNamesArray;

    private List<BluetoothDevice> devices;
    private Bluetooth bt;

    private ListView listView;
    SharedPreferences mSharedPrefs;

    BroadcastReceiver mUiReceiver;
    TransactionManagerReceiver mTransactionManagerReceiver;

    private RelativeLayout mScanItem;
    private RelativeLayout mPairItem;
    private ImageButton mScanImageButton;
    private ImageButton mPairImageButton;
    private TextView mPairTextView;

    private float mDensity;

    private AppArguments mAppArguments;
    BottomBarController mBottomBarController;


    /**
     * Follows the system Bluetooth state. The list is disabled while Bluetooth is off and rebuilt
     * once it is back on.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // If the extra is missing, ERROR matches no case and nothing happens.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:

                        runOnUiThread(new Runnable() {
                            public void run() {
                                //disable listview
                                listView.setEnabled(false);
                            }
                        });

                        Toast.makeText(PairActivity.this, "Turn on bluetooth", Toast.LENGTH_LONG).show();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;

                    case BluetoothAdapter.STATE_ON:

                        runOnUiThread(new Runnable() {
                            public void run() {

                                addDevicesToList();
                                listView.setEnabled(true);
                            }

                        });

                        break;

                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }

        }

    };


    //Activity Cycle methods

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAllReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "cycle - resume!!!");
        // Unlike ModeActivity, this also runs on the first resume after onCreate.
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "cycle - pause!!!");
    }

    //logic

    //register all BroadcastReceivers of the Activity
    public void registerAllReceivers()
    {
        //action state receiver
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(mReceiver, filter);

        //custom action bar receiver
        mUiReceiver = Tools.setCustomActionBar(getSupportActionBar(), this, mAppArguments);

        //transaction manager receiver
        registerTransactionManagerReceiver();

    }

    //unregister all of the Activity BroadcastReceivers
    public void unregisterAllReceivers()
    {
        try
        {   //unregister the action state receiver
            unregisterReceiver(mReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        try
        {   //unregister the custom action bar receiver
            unregisterReceiver(mUiReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        try
        {   //unregister the transaction manager receiver
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        //go back to the home screen
        Tools.goToActivity(this, HomeActivity.class);
    }


    //Activity creation

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing);

        //lock portrait screen orientation:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mBottomBarController = new BottomBarController(this, getClass());

        //initialize variables
        mAppArguments = AppArguments.getInstance();
        // Used to turn the 54 dp row height into pixels. For example, a density of 2.0 gives 108
        // px.
        mDensity = getResources().getDisplayMetrics().density;
        mSharedPrefs = getSharedPreferences("gemmacert_shared_prefs", Context.MODE_PRIVATE);

        bt = new Bluetooth(this);                           //get the bluetooth adapter
        bt.enableBluetooth();                               //enable bluetooth

        devices = new ArrayList<>();                        //list of known devices
        selectedDeviceName = "";
        
        mScanItem = findViewById(R.id.scan_item);
        mPairItem = findViewById(R.id.pair_item);
        mScanImageButton = findViewById(R.id.scan_image_button);
        mPairImageButton = findViewById(R.id.pair_image_button);
        mPairTextView = findViewById(R.id.pair_text);

        //bottom bar on click listeners

        mScanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doScan();
            }
        });

        mScanImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doScan();
            }
        });

        mPairItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPaired())
                {
                    doUnPair();
                }
                else doPair();
            }
        });

        mPairImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPaired())
                {
                    doUnPair();
                }
                else doPair();
            }
        });

        // deviceNamesArray is still null here, so Pair is enabled only if a device is already
        // paired.
        enablePair();

        //get the list view
        listView = findViewById(R.id.scan_list);

        //set list on click listener: a tap does nothing while a device is paired, and selects the row once unpaired
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                if (isPaired()) return;
                Log.d(TAG, "item clicked, position: " + position);
                selectedDeviceName = deviceNamesArray[position];
                selectedDevicePosition = position;

                // The adapter is rebuilt to move the selection mark and refresh the Pair
                // button.
                addDevicesToList();
            }
        });

        registerAllReceivers();
        // listView must be assigned before this, because addDevicesToList uses it.
        startInitialPairing();

    }

    //check if the app is paired with a BT device
    private boolean isPaired() {

        return mAppArguments.getCurrentDevice() != null;
    }


    //start initial pairing - search for paired bt devices for app
    private void startInitialPairing() {

        initBTDevices();

        // With no bonded "GC200" device, discovery starts. Otherwise the bonded ones are shown
        // without scanning.
        if (devices.size() == 0)
        {   //no paired devices, scan for BT devices
            scanBTDevices();
        }
        else
        {   //have paired BT device, populate list view
            addDevicesToList();
        }
    }

    //initialize bluetooth device list
    private void initBTDevices()
    {
        // The list is rebuilt from bonded devices, so devices discovered in an earlier scan are
        // dropped.
        devices.clear();

        //add the paired gemma cert device name to list

        List<BluetoothDevice> listOfPairedDevices = bt.getPairedDevices();

        for (BluetoothDevice device: listOfPairedDevices)
        {

            if (device != null && device.getName() != null)
            {   //add only our devices
                if (device.getName().contains("GC200"))
                {
                    devices.add(device);
                }
            }
        }

    }

    //scan to find BT devices
    private void scanBTDevices() {

        // Processing stays on until onFinish or onError ends the discovery.
        mBottomBarController.setProcessing(true);

        //initialize list
        initBTDevices();

        //request location permission for discovery
        ActivityCompat.requestPermissions(PairActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        bt.setDiscoveryCallback(PairActivity.this);
        bt.scanDevices();

        Log.d(TAG, "scan for devices");
    }


    //handle scan button clicked
    private void doScan() {

        Log.d(TAG, "do scan");

        // The processing flag covers both a running scan and a pairing in progress, so neither can
        // overlap a new scan.
        if (mBottomBarController.getProcessing())
        {   //disable scan during processing
            Log.d(TAG, "scan disabled - in the middle of processing");
            return;
        }

        // Set before the scan starts, so a transaction result arriving meanwhile leaves processing
        // on.
        mIsScanning = true;

        scanBTDevices();
        // Shows the bonded devices at once. Discovered devices appear when onFinish rebuilds the
        // list.
        addDevicesToList();
    }


    //enable pair UI states
    private void setPairButtonsEnabled(boolean enable) {

        mPairItem.setEnabled(enable);
        mPairImageButton.setEnabled(enable);
    }


    //enable pair UI states
    private void enablePair()
    {
        //enabled state
        boolean isEnabled = (deviceNamesArray != null && deviceNamesArray.length > 0 && !selectedDeviceName.equals("") && selectedDevicePosition >= 0) || isPaired();

        //set enabled or disabled states
        mPairItem.setEnabled(isEnabled);
        mPairImageButton.setEnabled(isEnabled);

        //set the text to pair or unpair
        mPairTextView.setText(isPaired()? "Unpair" : "Pair");
    }

    //handle unpairing event
    private void doUnPair() {

        if (mBottomBarController.getProcessing())
        {
            Log.d(TAG, "already pairing");
            return;
        }

        Log.d(TAG, "do unpair");

        //stop bluetooth service
        Tools.stopBluetoothService(this);

        //remove shared preference of last paired device
        mSharedPrefs.edit().putString("mac_address", null).apply();

        //not paired anymore: the device's allowance, configuration and calibration go with it
        Tools.clearAllCurrentAppArguments();

        enablePair();
    }


    //handle pairing event
    private void doPair()
    {

        if (mBottomBarController.getProcessing())
        {
            Log.d(TAG, "already pairing");
            return;
        }

        Log.d(TAG, "do pair");

        //reset the current device states
        mAppArguments.setCurrentDevice(null);

        //disable UI during pairing process
        mBottomBarController.setProcessing(true);

        //get selected bluetooth device
        BluetoothDevice selectedDevice = devices.get(selectedDevicePosition);
        String MAC_ADDRESS = selectedDevice.getAddress();

        Log.d(TAG, "pairing with MAC_ADDRESS: " + MAC_ADDRESS + ", NAME: " + selectedDeviceName);

        if (registered) {
            unregisterReceiver(mReceiver);
            registered = false;
        }

        //send the start message with the selected device address
        Bundle bundle = new Bundle();
        bundle.putString("macAddress", MAC_ADDRESS);


        Tools.sendMessageToDevice(this, "start", bundle);
    }




    //add the bluetooth devices found as view to the screen (scan list)
    private void addDevicesToList() {

        List<String> deviceNames = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            if (device.getName() != null)
            { //add only our devices
                if (device.getName().contains("GC200"))
                {   //add the device name
                    deviceNames.add(device.getName());
                }
            }
        }

        // Names keep the order of devices, so list positions match indexes in devices. The
        // selection follows its name into the rebuilt list, and is -1 while that name is not listed.
        deviceNamesArray = deviceNames.toArray(new String[deviceNames.size()]);
        selectedDevicePosition = deviceNames.indexOf(selectedDeviceName);
        ScanArrayAdapter adapter = new ScanArrayAdapter(PairActivity.this, deviceNamesArray);

        listView.setAdapter(adapter);

        //enable or disable the pair button according to selection state
        enablePair();
    }

    //update UI
    public void updateUI()
    {

        Log.d(TAG, "PAIRING - pending Transaction : " + mAppArguments.getPendingTransaction());

        // Once no transaction is pending, a current device together with processing means pairing
        // succeeded, so go home. A device without processing, such as one already paired when the
        // screen opened, leaves the screen as it is. No device with processing means failure, but
        // the flag stays on if a scan is still running.
        if (!mAppArguments.getPendingTransaction())
        {

            if (mAppArguments.getCurrentDevice() != null)
            {   //A pairing is successfully finished
                Log.d(TAG, "PAIRING - transaction success");
                Log.d(TAG, mAppArguments.getCurrentDevice().toString());

                if (mBottomBarController.getProcessing())
                {   //there was a pairing
                    mBottomBarController.setProcessing(false);
                    Tools.goToActivity(this, HomeActivity.class);
                }
            }
            else if (mBottomBarController.getProcessing())
            {   //A pairing has failed / was stopped by another action
                Log.d(TAG, "PAIRING - transaction failure");

                if (!mIsScanning)
                {   //no scan in progress - stop processing
                    mBottomBarController.setProcessing(false);
                }
            }
        }
    }


    //register transaction manager receiver - BLE communication response
    private void registerTransactionManagerReceiver()
    {
        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {

                Log.d(TAG, "transaction - ui update!!!");
                updateUI();
            }
        };

        //register the receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver, new IntentFilter("ui_update"));
    }

    //custom array adapter for scan
    private class ScanArrayAdapter extends ArrayAdapter<String> {

        private Context context;
        private String[] deviceNames;

        public ScanArrayAdapter(Context context, String[] deviceNames) {
            // The layout resource is -1 because getView inflates its own row layout and never
            // calls the base implementation.
            super(context, -1, deviceNames);
            this.context = context;
            this.deviceNames = deviceNames;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            String name = deviceNames[position];

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is not reused, so every row is newly inflated.
            View rowView = inflater.inflate(R.layout.scan_list_device, parent, false);

            RelativeLayout itemContainer = rowView.findViewById(R.id.item_container);
            RelativeLayout.LayoutParams itemContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(54 * mDensity));
            itemContainer.setLayoutParams(itemContainerParams);

            TextView deviceNameText = itemContainer.findViewById(R.id.device_name);
            ImageView isSelectedImage = itemContainer.findViewById(R.id.is_selected);

            deviceNameText.setText(name);

            // Selection is matched by name, so any row with the selected name is marked.
            boolean isSelected = deviceNames[position].equals(selectedDeviceName);
            if (isSelected) {

                isSelectedImage.setVisibility(View.VISIBLE);
                // The colour is set only on the selected row. That is enough because rows are
                // never reused and unselected rows keep the layout's colour.
                deviceNameText.setTextColor(getResources().getColor(R.color.green));
            }
            else {
                isSelectedImage.setVisibility(View.INVISIBLE);
            }

            return rowView;
        }
    }


    //bluetooth event listeners //

    @Override
    public void onFinish() {

        // Discovery has ended. Both flags are cleared and the list is rebuilt with what was found.
        Log.d(TAG, "BT discovery done!!!");
        mBottomBarController.setProcessing(false);
        mIsScanning = false;
        addDevicesToList();
    }

    @Override
    public void onPair(BluetoothDevice device) {

    }

    @Override
    public void onUnpair(BluetoothDevice device) {

    }

    @Override
    public void onDevice(BluetoothDevice device) {

        Log.d(TAG, "found BT device: " + device.getName());

        //search our app's needed devices
        if (device.getName() != null)
        { //search only our devices
            if (device.getName().contains("GC200"))
            {   //add the device only if it isn't already exists in the list
                boolean exists = false;
                // Duplicates are detected by name, not address, and bonded devices are included. A
                // second unit with the same name is never added.
                for (BluetoothDevice existingDevice : devices)
                {
                    if (existingDevice.getName().equals(device.getName()))
                    {   //a device with this name is already found
                        exists = true;
                        break;
                    }
                }

                if (!exists)
                {   //add the device
                    devices.add(device);
                }
            }
        }
    }

    @Override
    public void onError(String message) {

        // Ends the scan state without rebuilding the list.
        mBottomBarController.setProcessing(false);
        mIsScanning = false;
    }

}
