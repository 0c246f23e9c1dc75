package app.evrovia;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

/**
 * Stand-in for the AMap navi SDK's geometry helper (renamed in the tree's copies, absent from the served jar):
 * the distance in metres between two points, through the served SDK's `AMapUtils`.
 */
public final class GeoUtil {
    public static float calcDistance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
