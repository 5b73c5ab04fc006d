/*
 * An enum of three value kinds, with constants named Integer, String and Boolean.
 */
package com.talvitia.team.gcapp.util;

public enum Types {
    Integer,
    String,
    Boolean
}
