/*
 * Draws a RouteSummary on an AMap as one polyline per drawRoute call and keeps the markers and
 * polylines it holds so clear can remove them together. Style comes from overridable getters, so
 * subclasses change colour, width, dashes, texture, join type or z-index by overriding them.
 * drawRoute builds PolylineOptions from those getters and the route points, then commitPolyline
 * adds the line to the map and records it. setVisible2 only changes markers.
 */
package route.draw;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.velvafen.mobile.delivery.utils.route.pojo.Step;

import java.util.ArrayList;
import java.util.List;

import app.map.geo.AMapLatLngConverter;
import app.route.convert.RouteSummary;

public class RouteOverlay{

    public AMap mAMap;
    public List<Marker> markers = new ArrayList<>();
    public List<Polyline> polylines = new ArrayList<>();
    /**
     * Options of the most recently drawn route; null until drawRoute runs with a non-null summary.
     */
    public PolylineOptions polylineOptions;
    public boolean visible = true;

    public RouteOverlay(AMap amap) {
        mAMap = amap;
    }

    /**
     * 根据路线结果绘制折线
     * @param driveRouteResult 路线结果
     */
    public void drawRoute(RouteSummary driveRouteResult) {
        if (driveRouteResult == null) return;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(getColor2()).width(getWidth())
                .setDottedLine(isDottedLine()).setCustomTexture(getCustomTexture())
                .setUseTexture(isUseTexture()).lineCapType(PolylineOptions.LineCapType.LineCapRound);

        if (getLineJoinType() != null) {
            polylineOptions.lineJoinType(getLineJoinType());
        }
        // Z-index is set only when positive, so the default 0 leaves the map's own layering.
        if (getZIndex() > 0) {
            polylineOptions.zIndex(getZIndex());
        }
        // 起点、各步骤的坐标、终点依次加入折线
        LatLng startPoint = AMapLatLngConverter.toAMapLatLng(driveRouteResult.getStartPos());
        if (startPoint != null) {
            polylineOptions.add(startPoint);
        }
        for (Step step : driveRouteResult.getSteps()) {
            polylineOptions.addAll(AMapLatLngConverter.stepToAMapLatLngs(step));
        }
        LatLng endPoint = AMapLatLngConverter.toAMapLatLng(driveRouteResult.getTargetPos());
        if (endPoint != null) {
            polylineOptions.add(endPoint);
        }
        commitPolyline();
    }

    public BitmapDescriptor getCustomTexture(){
        return null;
    }

    public PolylineOptions.LineJoinType getLineJoinType() {
        return null;
    }

    public  float getZIndex(){
        return 0.0f;
    }

    public float getWidth() {
        return 18;
    }

    public boolean isUseTexture() {
        return false;
    }

    public boolean isDottedLine() {
        return false;
    }

    public Bitmap startBitmap, endBitmap, turnBitmap,trafficBitmap,carBitmap;

    public void commitPolyline(){
        if(polylineOptions == null){
            return;
        }
        // A null result from addPolyline is not recorded, so clear removes only polylines that
        // were actually added.
        Polyline polyline = mAMap.addPolyline(polylineOptions);
        if(polyline == null){
            return;
        }
        polylines.add(polyline);
    }


    /**
     * 移除路线
     */
    public void clear() {
        for(Marker marker : markers){
            marker.remove();
        }
        for(Polyline polyline : polylines){
            polyline.remove();
        }
        releaseBitmaps();
    }

    /**
     * Sets each of the five bitmap fields to null; the bitmaps themselves are not recycled here.
     */
    public final void releaseBitmaps() {
        if (startBitmap != null) {
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap = null;
        }
        if (turnBitmap != null) {
            turnBitmap = null;
        }
        if (trafficBitmap != null) {
            trafficBitmap = null;
        }
        if (carBitmap != null) {
            carBitmap = null;
        }
    }


    public List<Polyline> getPolylines(){
        return polylines;
    }


    /**
     * 路线覆盖物颜色
     */
    public int getColor2() {
        return Color.parseColor("#6db74d");
    }

    /**
     * Stores the flag and applies it to markers only; any Throwable from a marker is printed, ends
     * the loop and does not propagate.
     */
    public void setVisible2(boolean isVisible){
        try {
            visible = isVisible;
            if(markers != null && markers.size() > 0){
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(isVisible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
