/*
 * Static helpers that the screens use for the device id, location, message dialogs and the current
 * date and time fields. Each location method calls last_location afresh, so getLat and getLong can
 * read different fixes if the location changes between the two calls. None of them returns null:
 * they fall back to 0 or "". msgdlg only builds the dialog, and the caller must show it.
 */
package com.example.covidrapidassessmentapp;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class Utility {
    /**
     * The tests expect the screens to show this after "App Version : ".
     */
    public static String ver = "1.0";

    public static String getDeviceUniqueID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The last known location of an enabled provider; null when there is none or no permission
    static Location last_location(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only the enabled providers. The first one that holds a
            // cached fix wins, even if another provider has a newer one, and no new fix is
            // requested.
            for (String provider : lm.getProviders(true)) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null) {
                    return loc;
                }
            }
        } catch (SecurityException e) {
            // location permission not granted
        }
        return null;
    }

    public static double getLat(Context context) {
        Location loc = last_location(context);
        // A missing location gives 0, which is also a valid latitude, so callers cannot tell it
        // apart from a fix on the equator.
        return loc == null ? 0 : loc.getLatitude();
    }

    public static double getLong(Context context) {
        Location loc = last_location(context);
        return loc == null ? 0 : loc.getLongitude();
    }

    // The address line of the last known location; "" when there is none
    public static String getCurrentLocation(Context context) {
        Location loc = last_location(context);
        if (loc == null) {
            return "";
        }
        try {
            // Asks for at most one address. Failures of the geocoding service surface as
            // IOException and fall through to "".
            List<Address> list = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                return list.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no geocoder service
        }
        return "";
    }

    public static AlertDialog.Builder msgdlg(Context context, String title, String msg) {
        // A null listener on OK just dismisses the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("OK", null);
    }

    /**
     * Each getter reads its own Calendar, so reading year, month and day in turn across midnight
     * can mix two dates.
     */
    public static int get_current_year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int get_current_month() {
        // Calendar.MONTH counts from 0, so the +1 turns January from 0 into 1, giving 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int get_current_days() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int get_current_hour() {
        // HOUR_OF_DAY runs from 0 to 23, not the 12-hour HOUR.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int get_current_minute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int get_current_second() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static int get_current_millisecond() {
        return Calendar.getInstance().get(Calendar.MILLISECOND);
    }
}
