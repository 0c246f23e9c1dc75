package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public final class PolylineOptions extends OverlayOptions {
    public enum LineCapType {
        LineCapButt,
        LineCapRound
    }

    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private int width = 5;
    private boolean dottedLine;
    private BitmapDescriptor customTexture;
    private LineCapType lineCapType = LineCapType.LineCapButt;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor customTexture) {
        this.customTexture = customTexture;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType lineCapType) {
        this.lineCapType = lineCapType;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points.size() < 2) {
            throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        }
        Polyline polyline = new Polyline();
        polyline.points = new ArrayList<>(points);
        polyline.color = color;
        polyline.width = width;
        polyline.zIndex = zIndex;
        return polyline;
    }
}
