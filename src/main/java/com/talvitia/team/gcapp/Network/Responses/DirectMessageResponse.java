/*
 * Carries one block of a direct message beside the shared reply fields. Its fields are
 * package-private, so only code in this package reads them directly.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class DirectMessageResponse extends ServerResponse {

    Integer MessageId;
    Integer BlockNumber;
    Integer BlockBinarySize;
    Long BlockCrc;
    int MessageFormat;
    int DeviceID;
    int MessageType;
    String BlockAsString;
    String CompletionMessage;

    @Override
    public String toString() {
        // The block text is reduced to its length, and a null block prints as 0, so a large
        // payload never floods the printed text.
        return "DirectMessageResponse{" +
                "MessageId=" + MessageId +
                ", BlockNumber=" + BlockNumber +
                ", BlockBinarySize=" + BlockBinarySize +
                ", BlockCrc=" + BlockCrc +
                ", MessageFormat=" + MessageFormat +
                ", DeviceID=" + DeviceID +
                ", MessageType=" + MessageType +
                ", BlockAsString.length()=" + (BlockAsString == null ? "0" : BlockAsString.length()) +
                ", CompletionMessage=" + CompletionMessage +
                ", " + super.toString() +
                '}';
    }
}
