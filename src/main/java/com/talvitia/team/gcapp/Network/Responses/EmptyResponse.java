/*
 * Adds no fields; toString only wraps the shared code, level and message in its own label.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class EmptyResponse extends ServerResponse {
    @Override
    public String toString() {
        return "EmptyResponse{" +
                super.toString() +
                '}';
    }
}
