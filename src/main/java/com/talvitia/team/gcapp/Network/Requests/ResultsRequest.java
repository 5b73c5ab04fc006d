/*
 * Asks the "RetrievalResults" endpoint for results between a start and an end timestamp, sent as a
 * JSON POST body. The caller may pass both bounds as "yyyy-MM-dd HH:mm:ss" strings; otherwise
 * getBody fills the missing ones in GMT so that they cover the last day up to now.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.ResultsResponse;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultsRequest extends BaseRequest {
    private String fromDateStr;
    private String toDateStr;

    /**
     * Leaves both bounds null, so getBody supplies the default one-day window.
     */
    public ResultsRequest(Response.Listener listener, Response.ErrorListener errorListener){
        super("RetrievalResults", Request.Method.POST, ResultsResponse.class, listener, errorListener);
    }
//yyyy-MM-dd HH:mm:ss
    public ResultsRequest(String from, String to, Response.Listener listener, Response.ErrorListener errorListener){
        super("RetrievalResults", Request.Method.POST, ResultsResponse.class, listener, errorListener);
        this.fromDateStr= from;
        this.toDateStr = to;
    }

    @Override
    public byte[] getBody() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An ID that TimeZone does not recognise also falls back to GMT, so the generated bounds
        // are GMT wall-clock times.
        TimeZone timeZone = TimeZone.getTimeZone("gmt");
        dateFormat.setTimeZone(timeZone);
        // The computed bound is stored back into the field, so later getBody calls on the same
        // request reuse it rather than sliding the window. For example, a first call at 10:00 GMT
        // yields Start = yesterday 10:00:00 and End = today 10:00:00.
        if(fromDateStr == null) {
            Calendar fromDate = Calendar.getInstance(timeZone);
            fromDate.setTime(new Date());
            // Subtracts one calendar day in the GMT calendar, not a fixed count of milliseconds.
            fromDate.add(Calendar.DATE, -1);
            fromDateStr = dateFormat.format(fromDate.getTime());
        }
        if(toDateStr == null) {
            Calendar toDate = Calendar.getInstance(timeZone);
            toDate.setTime(new Date());
            toDateStr = dateFormat.format(toDate.getTime());
        }
        JSONObject requestObj = new JSONObject();
        // Caller-supplied strings are sent as given, without checking them against the pattern or
        // checking that Start comes before End.
        try {
            requestObj.put("Start", fromDateStr);
            requestObj.put("End", toDateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = requestObj.toString();
        return jsonString == null ? null : jsonString.getBytes(StandardCharsets.UTF_8);
    }
}
