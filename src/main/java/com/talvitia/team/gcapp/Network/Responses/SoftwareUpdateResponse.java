/*
 * Adds a single text block to the shared reply fields and prints it in full alongside them.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class SoftwareUpdateResponse extends ServerResponse {
    public String CodeBlock;

    @Override
    public String toString() {
        return "SoftwareUpdateResponse{" +
                "CodeBlock=" + CodeBlock +
                ", " + super.toString() +
                '}';
    }
}
