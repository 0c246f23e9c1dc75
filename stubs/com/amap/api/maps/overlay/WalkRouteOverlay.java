package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D SDK's walking-route overlay (absent from the served navi-3dmap jar): draws
 * the path's steps as one line, a node marker at each step and the start and end markers.
 */
public class WalkRouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    private final WalkPath walkPath;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        walkPath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().color(getWalkColor()).width(getBuslineWidth());
        if (startPoint != null) options.add(startPoint);
        for (WalkStep step : walkPath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) continue;
            LatLng first = toLatLng(points.get(0));
            nodeMarkers.add(mAMap.addMarker(new MarkerOptions().position(first).title(step.getInstruction())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
            for (LatLonPoint p : points) options.add(toLatLng(p));
        }
        if (endPoint != null) options.add(endPoint);
        lines.add(mAMap.addPolyline(options));
        addStartAndEndMarker();
    }

    protected void addStartAndEndMarker() {
        if (startPoint != null) markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        if (endPoint != null) markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
    }

    public void removeFromMap() {
        for (Marker m : markers) m.remove();
        for (Marker m : nodeMarkers) m.remove();
        for (Polyline l : lines) l.remove();
        markers.clear();
        nodeMarkers.clear();
        lines.clear();
    }

    public void setNodeIconVisibility(boolean visible) {
        for (Marker m : nodeMarkers) m.setVisible(visible);
    }

    protected int getWalkColor() {
        return Color.parseColor("#6DB74D");
    }

    protected float getBuslineWidth() {
        return 18f;
    }
}
