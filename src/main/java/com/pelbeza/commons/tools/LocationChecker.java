package com.pelbeza.commons.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may locate now: a location permission is granted and the phone's location
 * service is on.
 */
public class LocationChecker {

    private LocationChecker() {
    }

    public static boolean canLocate(Context context) {
        if (context == null) {
            return false;
        }
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        return granted && GpsUtils.isLocationEnabled();
    }
}
