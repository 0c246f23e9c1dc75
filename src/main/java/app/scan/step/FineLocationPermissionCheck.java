package app.scan.step;

import app.permission.PermissionManager;

public class FineLocationPermissionCheck implements ScanCheck {
    @Override
    public boolean check() throws Exception {
        // Passes only while fine location permission is granted.
        return PermissionManager.getInstance().permission("android.permission.ACCESS_FINE_LOCATION").isGranted();
    }
}
