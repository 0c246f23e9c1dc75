package com.baidu.platform.comapi.wnplatform.plan;

import com.baidu.entity.pb.WalkPlan;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.basestruct.Point;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu walk-navigation SDK's route data builder (native, not served): the step geometry is
 * decoded by the native engine, so a plan gives no segments.
 */
public final class RouteDataBuilder {
    private RouteDataBuilder() {
    }

    public static ArrayList<SegmentInfo> buildSegments(WalkPlan plan, int routeIndex, MapLanguage language) {
        return new ArrayList<>();
    }

    /** One segment: its points, type, street name, turn and length. */
    public static class SegmentInfo {
        public ArrayList<Point> points = new ArrayList<>();
        public int type;
        public String streetName;
        public int directionType;
        public int length;
    }
}
