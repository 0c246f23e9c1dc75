/*
 * Asks PermissionManager whether ACCESS_FINE_LOCATION is granted; the step stays unmet until it
 * is.
 */
package app.scan.step;

import lib.permission.PermissionManager;

public class FineLocationPermissionCheck implements ScanCheck {
    @Override
    public boolean check() throws Exception {
        return PermissionManager.getInstance().check("android.permission.ACCESS_FINE_LOCATION").isGranted();
    }
}
