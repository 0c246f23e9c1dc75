/*
 * Declares the map view a task card uses to draw a route with rider points, and to follow the
 * host's create, resume, pause and destroy calls.
 */
package app.taskcard.map;

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface RouteMapView {

    void drawRoute(@Nullable DadaLatLng origin, @Nullable DadaLatLng destination,
                   @Nullable List<Integer> polylines, @Nullable List<DadaLatLng> riderPoints, @Nullable List<DadaLatLng> otherRiderPoints, boolean clustered);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    int getMapType();

    void setCenter(double lat, double lng);
}
