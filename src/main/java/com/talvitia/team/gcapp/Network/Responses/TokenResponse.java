/*
 * Carries sign-in token data beside the shared reply fields. Every field is a String, including
 * expires_in, so a caller must parse that value before using it as a number.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class TokenResponse extends ServerResponse {
    public String access_token;
    public String token_type;
    public String expires_in;
    public String refresh_token;
    public String userName;
    public String server_version;
    public String customer_level;

    @Override
    public String toString() {
        // Each value is printed in quotes, and a field left unset prints as 'null'.
        return "TokenResponse{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", userName='" + userName + '\'' +
                ", server_version='" + server_version + '\'' +
                ", customer_level='" + customer_level + '\'' +
                ", " + super.toString() +
                '}';
    }

}
