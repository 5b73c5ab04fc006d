/*
 * A plain stand-in for the GC200 measuring device, for tests and the start example.
 * It appears as a bonded (or discovered) Bluetooth device "GC200 <serial>" and answers, on
 * Robolectric's shared RFCOMM socket, each command line the app writes with the JSON line the
 * app's handler reads, computed from what it was sent and its own state (drawer, lamp warm-up,
 * carriage position, the configuration file and the measuring configuration it holds).
 * Only the unit the app connects to reads a link (LinkShadow notes which one that is); when the app
 * closes the link, the unit waits for the next one.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

public class DeviceStandIn {
    public static final String TAG = "DeviceStandIn";
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final double AMBIENT_TEMPERATURE = 22.0;
    private static final String[] SECTIONS = {"spectrometerAttributes", "whiteSpectrometerAttributes",
            "plasticSpectrometerAttributes", "darkSpectrometerAttributes", "calibrationAttributes",
            "examinationAttributes", "analysisProcedureAttributes", "spectrometerCenterAttributes",
            "plasticCenterAttributes"};
    private static final String FACTORY_FILE = "{gc200Attributes:{confversion:'1.3', safe_y_distance:40,"
            + " safe_z_distance:25, y_whiteExists_distance:12, x_calib_distance:30, y_calib_distance:18,"
            + " z_calib_distance:22, MAX_RANGE_X:120, MAX_RANGE_Y:90, MAX_RANGE_Z:60, bud_center_x:60,"
            + " bud_center_z:30, spectrometer_center_in_image:320, spectrometer_edge_in_image:280,"
            + " spectrometer_edge_in_image_white:275, whiteExists_crop_size:40,"
            + " strip_edge_in_image_spectrometer_side:150, strip_edge_in_image_reflector_side:490,"
            + " reflector_version_z:2, reflector_version_y:2, image_crop_right:600, pixel_to_mm:0.12,"
            + " BUD_FRONT_Y:5, MIN_TEMPERATURE:20.0, MAX_TEMPERATURE:40.0, fix_steps_x:0, fix_steps_y:0,"
            + " fix_steps_z:0, device_type:1, extract_offset_y:3}}";

    private static final Object LINK_LOCK = new Object();
    /** The socket the app last asked for, the address it asked it for, and the socket a unit last took. */
    private static volatile BluetoothSocket sLinkSocket;
    private static BluetoothSocket sServedSocket;
    private static String sLinkAddress;

    /**
     * Robolectric's BluetoothDevice shadow (registered in robolectric.properties), as the radio: it
     * notes which device the app opens its RFCOMM socket to, and once the link a unit served is
     * closed, frees Robolectric's one shared socket so that the next connection gets a new one.
     */
    @Implements(BluetoothDevice.class)
    public static class LinkShadow extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice mRealDevice;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            synchronized (LINK_LOCK) {
                BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
                if (socket == sServedSocket && !socket.isConnected()) {
                    ShadowBluetoothDevice.reset();
                    socket = super.createRfcommSocketToServiceRecord(uuid);
                }
                sLinkSocket = socket;
                sLinkAddress = mRealDevice.getAddress();
                return socket;
            }
        }
    }

    private final int mSerialNumber;
    private final BluetoothDevice mDevice;
    private final Gson mGson = new Gson();
    private final List<String> mReceivedCommands = new ArrayList<>();
    private final List<String> mReceivedPayloads = new ArrayList<>();
    private Thread mThread;
    private volatile boolean mRunning;
    private InputStream mSink;
    private OutputStream mFeeder;

    private JsonObject mConfigurationFile = JsonParser.parseString(FACTORY_FILE).getAsJsonObject();
    private JsonObject mConfiguration;
    private String mAwaitingPayloadFor;
    private boolean mDrawerOpen;
    private boolean mWasOpen;
    private boolean mLampOn;
    private int mWarmupReadings = 1;
    private int mWarmupLeft;
    private int mLampUsage;
    private double mTemperature = AMBIENT_TEMPERATURE;
    private int mPosY;
    private int mSpectraSinceDelete;
    private boolean mPoweredOff;
    private int mSpectrometerPixels = 1024;
    private final ByteArrayOutputStream mUpdateBlocks = new ByteArrayOutputStream();
    private byte[] mInstalledUpdate;

    /** One JSON reply line under construction. */
    private static class Reply extends LinkedHashMap<String, Object> {
        Reply(String command) {
            put("Command", command);
        }

        Reply with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    public DeviceStandIn(int serialNumber, String macAddress) {
        mSerialNumber = serialNumber;
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        shadowOf(mDevice).setName(getName());
    }

    public String getName() { return "GC200 " + mSerialNumber; }

    public BluetoothDevice getDevice() { return mDevice; }

    /** Adds the device to the adapter's bonded devices, as if paired before. */
    public void bond() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (adapter.getBondedDevices() != null) {
            bonded.addAll(adapter.getBondedDevices());
        }
        bonded.add(mDevice);
        shadowOf(mDevice).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    /** Sends the broadcast the system sends when discovery finds this device. */
    public void discover(Context context) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, mDevice);
        found.putExtra(BluetoothDevice.EXTRA_NAME, getName());
        context.sendBroadcast(found);
    }

    /** Switches the unit on: from now on it answers each link the app opens to it. */
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, TAG);
        mThread.setDaemon(true);
        mThread.start();
    }

    /** Stops the device thread and closes the feeder, which ends the app's blocked read. */
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mThread.interrupt();
        try {
            mThread.join(2000);
            if (mFeeder != null) mFeeder.close();
        } catch (InterruptedException | IOException e) {
            Log.d(TAG, "stop: " + e);
        }
    }

    // ---- test knobs ----

    public synchronized void openDrawer() { mDrawerOpen = true; mWasOpen = true; }

    public synchronized void closeDrawer() { mDrawerOpen = false; }

    /** How many "tt" after the lamp is switched on ("b1") report not Operable (default 1). */
    public synchronized void setWarmupReadings(int readings) { mWarmupReadings = readings; }

    /** The command strings the app sent, in order (payload lines after dc/gc/dp/dm not included). */
    public synchronized List<String> getReceivedCommands() { return new ArrayList<>(mReceivedCommands); }

    /** The payload lines that followed dc/gc/dp/dm, in order. */
    public synchronized List<String> getReceivedPayloads() { return new ArrayList<>(mReceivedPayloads); }

    /** The measuring configuration accepted by "gc" / "dp" (or setConfiguration), or null. */
    public synchronized JsonObject getConfiguration() {
        return mConfiguration == null ? null : mConfiguration.deepCopy();
    }

    /** How many pixels the device's spectrometer has (default 1024); a configuration asking more points is refused. */
    public synchronized void setSpectrometerPixels(int pixels) { mSpectrometerPixels = pixels; }

    /** Loads a measuring configuration as "gc" would; returns whether it was accepted. */
    public synchronized boolean setConfiguration(String json) {
        JsonObject configuration = parseConfiguration(json);
        JsonElement points = configuration == null ? null : configuration.getAsJsonObject("spectrometerAttributes").get("NumOfPoints");
        if (points != null && points.getAsInt() > mSpectrometerPixels) {
            configuration = null;
        }
        if (configuration != null) {
            mConfiguration = configuration;
        }
        return configuration != null;
    }

    /** Loads a configuration file as "dc" would (e.g. an older device's file); returns whether it was accepted. */
    public synchronized boolean setConfigurationFile(String json) {
        JsonObject file = parseObject(json);
        boolean accepted = file != null && file.has("gc200Attributes") && file.get("gc200Attributes").isJsonObject();
        if (accepted) {
            mConfigurationFile = file;
        }
        return accepted;
    }

    /** The bytes of the last update installed (from direct message blocks or a whole code block), or null. */
    public synchronized byte[] getInstalledUpdate() { return mInstalledUpdate; }

    /** The device's own configuration file ({gc200Attributes:{…}}), which "id" reports and "dc" replaces. */
    public synchronized JsonObject getConfigurationFile() { return mConfigurationFile.deepCopy(); }

    // ---- the link ----

    /** Waits for a link the app opens to this unit, serves it until the app closes it, and waits again. */
    private void readLoop() {
        try {
            while (mRunning) {
                BluetoothSocket socket = null;
                synchronized (LINK_LOCK) {
                    if (sLinkSocket != null && sLinkSocket != sServedSocket && sLinkSocket.isConnected()
                            && mDevice.getAddress().equals(sLinkAddress)) {
                        socket = sServedSocket = sLinkSocket;
                    }
                }
                if (socket == null) {
                    Thread.sleep(10);
                } else {
                    serve(socket);
                }
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "device thread interrupted");
        }
        Log.d(TAG, "device thread ended");
    }

    private void serve(BluetoothSocket link) throws InterruptedException {
        Log.d(TAG, getName() + " linked");
        ShadowBluetoothSocket socket = shadowOf(link);
        synchronized (this) {
            mSink = socket.getOutputStreamSink();
            mFeeder = socket.getInputStreamFeeder();
            mAwaitingPayloadFor = null;
        }
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (mRunning && link.isConnected() && link == sLinkSocket) {
            try {
                if (mSink.available() == 0) {
                    // a pipe wakes a writer waiting for room only from a read that finds it empty; the
                    // unit polls (to notice a closed link), so it wakes the writer itself
                    synchronized (mSink) {
                        mSink.notifyAll();
                    }
                    Thread.sleep(5);
                    continue;
                }
                int b = mSink.read();
                if (b != '\n') {
                    line.write(b);
                    continue;
                }
            } catch (IOException e) {
                break;
            }
            String text = new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
            line.reset();
            if (!text.isEmpty()) {
                handleLine(text);
            }
        }
        Log.d(TAG, getName() + " link ended");
    }

    private synchronized void handleLine(String line) {
        if (mAwaitingPayloadFor != null) {
            String command = mAwaitingPayloadFor;
            mAwaitingPayloadFor = null;
            mReceivedPayloads.add(line);
            handlePayload(command, line);
            return;
        }
        Log.d(TAG, "received command: " + line);
        mReceivedCommands.add(line);
        if (mPoweredOff) {
            return;
        }
        switch (line) {
            case "id": reply(idReply()); break;
            case "bt": reply(bitReply()); break;
            case "dc": case "gc": case "dp": case "dm": mAwaitingPayloadFor = line; break;
            case "b1": mLampOn = true; mLampUsage++; mWarmupLeft = mWarmupReadings; break;
            case "bs": mLampOn = false; mTemperature = AMBIENT_TEMPERATURE; break;
            case "zc": case "hm": mPosY = 0; break;
            case "dl": mSpectraSinceDelete = 0; break;
            case "w1": case "wo": case "lo": break;
            case "tt": reply(temperatureReply()); break;
            case "ca": reply(calibrationReply()); break;
            case "fs": reply(new Reply("fs").with("Reflectance", curve(0.02, 0.016)).with("DrawerOpen", mDrawerOpen)); break;
            case "ex": case "s1": case "s2": case "fc": scanLocations(line); break;
            case "1S": reply(spectrum("1S", mSpectraSinceDelete++ % locationCount())); break;
            case "1s": reply(spectrum("1s", -1)); break;
            case "y1": reply(new Reply("y1").with("Bud_front_y", ++mPosY >= fileValue("BUD_FRONT_Y"))); break;
            case "ic": reply(new Reply("ic").with("IsClosed", !mDrawerOpen).with("WasOpen", mWasOpen)); mWasOpen = mDrawerOpen; break;
            case "gl": reply(new Reply("gl").with("Gc200Log", String.join("\n", mReceivedCommands)).with("HorrorStory", "")); break;
            case "sd": reply(new Reply("sd")); mPoweredOff = true; break;
            default: Log.d(TAG, "unknown command: " + line); break;
        }
    }

    /** The line after dc / gc / dp / dm: a configuration file, a configuration or a message block. */
    private void handlePayload(String command, String payload) {
        Reply reply = new Reply(command);
        if (command.equals("dc")) {
            reply.with("ConfigurationFileAccepted", setConfigurationFile(payload));
        } else if (command.equals("dm")) {
            JsonObject message = parseObject(payload);
            if (message == null || message.has("CompletionMessage")) {
                // the update is complete (or came whole, as a code block): the device installs it,
                // restarts and reports its built-in test
                mInstalledUpdate = message == null ? Base64.getDecoder().decode(payload) : mUpdateBlocks.toByteArray();
                mUpdateBlocks.reset();
                Log.d(TAG, "update installed: " + mInstalledUpdate.length + " bytes");
                reply(bitReply());
                return;
            }
            if (!message.has("BlockAsString")) {
                return; // a message with no block: nothing to acknowledge
            }
            String error = takeBlock(message);
            reply.with("ErrorCode", error.isEmpty() ? 0 : 1).with("ErrorMessage", error);
        } else {
            reply.with("ConfigurationAccepted", setConfiguration(payload));
        }
        reply(reply);
    }

    /** Keeps one update block if its size and CRC match; returns the error ("" if none). */
    private String takeBlock(JsonObject message) {
        byte[] data = Base64.getDecoder().decode(message.get("BlockAsString").getAsString());
        CRC32 crc = new CRC32();
        crc.update(data);
        if (data.length != message.get("BlockBinarySize").getAsInt() || crc.getValue() != message.get("BlockCrc").getAsLong()) {
            return "block " + message.get("BlockNumber") + " damaged";
        }
        if (message.get("BlockNumber").getAsInt() == 0) {
            mUpdateBlocks.reset();
        }
        mUpdateBlocks.write(data, 0, data.length);
        return "";
    }

    private synchronized void reply(Reply reply) {
        if (!mRunning) {
            return;
        }
        try {
            mFeeder.write((mGson.toJson(reply) + "\n").getBytes(StandardCharsets.UTF_8));
            mFeeder.flush();
        } catch (IOException e) {
            Log.d(TAG, "reply not delivered: " + e);
        }
    }

    // ---- replies ----

    private Reply idReply() {
        // the device speaks its file in the quoted form the app turns back into JSON (u'x' -> "x")
        String confFile = mConfigurationFile.toString().replaceAll("\"((?:[^\"\\\\]|\\\\.)*)\"", "u'$1'");
        return new Reply("id").with("SerialNumber", Integer.toString(mSerialNumber))
                .with("SpectrometerSerialNumber", "SP" + (100000 + mSerialNumber))
                .with("SoftwareVersion", "2.1.0").with("FirmwareVersion", "1.4.2")
                .with("ReflectorVersion", "3").with("SDVersion", "1.0")
                .with("ConfFile", confFile).with("BudFrontDistance", fileValue("BUD_FRONT_Y"));
    }

    private Reply bitReply() {
        Reply reply = new Reply("bt")
                .with("TemperatureLampOn", String.format(Locale.US, "%.1f", AMBIENT_TEMPERATURE + 3 * Math.max(1, mWarmupReadings)))
                .with("TemperatureLampOff", String.format(Locale.US, "%.1f", AMBIENT_TEMPERATURE))
                .with("LastException", "").with("LampCurrentsOff", "0.00").with("LampCurrentsOn", "0.85");
        for (String axis : new String[]{"X", "Y", "Z"}) {
            for (int phase = 1; phase <= 3; phase++) {
                reply.with("Switch_" + axis + "_phase" + phase, 0);
            }
            reply.with("Motor" + axis, 0);
        }
        for (String part : new String[]{"Camera", "CameraBlue", "CameraRed", "CameraGreen", "Spectrometer", "BudInside", "PowerButtonPressed"}) {
            reply.with(part, 0);
        }
        return reply.with("WhiteExists", 1).with("DrawerOpen", mDrawerOpen ? 1 : 0).with("LampUsage", mLampUsage)
                .with("calibration_y_steps", fileValue("y_calib_distance")).with("WhitePhoto", "").with("ReflectorPhoto", "");
    }

    /** Not Operable while the lamp warms up after "b1"; each reading warms it a little more. */
    private Reply temperatureReply() {
        boolean operable = !mLampOn || mWarmupLeft <= 0;
        if (mLampOn) {
            mWarmupLeft--;
            mTemperature = Math.min(mTemperature + 3.0, 35.0);
        }
        return new Reply("tt").with("Temperature", mTemperature).with("Operable", operable);
    }

    private Reply calibrationReply() {
        int n = points();
        double[] reference = new double[n];
        double[] dark = new double[n];
        for (int i = 0; i < n; i++) {
            reference[i] = white(i, n) * (mDrawerOpen ? 0.1 : 1.0);
            dark[i] = 40 + (i % 4) + (mTemperature - AMBIENT_TEMPERATURE) * 0.5;
        }
        return new Reply("ca").with("Reference", reference).with("Dark", dark).with("DrawerOpen", mDrawerOpen);
    }

    /** One spectrum per location of the configuration held; a drawer found open ends the scan. */
    private void scanLocations(String command) {
        for (int k = 0; k < locationCount() && (k == 0 || !mDrawerOpen); k++) {
            reply(spectrum(command, k));
        }
    }

    /** A sample spectrum at location k (k < 0: at the carriage's current position). */
    private Reply spectrum(String command, int k) {
        int n = points();
        int shift = Math.max(k, 0);
        double[] reflectance = new double[n];
        double[] absorbance = new double[n];
        double[] reference = new double[n];
        for (int i = 0; i < n; i++) {
            reflectance[i] = 0.35 + 0.25 * Math.cos(2 * Math.PI * i / n) * (1 - 0.05 * shift) + 0.01 * shift;
            absorbance[i] = -Math.log10(reflectance[i]);
            reference[i] = white(i, n);
        }
        JsonObject location = k < 0 ? null : location(k);
        return new Reply(command).with("Reflectance", reflectance).with("Absorbance", absorbance)
                .with("Reference", reference).with("CalibrationMaterial", curve(0.95, -0.1))
                .with("PosY", location == null ? (double) mPosY : location.get("Y_Distance").getAsDouble())
                .with("PosZ", location == null ? 0.0 : location.get("Z_Offset").getAsDouble())
                .with("Temperature", mTemperature).with("DrawerOpen", mDrawerOpen).with("SamplePhoto", "");
    }

    // ---- state helpers ----

    /** A straight line from start rising by slope over the spectrum. */
    private double[] curve(double start, double slope) {
        int n = points();
        double[] values = new double[n];
        for (int i = 0; i < n; i++) {
            values[i] = start + slope * i / n;
        }
        return values;
    }

    private static double white(int i, int n) {
        return 1000 + 800 * Math.sin(Math.PI * (i + 1) / (n + 1));
    }

    /** An int from the configuration file the device holds (0 when missing or not a number). */
    private int fileValue(String key) {
        try {
            return mConfigurationFile.getAsJsonObject("gc200Attributes").get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Spectrum length: the configuration's NumOfPoints when sensible, else 16. */
    private int points() {
        try {
            int n = mConfiguration.getAsJsonObject("spectrometerAttributes").get("NumOfPoints").getAsInt();
            return n > 0 && n <= mSpectrometerPixels ? n : 16;
        } catch (RuntimeException e) {
            return 16;
        }
    }

    private int locationCount() {
        return mConfiguration == null ? 1 : Math.max(1, locations().size());
    }

    private JsonArray locations() {
        return mConfiguration.getAsJsonObject("examinationAttributes").getAsJsonArray("Locations");
    }

    private JsonObject location(int k) {
        return mConfiguration == null || k >= locations().size() ? null : locations().get(k).getAsJsonObject();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Accepts the JSON form ConfigurationAttributesToJSON writes; null if anything is missing. */
    private static JsonObject parseConfiguration(String text) {
        JsonObject configuration = parseObject(text);
        try {
            for (String section : SECTIONS) {
                configuration.getAsJsonObject(section).size();
            }
            JsonObject examination = configuration.getAsJsonObject("examinationAttributes");
            examination.get("NumberOfLocations").getAsInt();
            examination.get("WithCamera").getAsBoolean();
            for (JsonElement location : examination.getAsJsonArray("Locations")) {
                for (String key : new String[]{"X_Offset", "Y_Distance", "Z_Offset"}) {
                    location.getAsJsonObject().get(key).getAsDouble();
                }
            }
            return configuration;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
