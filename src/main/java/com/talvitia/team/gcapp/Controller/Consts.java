package com.talvitia.team.gcapp.Controller;

/**
 * App-wide settings. SERVER_URL is the server address every request name is appended to; it ends
 * with "/" and may be changed at run time (tests point it at a local server).
 */
public class Consts {

    public static String ENV = "Test";

    public static String SERVER_URL = "http://127.0.0.1:8080/";

    // running ordinal number of the absorbances of one examination
    public static int ordinal_num = 0;
}
