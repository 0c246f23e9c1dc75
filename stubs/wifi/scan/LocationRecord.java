// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): a track point and when it was taken.
package wifi.scan;

import android.location.Location;

public class LocationRecord {
    public final long time;
    public final Location location;

    public LocationRecord(long time, Location location) {
        this.time = time;
        this.location = location;
    }
}
