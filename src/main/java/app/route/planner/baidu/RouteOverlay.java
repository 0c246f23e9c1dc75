/*
 * Draws a RouteSummary on a BaiduMap as one polyline and keeps the polylines and markers it adds
 * so that clear can take them off the map. Line style comes from overridable hooks for color,
 * width, dotted style, texture and z-index, and drawRoute reads them on every call.
 */
package app.route.planner.baidu;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.velvafen.mobile.delivery.utils.route.pojo.Step;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.map.geo.BaiduLatLngConverter;
import app.route.convert.RouteSummary;

public class RouteOverlay {
    public BaiduMap map;
    public PolylineOptions polylineOptions;
    public Bitmap startIcon;
    public Bitmap endIcon;
    public Bitmap turnIcon;
    public Bitmap trafficIcon;
    public Bitmap hintIcon;
    public boolean visible = true;
    /**
     * Gains one entry for each drawRoute whose overlay was added.
     */
    public List<Polyline> polylines = new ArrayList();
    public List<Marker> markers = new ArrayList();

    /**
     * Null means no custom texture on the line.
     */
    public BitmapDescriptor getTexture() {
        return null;
    }

    public RouteOverlay(BaiduMap baiduMap) {
        this.map = baiduMap;
    }

    public boolean isDotted() {
        return false;
    }

    public int getLineColor() {
        return Color.parseColor("#6db74d");
    }

    public int getLineWidth() {
        return 18;
    }

    public int getZIndex() {
        return 0;
    }

    public void addPolylineToMap() {
        PolylineOptions polylineOptions2 = this.polylineOptions;
        if (polylineOptions2 != null) {
            // The overlay is cast to Polyline and is kept only when non-null.
            Polyline polyline = (Polyline) this.map.addOverlay(polylineOptions2);
            if (polyline != null) {
                this.polylines.add(polyline);
            }
        }
    }

    public void drawRoute(RouteSummary route) {
        // Fresh options are built on every call, replacing the ones from the previous draw; line
        // ends are round.
        this.polylineOptions = new PolylineOptions().color(getLineColor()).width(getLineWidth()).dottedLine(isDotted()).customTexture(getTexture()).lineCapType(PolylineOptions.LineCapType.LineCapRound);
        // A z-index is set only when positive, so 0 leaves the map's default ordering.
        if (getZIndex() > 0) {
            this.polylineOptions.zIndex(getZIndex());
        }
        // start point, then every step's points, then the target point
        List<LatLng> arrayList = new ArrayList<>();
        // Start and target are optional and skipped when null. For example, a start point, two
        // steps of 3 and 2 points and a target give a line of 7 points.
        if (route.getStartPos() != null) {
            arrayList.add(BaiduLatLngConverter.toBaiduLatLng(route.getStartPos()));
        }
        for (Step step : route.getSteps()) {
            arrayList.addAll(BaiduLatLngConverter.stepToBaiduLatLngs(step));
        }
        if (route.getTargetPos() != null) {
            arrayList.add(BaiduLatLngConverter.toBaiduLatLng(route.getTargetPos()));
        }
        this.polylineOptions.points(arrayList);
        addPolylineToMap();
    }

    /**
     * Only drops the icon references by setting each field to null; recycle is not called on the
     * bitmaps.
     */
    public final void recycleBitmaps() {
        Bitmap bitmap = this.startIcon;
        if (bitmap != null) {
            this.startIcon = null;
        }
        Bitmap bitmap2 = this.endIcon;
        if (bitmap2 != null) {
            this.endIcon = null;
        }
        Bitmap bitmap3 = this.turnIcon;
        if (bitmap3 != null) {
            this.turnIcon = null;
        }
        Bitmap bitmap4 = this.trafficIcon;
        if (bitmap4 != null) {
            this.trafficIcon = null;
        }
        Bitmap bitmap5 = this.hintIcon;
        if (bitmap5 != null) {
            this.hintIcon = null;
        }
    }

    public List<Polyline> getPolylines() {
        return this.polylines;
    }

    /**
     * Removes every marker and then every polyline from the map, then drops the icon references.
     */
    public void clear() {
        Iterator it = this.markers.iterator();
        while (it.hasNext()) {
            ((Marker) it.next()).remove();
        }
        Iterator it2 = this.polylines.iterator();
        while (it2.hasNext()) {
            ((Polyline) it2.next()).remove();
        }
        recycleBitmaps();
    }

    /**
     * Stores the flag and applies it to markers only; polylines keep their visibility. Any
     * throwable is printed and swallowed.
     */
    public void setVisible4(boolean visible) {
        try {
            this.visible = visible;
            List<Marker> list = this.markers;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < this.markers.size(); i++) {
                    this.markers.get(i).setVisible(visible);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
