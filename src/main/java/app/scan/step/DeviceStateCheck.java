/*
 * Passes exactly when GpsUtil.isGpsNotBlocked() returns true; exceptions from it propagate.
 */
package app.scan.step;

import app.util3.GpsUtil;

public class DeviceStateCheck implements ScanCheck {
    @Override
    public boolean check() throws Exception {
        return GpsUtil.isGpsNotBlocked();
    }
}
