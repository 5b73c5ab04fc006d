// A plain stand-in for the app's server, for tests and the start example: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that answers every endpoint the app's requests use
// (<url><Endpoint>, JSON or form bodies, "Authorization: Bearer <token>") from what it is sent.
// It knows one user, issues random tokens, keeps the devices and examinations it is sent.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Every request passes through one handler that merges a JSON body, or form pairs, and the query
 * string into one JsonObject, where JSON keys win over form keys and form keys over query keys.
 * Under the instance lock it checks the bearer token against those Token has issued; KeepAlive
 * also accepts an "Authenticating" header carrying base64 user:password. It then builds that
 * endpoint's answer: Code 3 or 7 gives status 400, and an unknown endpoint gives 404. A pending
 * setNextAnswer override replaces Code, Level and Message once, on the next 200 answer only. Each
 * request is recorded in received, whatever its status.
 */
public class ServerStandIn {

    /** The names ExaminationSpectra answers, in the order the app reads them: THC, CBD, Wc, Wa, CBG. */
    public static final String[] MAIN_ATTRIBUTES = {"THC_TOTAL", "CBD_TOTAL", "WATER_CONTENT", "WATER_ACTIVITY", "CBG_TOTAL"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request as the server received it. */
    public static class Received {
        public final String endpoint, method, authorization, body;
        /** The JSON body, plus the query and form parameters as strings; null if unreadable. */
        public final JsonObject json;

        Received(String endpoint, String method, String authorization, String body, JsonObject json) {
            this.endpoint = endpoint;
            this.method = method;
            this.authorization = authorization;
            this.body = body;
            this.json = json;
        }
    }

    // records and knobs for tests
    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    /** Serials (SerialNumber or ID as sent to IsDeviceAllowed) answered with Code 1. */
    public final Set<String> refusedSerials = Collections.synchronizedSet(new HashSet<String>());
    /** IsDeviceAllowed answers DownloadConfigFile = this. */
    public volatile boolean downloadConfig;
    /** Every device by the SerialNumber it sent to IsDeviceAllowed, with the body it sent. */
    public final Map<String, JsonObject> devices = Collections.synchronizedMap(new HashMap<String, JsonObject>());

    private final String mUsername, mPassword, mCustomerLevel, mServerVersion;
    private final Set<String> mTokens = new HashSet<>();
    private final Map<String, Object[]> mNextAnswers = new HashMap<>();
    private final List<JsonObject> mSamples = new ArrayList<>();
    private final Map<Integer, Integer> mBlockSent = new HashMap<>(); // DeviceID -> update block last sent
    private byte[] mUpdate;
    private int mBlockSize;
    private int mUpdateId = 1;
    private HttpServer mServer;

    public ServerStandIn(String username, String password, String customerLevel, String serverVersion) {
        mUsername = username;
        mPassword = password;
        mCustomerLevel = customerLevel;
        mServerVersion = serverVersion;
        StringBuilder update = new StringBuilder();
        for (int i = 0; update.length() < 300; i++) {
            update.append("update ").append(serverVersion).append(" line ").append(i).append('\n');
        }
        setUpdate(update.toString().getBytes(StandardCharsets.UTF_8), 128);
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        if (mServer != null) mServer.stop(0);
        mServer = null;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The next 200 answer of this endpoint carries this Code, Level and Message (once). */
    public synchronized void setNextAnswer(String endpoint, int code, int level, String message) {
        mNextAnswers.put(endpoint, new Object[]{code, level, message});
    }

    /** The update DirectMessage hands out in blocks and SoftwareUpdate whole; null = none pending. */
    public synchronized void setUpdate(byte[] update, int blockSize) {
        mUpdate = update;
        mBlockSize = blockSize;
    }

    /** The last request received on this endpoint, or null. */
    public Received last(String endpoint) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).endpoint.equals(endpoint)) return received.get(i);
            }
        }
        return null;
    }

    /** The values ExaminationSpectra answers for a mean absorbance m, in MAIN_ATTRIBUTES order. */
    public static double[] valuesFor(double m) {
        double[] v = {10 + 8 * m, 0.5 + 1.5 * m, 8 + 4 * m, Math.min(1, 0.45 + 0.1 * m), 0.2 + 0.6 * m};
        for (int i = 0; i < v.length; i++) v[i] = Math.round(v[i] * 100) / 100.0;
        return v;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonObject answer(int code, String message) {
        return obj("Code", code, "Level", 0, "Message", message);
    }

    private void handle(HttpExchange ex) throws IOException {
        String endpoint = ex.getRequestURI().getPath().replaceAll("^.*/", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        JsonObject in = null, out;
        synchronized (this) {
            try {
                in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                addParams(in, body.trim().startsWith("{") ? null : body);
                addParams(in, ex.getRequestURI().getRawQuery());
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
                if (endpoint.equals("Token")) {
                    out = token(in);
                    if (out.has("error")) status = 400;
                } else if (endpoint.equals("KeepAlive") && auth != null && auth.startsWith("Authenticating ")) {
                    String pair = new String(Base64.getDecoder().decode(auth.substring(15).trim()), StandardCharsets.UTF_8);
                    out = answer(pair.equals(mUsername + ":" + mPassword) ? 0 : 12, null);
                } else if (token == null || !mTokens.contains(token)) {
                    status = 401;
                    out = obj("Message", "Authorization has been denied for this request.");
                } else {
                    out = answer(endpoint, in);
                    int code = out.get("Code").getAsInt();
                    status = out.remove("Unknown") != null ? 404 : code == 3 || code == 7 ? 400 : 200;
                }
            } catch (RuntimeException e) { // a body or header the server cannot read
                status = 400;
                out = answer(7, "Bad request: " + e);
            }
            Object[] next = status == 200 ? mNextAnswers.remove(endpoint) : null;
            if (next != null) {
                out.add("Code", GSON.toJsonTree(next[0]));
                out.add("Level", GSON.toJsonTree(next[1]));
                out.add("Message", GSON.toJsonTree(next[2]));
            }
        }
        received.add(new Received(endpoint, ex.getRequestMethod(), auth, body, in));
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void addParams(JsonObject in, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            if (!in.has(key)) in.addProperty(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private JsonObject token(JsonObject in) {
        if (!"password".equals(str(in, "grant_type")) || !mUsername.equals(str(in, "username"))
                || !mPassword.equals(str(in, "password"))) {
            return obj("error", "invalid_grant", "error_description", "The user name or password is incorrect.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.add(token);
        return obj("access_token", token, "token_type", "bearer", "expires_in", "86399", "userName", mUsername,
                "server_version", mServerVersion, "customer_level", mCustomerLevel);
    }

    private JsonObject answer(String endpoint, JsonObject in) {
        switch (endpoint) {
            case "KeepAlive": case "CalibrationSpectra": case "Feedback": case "ClearSpectra":
            case "Test": case "Bit": case "SpectraForDistance":
                return answer(0, null);
            case "IsDeviceAllowed": return isDeviceAllowed(in);
            case "SelectMode": return mode(num(in, "Mode"));
            case "ExaminationSpectra": return examination(in);
            case "FindCenter": return findCenter(in);
            case "RetrievalResults": return results(in);
            case "DirectMessage": return directMessage(in);
            case "SoftwareUpdate": {
                JsonObject out = answer(0, null);
                if (mUpdate != null) out.addProperty("CodeBlock", Base64.getEncoder().encodeToString(mUpdate));
                return out;
            }
            default: {
                JsonObject out = answer(7, "No endpoint " + endpoint);
                out.addProperty("Unknown", true);
                return out;
            }
        }
    }

    /** Remembers the device; gc200Config = the configuration file it sent (a blank one if none). */
    private JsonObject isDeviceAllowed(JsonObject in) {
        String serial = str(in, "SerialNumber");
        devices.put(String.valueOf(serial), in);
        boolean refused = refusedSerials.contains(serial) || refusedSerials.contains(str(in, "ID"));
        JsonObject out = answer(refused ? 1 : 0, null);
        out.addProperty("DownloadConfigFile", !refused && downloadConfig);
        JsonElement config = in.get("ConfigurationFile");
        if (config != null && config.isJsonPrimitive()) config = JsonParser.parseString(config.getAsString());
        if (config == null || !config.isJsonObject() || !config.getAsJsonObject().has("gc200Attributes")) {
            config = obj("gc200Attributes", obj("confversion", "", "spectrometer_center_in_image", -1,
                    "spectrometer_edge_in_image", -1, "spectrometer_edge_in_image_white", -1,
                    "strip_edge_in_image_reflector_side", -1));
        }
        out.add("gc200Config", config);
        return out;
    }

    private static JsonObject spectrometer(int intensity, int scanAverage, boolean lamp) {
        return obj("NumOfPoints", 128, "LampControlMode", lamp, "DarkSubtraction", true, "AutomaticDark", !lamp,
                "DivideMode", lamp, "LogMode", lamp, "WavelengthAverage", 1, "ScanAverage", scanAverage,
                "LampWarmupTime", lamp ? 2000 : 0, "LampCoolDownTimeForSoftware", 1000,
                "LampWarmUpTimeForSensor", lamp ? 500 : 0, "LampCoolDownTimeForSensor", 500,
                "LampIntensity", intensity, "TemperatureUpperLimit", 45.0, "TemperatureLowerLimit", 15.0,
                "CoolDownHysteresis", 2.0, "StabilizationControl", false);
    }

    /** The configuration of a mode (0 flower/bud, 1 extract, 2 ground); Code 13, Level 2 for others. */
    private static JsonObject mode(int mode) {
        if (mode < 0 || mode > 2) {
            JsonObject out = answer(13, "Mode " + mode + " is not supported");
            out.addProperty("Level", 2);
            return out;
        }
        int locations = new int[]{3, 1, 5}[mode], scanAverage = new int[]{10, 20, 15}[mode];
        JsonArray array = new JsonArray();
        for (int i = 0; i < locations; i++) {
            array.add(obj("X_Offset", (i - (locations - 1) / 2.0) * 2.0, "Y_Distance", 15000.0 + 1000 * i, "Z_Offset", 0.0));
        }
        JsonObject out = answer(0, null);
        out.add("spectrometerAttributes", spectrometer(100, scanAverage, true));
        out.add("whiteSpectrometerAttributes", spectrometer(60, scanAverage, true));
        out.add("plasticSpectrometerAttributes", spectrometer(80, scanAverage, true));
        out.add("darkSpectrometerAttributes", spectrometer(0, scanAverage, false));
        out.add("calibrationAttributes", obj("WithContainer", mode != 0, "FreeSpace", false,
                "CenterX", 100, "CenterY", 0, "CenterZ", 40 + 10 * mode));
        out.add("examinationAttributes", obj("NumberOfLocations", locations, "Locations", array, "WithCamera", mode == 0));
        out.add("analysisProcedureAttributes", obj("MultiFaceSampling", mode == 0, "CalibrateEveryRotation", false,
                "NumberOfRotations", mode == 0 ? 2 : 1, "CalibrationTimeout", 30));
        out.add("spectrometerCenterAttributes", obj("CenterX", 120, "CenterY", 0, "CenterZ", 40));
        out.add("plasticCenterAttributes", obj("CenterX", 80, "CenterY", 0, "CenterZ", 40,
                "PlasticX", 80, "PlasticY", 0, "PlasticZ", 40));
        return out;
    }

    /** The mean of each sent AbsorbanceVector, in the order sent; null when there is none or one is empty. */
    private static double[] means(JsonObject in) {
        JsonArray absorbances = in.has("Absorbances") ? in.getAsJsonArray("Absorbances") : new JsonArray();
        double[] means = new double[absorbances.size()];
        for (int i = 0; i < means.length; i++) {
            JsonArray vector = absorbances.get(i).getAsJsonObject().getAsJsonArray("AbsorbanceVector");
            if (vector == null || vector.size() == 0) return null;
            for (JsonElement v : vector) means[i] += v.getAsDouble() / vector.size();
        }
        return means.length == 0 ? null : means;
    }

    /** Values from the mean of all sent absorbances; the examination is kept for RetrievalResults. */
    private JsonObject examination(JsonObject in) {
        double[] means = means(in);
        if (means == null) return answer(3, "No valid spectra");
        double mean = 0;
        for (double m : means) mean += m / means.length;
        JsonObject sample = obj("ID", mSamples.size() + 1, "Date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(),
                "Mode", num(in, "Mode"), "Variety", str(in, "Variety"), "Supplier", str(in, "Supplier"),
                "Batch", str(in, "Batch"), "Comment", str(in, "Comment"), "MainAttributes", valuesFor(mean));
        mSamples.add(sample);
        JsonObject out = answer(0, null);
        out.add("MainAttributes", GSON.toJsonTree(MAIN_ATTRIBUTES));
        JsonArray samples = new JsonArray();
        samples.add(sample);
        out.add("Samples", samples);
        return out;
    }

    /** The mode's configuration, centered on the sent spot with the strongest absorbance. */
    private static JsonObject findCenter(JsonObject in) {
        double[] means = means(in);
        if (means == null) return answer(3, "No valid spectra");
        int best = 0;
        for (int i = 1; i < means.length; i++) if (means[i] > means[best]) best = i;
        JsonObject spot = in.getAsJsonArray("Absorbances").get(best).getAsJsonObject();
        int x = num(spot, "X_Coordinate"), y = num(spot, "Y_Coordinate");
        int z = (int) Math.round(in.has("AverageDistance") ? in.get("AverageDistance").getAsDouble() : 0);
        JsonObject out = mode(num(in, "Mode"));
        if (!out.has("calibrationAttributes")) return out;
        JsonObject calibration = out.getAsJsonObject("calibrationAttributes");
        calibration.addProperty("CenterX", x);
        calibration.addProperty("CenterY", y);
        calibration.addProperty("CenterZ", z);
        out.add("spectrometerCenterAttributes", obj("CenterX", x, "CenterY", y, "CenterZ", z));
        for (JsonElement e : out.getAsJsonObject("examinationAttributes").getAsJsonArray("Locations")) {
            JsonObject location = e.getAsJsonObject();
            location.addProperty("X_Offset", location.get("X_Offset").getAsDouble() + x);
            location.addProperty("Y_Distance", location.get("Y_Distance").getAsDouble() + y);
        }
        return out;
    }

    /** The kept examinations dated from Start to End ("yyyy-MM-dd HH:mm:ss" GMT), both included. */
    private JsonObject results(JsonObject in) {
        Instant start, end;
        try {
            start = LocalDateTime.parse(str(in, "Start").replace(' ', 'T')).toInstant(ZoneOffset.UTC);
            end = LocalDateTime.parse(str(in, "End").replace(' ', 'T')).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return answer(7, "Start and End must read yyyy-MM-dd HH:mm:ss");
        }
        JsonArray samples = new JsonArray();
        for (JsonObject sample : mSamples) {
            Instant date = Instant.parse(sample.get("Date").getAsString());
            if (!date.isBefore(start) && !date.isAfter(end)) samples.add(sample);
        }
        JsonObject out = answer(0, null);
        out.add("MainAttributes", GSON.toJsonTree(MAIN_ATTRIBUTES));
        out.add("Samples", samples);
        return out;
    }

    /**
     * MessageType 1 (any pending message?) starts the pending update at block 0; MessageType 2 (the
     * device took the last message) sends the next block, and after the last block a completion
     * (Code 10, CompletionMessage, no block). Nothing pending or no conversation: Code 0, no block.
     */
    private JsonObject directMessage(JsonObject in) {
        int device = num(in, "DeviceID"), type = num(in, "MessageType");
        JsonObject out = answer(0, null);
        out.add("MessageType", GSON.toJsonTree(type));
        out.add("MessageFormat", GSON.toJsonTree(num(in, "MessageFormat")));
        out.add("DeviceID", GSON.toJsonTree(device));
        Integer last = mBlockSent.remove(device);
        int block = type == 1 ? 0 : last == null ? -1 : last + 1;
        if (mUpdate == null || block < 0) return out;
        int count = (mUpdate.length + mBlockSize - 1) / mBlockSize;
        out.addProperty("MessageId", mUpdateId);
        if (block >= count) {
            out.addProperty("Code", 10);
            out.addProperty("CompletionMessage", "Update " + mUpdateId++ + " complete: " + count + " blocks");
            return out;
        }
        mBlockSent.put(device, block);
        byte[] data = Arrays.copyOfRange(mUpdate, block * mBlockSize, Math.min(mUpdate.length, (block + 1) * mBlockSize));
        CRC32 crc = new CRC32();
        crc.update(data);
        out.addProperty("BlockNumber", block);
        out.addProperty("BlockBinarySize", data.length);
        out.addProperty("BlockAsString", Base64.getEncoder().encodeToString(data));
        out.addProperty("BlockCrc", crc.getValue());
        return out;
    }
}
