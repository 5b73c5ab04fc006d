/*
 * Sends server calls as Volley requests that produce a ServerResponse. The constructor fixes the
 * URL from Consts.SERVER_URL and the given name, and getHeaders adds a Bearer token when
 * AppArguments holds one. The getParams map travels in the query string for GET (getUrl) and as a
 * JSON body otherwise (getBody). parseNetworkResponse turns the reply into an instance of the
 * given response class, and deliverResponse hands it to the listener. Subclasses supply parameters
 * by overriding getParams; overriding getBodyContentType with a form type switches the body back
 * to Volley's own form encoding.
 */
package com.talvitia.team.gcapp.Network.Requests;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Controller.Consts;
import com.talvitia.team.gcapp.Network.Responses.ServerResponse;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every server request: the URL is Consts.SERVER_URL + name, the stored token goes in the
 * Authorization header, the body is JSON (of getParams() unless a subclass builds its own) and the
 * reply is parsed by Gson into the given response class.
 */
public class BaseRequest extends Request<ServerResponse> {

    private static final String TAG = "BaseRequest";

    private static final Gson gson = new Gson();

    private Class<? extends ServerResponse> mResponseClass;
    private Response.Listener<ServerResponse> mListener;

    public BaseRequest(String name, int method, Class<? extends ServerResponse> responseClass,
                       Response.Listener listener, Response.ErrorListener error) {
        // SERVER_URL is read once here, so changing it later affects only requests built
        // afterwards; name is appended as is, relying on the base URL's trailing slash.
        super(method, Consts.SERVER_URL + name, error);
        mResponseClass = responseClass;
        mListener = listener;
        // every call carries its own body, so a stored answer is never reused
        setShouldCache(false);
    }

    /**
     * A GET carries its params in the query string.
     */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET) {
            return url;
        }
        // Each getParams entry is added as an encoded query parameter; if getParams throws, the
        // error is only logged and the URL goes out with no query.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        try {
            for (Map.Entry<String, String> param : getParams().entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        } catch (AuthFailureError e) {
            Log.e(TAG, "getUrl", e);
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // With no stored token the map stays empty and the request is sent without an
        // Authorization header.
        String token = AppArguments.getInstance().getAuthToken();
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A subclass that reports a form content type gets Volley's form-encoded body of getParams
        // instead of JSON.
        if (getBodyContentType().startsWith("application/x-www-form-urlencoded")) {
            return super.getBody();
        }
        // Otherwise the params map becomes a JSON object of string values, so {a=1} is sent as
        // {"a":"1"} in UTF-8 and an empty map as {}.
        return new JSONObject(getParams()).toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<ServerResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset named in the Content-Type header is used, with UTF-8 when none is given.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Log.d(TAG, getUrl() + " -> " + json);
            ServerResponse serverResponse = gson.fromJson(json, mResponseClass);
            // Gson returns null for an empty body; the response class then needs a no-argument
            // constructor, or the reflection error is reported as a ParseError.
            if (serverResponse == null) {
                // an empty answer is a plain success
                serverResponse = mResponseClass.getDeclaredConstructor().newInstance();
            }
            return Response.success(serverResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException | ReflectiveOperationException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ServerResponse response) {
        // A request built with a null listener still runs, but its parsed result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
