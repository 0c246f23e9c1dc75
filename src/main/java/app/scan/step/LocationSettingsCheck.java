/*
 * Fails when GpsUtil reports mock locations enabled for the application context, so the step
 * passes only without them.
 */
package app.scan.step;

import com.velvafen.mobile.delivery.common.DadaApplication;

import app.util3.GpsUtil;

public class LocationSettingsCheck implements ScanCheck {
    @Override
    public boolean check() throws Exception {
        return !GpsUtil.isMockLocationEnabled(DadaApplication.getInstance().getApplicationContext());
    }
}
