package com.velvafen.mobile.android.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.velvafen.mobile.android.pojo.ItemRoute;
import com.velvafen.mobile.library.a.BaseMap2dActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One route that ActivityRouteNew planned, on the map: the result of its mode comes in the static
 * field of that mode (routeType 1 walking, 2 bus, 3 driving), the extras give the path's position in
 * it, its item (the title) and the start and end addresses. The path is drawn as one line between a
 * start and an end marker.
 */
public class ActivityRouteMap extends BaseMap2dActivity {

    public static WalkRouteResult walkRouteResult;
    public static BusRouteResult busRouteResult;
    public static DriveRouteResult driveRouteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntentExtras();
        ItemRoute itemRoute = (ItemRoute) extras.getSerializable("itemRoute");
        if (itemRoute != null) {
            setTitle(itemRoute.getRoutePath());
        }
        List<LatLng> points = routePoints(extras.getInt("routeType"), extras.getInt("position"));
        if (points.isEmpty()) {
            return;
        }
        aMap.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(10f));
        LatLng start = points.get(0);
        LatLng end = points.get(points.size() - 1);
        aMap.addMarker(new MarkerOptions().position(start).title(extras.getString("start_address")));
        aMap.addMarker(new MarkerOptions().position(end).title(extras.getString("target_address")));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(start));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }

    private List<LatLng> routePoints(int routeType, int position) {
        List<LatLonPoint> points = new ArrayList<>();
        if (routeType == 1 && walkRouteResult != null && position < walkRouteResult.getPaths().size()) {
            for (WalkStep step : walkRouteResult.getPaths().get(position).getSteps()) {
                points.addAll(step.getPolyline());
            }
        } else if (routeType == 2 && busRouteResult != null && position < busRouteResult.getPaths().size()) {
            for (BusStep step : busRouteResult.getPaths().get(position).getSteps()) {
                if (step.getWalk() != null) {
                    for (WalkStep walkStep : step.getWalk().getSteps()) {
                        points.addAll(walkStep.getPolyline());
                    }
                }
                if (step.getBusLine() != null) {
                    points.addAll(step.getBusLine().getPolyline());
                }
            }
        } else if (routeType == 3 && driveRouteResult != null && position < driveRouteResult.getPaths().size()) {
            for (DriveStep step : driveRouteResult.getPaths().get(position).getSteps()) {
                points.addAll(step.getPolyline());
            }
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return latLngs;
    }
}
