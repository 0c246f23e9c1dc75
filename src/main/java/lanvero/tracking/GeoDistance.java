/*
 * Computes the great-circle distance in meters between two coordinates with the haversine formula
 * on a sphere of radius 6,371 km.
 */
package lanvero.tracking;

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class GeoDistance {
    public static final GeoDistance instance = new GeoDistance();

    // Haversine great-circle distance in meters
    public static double distanceMeters(@NotNull DadaLatLng from, @NotNull DadaLatLng to) {
        double earthRadius = 6371000.0;
        double lat1 = Math.toRadians(from.getLat());
        double lat2 = Math.toRadians(to.getLat());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLng() - from.getLng());
        double sinDLat = Math.sin(dLat / 2);
        double sinDLng = Math.sin(dLng / 2);
        double a = Math.pow(sinDLat, 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(sinDLng, 2);
        // Rounding can push a just past 1 for nearly opposite points, and asin would then return
        // NaN; clamping keeps the value in range.
        double clampedA = RangesKt.coerceIn(a, 0.0, 1.0);
        double c = 2 * Math.asin(Math.sqrt(clampedA));
        // Example: two points one degree of latitude apart on the same meridian give c ≈ 0.017453
        // rad, or about 111,195 m.
        return earthRadius * c;
    }
}
