// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the distance in metres between two points.
package wifi.scan;

import android.location.Location;

public class GeoUtil {
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }
}
