package com.talvitia.team.gcapp.model;

/**
 * A location fix as text: latitude, longitude and the city name found for it.
 */
public class GPSLocation {

    private String latitude;
    private String longitude;
    private String locality;

    public GPSLocation(String latitude, String longitude, String locality) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locality = locality;
    }
}
