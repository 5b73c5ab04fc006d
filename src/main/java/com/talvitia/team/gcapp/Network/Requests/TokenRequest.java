/*
 * Obtains an access token from the "Token" endpoint with a form-encoded POST. One constructor sets
 * up a password login and the other a refresh. getParams picks the grant from whichever credential
 * field is set.
 */
package com.talvitia.team.gcapp.Network.Requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.talvitia.team.gcapp.Network.Responses.TokenResponse;

import java.util.Map;

public class TokenRequest extends BaseRequest {
    private String username, password;
    private String refreshToken;

    /**
     * Password login: refreshToken stays null, so getParams uses the password grant.
     */
    public TokenRequest(String username, String password, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super("Token", Request.Method.POST, TokenResponse.class, listener, errorListener);
        this.username = username;
        this.password = password;
    }
    /**
     * Refresh: username stays null, so no credentials or version are sent.
     */
    public TokenRequest(String refreshToken, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super("Token", Request.Method.POST, TokenResponse.class, listener, errorListener);
        this.refreshToken = refreshToken;
    }

    @Override
    public String getBodyContentType(){
        // Declares a form body, so the parameters are expected to be sent URL-encoded rather than
        // as JSON.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // Password is the default grant; the refresh branch below overwrites this same key.
        params.put("grant_type", "password");
        if(this.username != null){
            params.put("username", this.username);
            params.put("password", this.password);
            // The version is reported only on password login.
            params.put("version", "2.2.5");
        }
        if(this.refreshToken != null){
            // Both constructors leave one credential null, so only one branch runs per request.
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", this.refreshToken);
        }

        return params;
    }
}
