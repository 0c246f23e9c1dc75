/*
 * Draws a route summary onto a Tencent map as one polyline, and tracks the markers and polylines
 * it has added so they can be removed together. drawRoute builds fresh polyline options from
 * overridable style hooks (color, width, dashing, texture and z-index). It then appends the start
 * point, each step's points and the target point, in that order. commitPolyline adds the line to
 * the map and records it. clear removes the tracked map objects and drops the icon bitmaps, while
 * setMarkersVisible toggles the tracked markers and remembers the flag.
 */
package app.route.tencent;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.utils.route.pojo.Step;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import app.map.geo.RouteLatLngConverter;
import app.route.convert.RouteSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用于在腾讯地图上绘制路径
 */
public class RoutePainter {

  public final TencentMap map;

  public final List<Marker> markers;

  public final List<Polyline> polylines;

  /**
   * Options from the most recent drawRoute; commitPolyline adds whatever is held here to the map.
   */
  public PolylineOptions polylineOptions;

  /**
   * Last value passed to setMarkersVisible; starts as true.
   */
  public boolean visible;

  public RoutePainter(@NotNull TencentMap map) {
    this.map = map;
    markers = new ArrayList<>();
    polylines = new ArrayList<>();
    visible = true;
  }

  public final void commitPolyline() {
    // Before the first drawRoute there are no options, so nothing is added.
    if (polylineOptions == null) return;
    Polyline polyline = this.map.addPolyline(polylineOptions);
    if (polyline != null) {
      this.polylines.add(polyline);
    }
  }

  /**
   * The style hooks below are read by drawRoute, and subclasses override them to restyle the route
   * line.
   */
  public int getLineColor() {
    return Color.parseColor("#6db74d");
  }
  public float getLineWidth() {
    return 18f;
  }

  public int getZIndex() {
    return 0;
  }

  @Nullable
  public BitmapDescriptor getColorTexture() {
    return null;
  }

  public boolean isDashed() {
    return false;
  }

  /**
   * A null summary leaves the map and the previously built options unchanged.
   */
  public final void drawRoute(@Nullable RouteSummary summary) {
    if (summary == null) {
      return;
    }
    polylineOptions = new PolylineOptions();
            PolylineOptions options = polylineOptions;
    if (options != null) {
       options = options.color(getLineColor());
    }
    if (options != null) {
            PolylineOptions widthOptions = options.width(getLineWidth());
    if (widthOptions != null) {
            // Line type 2 is used when isDashed returns true, otherwise 1.
            PolylineOptions lineTypeOptions = widthOptions.lineType(isDashed() ? 2 : 1);
    if (lineTypeOptions != null) {
            PolylineOptions textureOptions = lineTypeOptions.colorTexture(getColorTexture());
    if (textureOptions != null) {
              textureOptions.level(1);
    }
   }
  }
    }
    // The default z-index of 0 is never applied; only a positive override is set on the options.
    if (getZIndex() > 0) {
      options = polylineOptions;
      if (options != null) {
        options.zIndex(getZIndex());
      }
    }


    DadaLatLng startPos = summary.getStartPos();
    if (startPos != null) {
      LatLng startLatLng = RouteLatLngConverter.Companion.toLatLng(startPos);
    if (startLatLng != null) {
    PolylineOptions startOptions = polylineOptions;
    if (startOptions != null) {
       startOptions.add(startLatLng);
    }
   }
  }

    // Step points are placed between the start and target points, so the line follows the route in
    // travel order.
    List<Step> steps = summary.getSteps();
    if (steps != null) {
      Iterator<Step> stepIterator = steps.iterator();
    while(stepIterator.hasNext()) {
        Step step = stepIterator.next();
        PolylineOptions stepOptions = this.polylineOptions;
      if (stepOptions != null) {
        stepOptions.addAll(RouteLatLngConverter.Companion.stepToLatLngs(step));
      }
    }
  }

    DadaLatLng targetPos = summary.getTargetPos();
    if (targetPos != null) {
      LatLng targetLatLng = RouteLatLngConverter.Companion.toLatLng(targetPos);
    if (targetLatLng != null) {
    PolylineOptions targetOptions = this.polylineOptions;
    if (targetOptions != null) {
       targetOptions.add(targetLatLng);
    }
   }
  }

    commitPolyline();
  }

  /**
   * Only drops the bitmap references; nothing is removed from the map here.
   */
  public final void clearIcons() {
    if (this.startIcon != null) {
      this.startIcon = null;
    }
    if (this.endIcon != null) {
      this.endIcon = null;
    }
    if (this.middleIcon != null) {
      this.middleIcon = null;
    }
    if (this.trafficIcon != null) {
      this.trafficIcon = null;
    }
    if (this.extraIcon != null) {
      this.extraIcon = null;
    }
  }

  @NotNull
  public final List<Polyline> getPolylines() {
    return this.polylines;
  }

  /**
   * Removes every tracked marker and polyline from the map, then releases the icon bitmaps.
   */
  public final void clear() {
    Iterator<Marker> marker = markers.iterator();
    while(marker.hasNext()) {
      marker.next().remove();
    }
    Iterator<Polyline> line = polylines.iterator();
    while(line.hasNext()) {
      line.next().remove();
    }
    clearIcons();
  }

  /**
   * Any failure while toggling is printed and swallowed, and the flag has already been updated by
   * then.
   */
  public final void setMarkersVisible(boolean visible) {
    try {
      this.visible = visible;
      if (markers.size() > 0) {
        int size = markers.size();
        for (int i = 0; i < size; i++) {
          markers.get(i).setVisible(visible);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public Bitmap startIcon;
  public Bitmap endIcon;
  public Bitmap trafficIcon;
  public Bitmap middleIcon;
  public Bitmap extraIcon;
}
