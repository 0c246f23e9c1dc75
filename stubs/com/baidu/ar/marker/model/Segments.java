package com.baidu.ar.marker.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu AR walk-navigation route segment (native SDK, not served): its points and end marker. */
public class Segments {
    private List<double[]> points = new ArrayList<>();
    private int pointsCount;
    private Existance existance;

    public List<double[]> getPoints() {
        return points;
    }

    public void setPoints(List<double[]> points) {
        this.points = points;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }

    public void setExistance(Existance existance) {
        this.existance = existance;
    }
}
