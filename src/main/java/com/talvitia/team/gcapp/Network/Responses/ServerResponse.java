/*
 * Base reply for most response types here: a numeric Code, a Level and a Message, with named
 * constants for the code values. Subclasses append this toString inside their own braces.
 */
package com.talvitia.team.gcapp.Network.Responses;

public class ServerResponse  {

    /**
     * The codes run from 0 to 13 with no gaps. NO_ERROR is 0, which is also the value of a Code
     * field left unset.
     */
    public static final int NO_ERROR = 0;
    public static final int GENERAL_EXCEPTION = 1;
    public static final int NO_DATA_RECEIVED = 2;
    public static final int NO_VALID_SPECTRA = 3;
    public static final int SOFTWARE_UPDATE = 4;
    public static final int DEVICE_NOT_ALLOWED = 5;
    public static final int UNSUPPORTED_FORMAT = 6;
    public static final int BAD_PARAMETERS = 7;
    public static final int BAD_CRC = 8;
    public static final int BIT_FAILED = 9;

    public static final int UPDATE_SUCCESS = 10;
    public static final int UPDATE_FAILED = 11;
    public static final int NOT_ALLOWED_APP_VERSION = 12;
    public static final int MODE_NOT_SUPPORTED = 13;

    public int Code;
    public int Level;
    public String Message;

    @Override
    public String toString() {
        return
                "Code=" + Code +
                ", Level=" + Level +
                ", Message='" + Message + '\'';
    }
}
