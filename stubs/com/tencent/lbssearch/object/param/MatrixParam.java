package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Tencent search SDK's distance-matrix parameters, which the served SDK
 * (tencent-map-vector-sdk 4.3.9.9) lacks: a travel mode, the from points and the to points.
 * TencentSearch.getDistanceMatrix (com.tencent.lbssearch.DistanceMatrix.kt) answers it.
 */
public class MatrixParam {

    public enum ModeType { WALKING, BICYCLING, DRIVING }

    /** A from point; the SDK's version also carries a heading, which no caller sets. */
    public static class HeadingLatLng {
        private final LatLng latLng;

        public HeadingLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }

    private ModeType mode = ModeType.DRIVING;
    private final List<HeadingLatLng> from = new ArrayList<>();
    private final List<LatLng> to = new ArrayList<>();

    public void setMode(ModeType mode) {
        this.mode = mode;
    }

    public ModeType getMode() {
        return mode;
    }

    public MatrixParam addFromPoint(HeadingLatLng point) {
        from.add(point);
        return this;
    }

    public MatrixParam addToPoints(Iterator<LatLng> points) {
        while (points.hasNext()) {
            to.add(points.next());
        }
        return this;
    }

    public List<HeadingLatLng> getFromPoints() {
        return from;
    }

    public List<LatLng> getToPoints() {
        return to;
    }

    /** Valid with at least one from point and one to point. */
    public boolean checkParams() {
        return !from.isEmpty() && !to.isEmpty();
    }
}
