package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int fillColor = 0xFF000000;
    private Stroke stroke;
    private boolean dottedStroke;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions dottedStroke(boolean dottedStroke) {
        this.dottedStroke = dottedStroke;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points.size() < 3) {
            throw new IllegalArgumentException("when you add polygon, you must at least supply 3 points");
        }
        Polygon polygon = new Polygon();
        polygon.points = new ArrayList<>(points);
        polygon.fillColor = fillColor;
        polygon.stroke = stroke;
        polygon.zIndex = zIndex;
        return polygon;
    }
}
