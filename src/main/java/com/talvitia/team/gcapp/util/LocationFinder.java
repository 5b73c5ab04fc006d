/*
 * Receives location updates, looks up a city name for each fix and publishes the result to the
 * shared AppArguments instance as a GPSLocation built from string latitude and longitude plus the
 * locality. The last locality found is kept in a field between updates. Provider and status
 * callbacks do nothing.
 */
package com.talvitia.team.gcapp.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.model.GPSLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationFinder implements LocationListener
{
    private Context BaseContext;
    private AppArguments app_arguments;
    private String locality;

    public LocationFinder(Context c) {
        BaseContext = c;
        app_arguments = AppArguments.getInstance();
    }

    @Override
    public void onLocationChanged(Location loc) {
        String longitude = "Longitude: " + loc.getLongitude();
        Log.v("ContentValues", longitude);
        String latitude = "Latitude: " + loc.getLatitude();
        Log.v("ContentValues", latitude);
        String cityName = null;
        // getFromLocation is a synchronous lookup, so this blocks the thread delivering location
        // updates until it returns or fails; asking for one result limits the list to a single
        // address.
        Geocoder gcd = new Geocoder(BaseContext, Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            // When no address is found (an empty list or null) or the geocoder throws, locality
            // keeps its previous value, so an older city name can be stored with new coordinates.
            if (addresses != null && addresses.size() > 0) {
                System.out.println(addresses.get(0).getLocality());
                cityName = addresses.get(0).getLocality();
                setLocality(cityName);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Double.toString(48.85) gives "48.85"; locality stays null until some fix yields an
        // address.
        app_arguments.setCurrent_location(new GPSLocation(Double.toString(loc.getLatitude()),Double.toString(loc.getLongitude()), getLocality()));
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
