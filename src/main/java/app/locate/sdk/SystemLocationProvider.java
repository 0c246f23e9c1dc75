/*
 * Reports Android GPS fixes through LocationProvider after converting their coordinates with
 * GpsCoordConverter. The class registers itself as the platform LocationListener, so
 * startContinuousLocation and stop add and remove this same object, and both return early when
 * neither fine nor coarse location permission is granted. Delivered fixes carry type 2 and are
 * then relabeled type 3 for getLastKnownLocation.
 */
package app.locate.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;

import app.location.convert.CoordConverter;
import app.location.convert.GpsCoordConverter;

public class SystemLocationProvider implements LocationListener, LocationProvider {

    /**
     * Fetched lazily on start and cleared on stop, so null means no updates are registered through
     * this provider.
     */
    public LocationManager locationManager;
    public LocationCallback callback;
    public Context context;

    public LocationInfo lastLocation = null;
    public CoordConverter converter;

    public static final String TAG = SystemLocationProvider.class.getSimpleName();

    public SystemLocationProvider(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        converter = new GpsCoordConverter();
    }

    @Override
    public void stop() {
        if (null == locationManager) {
            return;
        }

        // 未授予定位权限时不处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without either permission the method returns early, which leaves locationManager set
            // and the registration unchanged.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        try {

            locationManager.removeUpdates(this);
            locationManager = null;
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }

    }

    @Override
    public void startSingleLocation(boolean indoorMode) {

    }

    @Override
    public void startContinuousLocation(long minTime, long minDistance, boolean indoorMode) {

        // 未授予定位权限时不处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // Requesting again with this same listener replaces the earlier request, as the platform
        // API defines, and callbacks arrive on the calling thread's Looper; failures such as a
        // SecurityException are swallowed.
        try {
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // Updates are requested with the given minTime interval and limited by minDistance.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
    }

    /**
     * 获取最后一次定位位置缓存
     */
    @Override
    public LocationInfo getLastKnownLocation() {
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (null == location) {
            return;
        }

        // Coordinates are converted before anything else and written back into the platform
        // Location, so that object is changed in place.
        CoordConverter.LatLng2 latLngOffset = converter.convert(this.context, new CoordConverter.LatLng2(location.getLatitude(), location.getLongitude()));

        location.setLatitude(latLngOffset.latitude);
        location.setLongitude(latLngOffset.longitude);

        if (null != callback) {
            // The same LocationInfo is delivered as type 2 and relabeled type 3 after onLocation
            // returns, so a callback that keeps the reference later sees type 3. Nothing is
            // written to LocationCache here, and with no callback lastLocation is not updated.
            lastLocation = new LocationInfo(location, 2);
            callback.onLocation(lastLocation);
            lastLocation.setLocationType(3);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
