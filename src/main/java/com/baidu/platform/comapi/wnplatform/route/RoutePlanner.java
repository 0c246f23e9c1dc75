/*
 * Singleton that turns one route of a WalkPlan into converted route segments and gives the drawing
 * layer a window of segments around a progress value. setPlan builds the segment list and start
 * point, resets the progress state, then blocks on lock until a progress value arrives. That value
 * comes through notifyProgress, whose PlanNotifyTask stores it and notifies the lock. buildWindow
 * is reached from setPlan and from each task. It recomputes the remaining route length per segment
 * after a reset and returns a copy of the segments around the matching one, or null when the
 * window end has not moved.
 */
package com.baidu.platform.comapi.wnplatform.route;

import com.baidu.ar.marker.model.Existance;
import com.baidu.ar.marker.model.Segments;
import com.baidu.entity.pb.WalkPlan;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.location.CoordinateUtil;
import com.baidu.platform.comapi.util.ThreadPoolManager;
import com.baidu.platform.comapi.walknavi.WalkNaviEngine;
import com.baidu.platform.comapi.wnplatform.NaviDrawManager;
import com.baidu.platform.comapi.wnplatform.plan.RouteDataBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutePlanner {
    public static final String TAG = "p";
    private static RoutePlanner instance;
    /**
     * Set from the first step with walk type 2; setPlan clears it to null, and it stays null if no
     * such step is found.
     */
    private Point trafficMarkPoint;
    /**
     * Replaced with a new CopyOnWriteArrayList by each non-null setPlan; null before the first
     * one.
     */
    private List<RouteSegment> segments;
    private int lastWindowEnd = 0;
    /**
     * Latest progress value; 0 after reset, which setPlan treats as none received yet.
     */
    private int progress = 0;
    /**
     * Monitor for reset and the progress handoff: setPlan waits on it and PlanNotifyTask notifies
     * it, while buildWindow locks the instance instead.
     */
    private final Object lock = new Object();
    private boolean needsRecalculate = false;

    public static synchronized RoutePlanner getInstance() {
        RoutePlanner routePlanner;
        synchronized (RoutePlanner.class) {
            if (instance == null) {
                instance = new RoutePlanner();
            }
            routePlanner = instance;
        }
        return routePlanner;
    }

    private RoutePlanner() {
    }

    /**
     * PlanNotifyTask calls setProgressIndex and getWindow while holding lock.
     */
    public static int setProgressIndex(RoutePlanner routePlanner, int progress) {
        routePlanner.progress = progress;
        return progress;
    }

    public static List getSegments(RoutePlanner routePlanner) {
        return routePlanner.segments;
    }

    public static Object getLock(RoutePlanner routePlanner) {
        return routePlanner.lock;
    }

    public static List getWindow(RoutePlanner routePlanner, int progress) {
        return routePlanner.buildWindow(progress);
    }

    /**
     * Returns (0, 0) if there are no segments or the first segment has no points; otherwise
     * returns the route's first converted coordinate.
     */
    public Point getFirstPoint() {
        Point point = new Point(0, 0);
        if (this.segments == null || this.segments.size() <= 0 || this.segments.get(0).getPoints().size() <= 0) {
            return point;
        }
        double[] coordinates = this.segments.get(0).getPoints().get(0);
        point.setDoubleX(coordinates[0]);
        point.setDoubleY(coordinates[1]);
        return point;
    }

    public Point getStartPoint() {
        return this.trafficMarkPoint;
    }

    /**
     * Produces one entry per input point in the same order, each built from the point's integer
     * coordinates converted by CoordinateUtil.bd09mcTogcj02ll.
     */
    private ArrayList<double[]> convertPoints(ArrayList<Point> points) {
        ArrayList<double[]> result = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            point = CoordinateUtil.bd09mcTogcj02ll(point.getIntX(), point.getIntY());
            result.add(new double[]{point.getDoubleX(), point.getDoubleY()});
        }
        return result;
    }

    /**
     * Appends to segments, so setPlan must create the list first; infos with no points are
     * dropped, and each Existance is placed at its segment's last converted point.
     */
    private void addSegments(ArrayList<RouteDataBuilder.SegmentInfo> segmentInfos) {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < segmentInfos.size(); i++) {
            RouteDataBuilder.SegmentInfo segmentInfo = segmentInfos.get(i);
            if (segmentInfo.points.size() > 0) {
                ArrayList<double[]> latLngs = convertPoints(segmentInfo.points);
                if (latLngs.size() > 0) {
                    RouteSegment routeSegment = new RouteSegment();
                    Existance existance = new Existance();
                    existance.setType(segmentInfo.type);
                    existance.setLatlng(latLngs.get(latLngs.size() - 1));
                    existance.setStreetName(segmentInfo.streetName);
                    existance.setDirectionType(segmentInfo.directionType);
                    routeSegment.setExistance(existance);
                    routeSegment.length = segmentInfo.length;
                    routeSegment.setPoints(latLngs);
                    routeSegment.setPointsCount(latLngs.size());
                    this.segments.add(routeSegment);
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("x", latLngs.get(latLngs.size() - 1)[0]);
                        jSONObject.put("y", latLngs.get(latLngs.size() - 1)[1]);
                        jSONObject.put("type", segmentInfo.type);
                        jSONArray.put(jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Searches only the first leg of the chosen route; if routeIndex is out of range or no step
     * has walk type 2, the point stays null. The matching step's mark list must hold at least two
     * entries, read as x then y.
     */
    private void findTrafficMarkPoint(WalkPlan walkPlan, int routeIndex) {
        if (routeIndex < walkPlan.getRoutesCount()) {
            WalkPlan.Routes.Legs legs = walkPlan.getRoutes(routeIndex).getLegs(0);
            int i = 0;
            while (i < legs.getStepsCount()) {
                WalkPlan.Routes.Legs.Steps steps = legs.getSteps(i);
                if (steps.getWalkType() != 2) {
                    i++;
                } else {
                    List<Integer> strafficmarkLocList = steps.getStrafficmarkLocList();
                    int x = strafficmarkLocList.get(0).intValue();
                    int y = strafficmarkLocList.get(1).intValue();
                    this.trafficMarkPoint = new Point(x, y);
                    return;
                }
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            this.needsRecalculate = true;
            this.lastWindowEnd = 0;
            this.progress = 0;
        }
    }

    public void setPlan(WalkPlan walkPlan, int i, MapLanguage mapLanguage) {
        if (walkPlan != null) {
            this.segments = new CopyOnWriteArrayList<>();
            this.trafficMarkPoint = null;
            int routeIndex = 0;
            // A second argument of 0 uses the engine's selected route; any other value uses route
            // 0.
            if (i == 0) {
                routeIndex = WalkNaviEngine.getInstance().getRouteIndex();
            }
            addSegments(RouteDataBuilder.buildSegments(walkPlan, routeIndex, mapLanguage));
            findTrafficMarkPoint(walkPlan, routeIndex);
            reset();
            try {
                if (this.segments != null && !this.segments.isEmpty()) {
                    // Wait for the first progress update before drawing.
                    synchronized (this.lock) {
                        // reset set progress to 0, so only a value stored after it skips the wait;
                        // a task that stores 0 still notifies, and drawing then proceeds with
                        // progress 0.
                        if (this.progress == 0) {
                            this.lock.wait();
                        }
                    }
                    // Drawing happens after lock is released; buildWindow may return null here.
                    NaviDrawManager.getInstance().updateSegments(buildWindow(this.progress), "normal");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Segments around the one the given progress falls in; null if the window end has not changed.
    private synchronized List<Segments> buildWindow(int progress) {
        int size = this.segments.size();
        int start = 0;
        if (this.needsRecalculate) {
            this.needsRecalculate = false;
            // Length from each segment to the end of the route.
            int total = 0;
            // Walked from the end, so each total is the segment's own length plus all lengths
            // after it: lengths 100, 50, 30, 20 give 200, 100, 50, 20.
            for (int i = size - 1; i >= 0; i--) {
                RouteSegment routeSegment = this.segments.get(i);
                total += routeSegment.length;
                routeSegment.cumulativeLength = total;
            }
        }
        for (int i = 0; i < size; i++) {
            // Picks the first segment whose remaining length is at most progress; in the example,
            // progress 60 matches index 2 (50), so current is 1, from is -4 and to is 6.
            if (progress - this.segments.get(i).cumulativeLength >= 0) {
                int current = i - 1;
                int from = current - 5;
                int to = current + 5;
                // Returns null when the unclamped end equals the previous end, or once a window
                // has reached the end of the list, until reset clears lastWindowEnd. In the
                // example, the first window ends at 4, the list size, so every later call returns
                // null.
                if (to == this.lastWindowEnd || this.lastWindowEnd == size) {
                    return null;
                }
                // Ends are clamped to the list: from -4 leaves start at 0 and to 6 leaves size at
                // 4, so the window covers segments 0 to 3.
                if (from >= 0) {
                    start = from;
                }
                if (to <= size) {
                    size = to;
                }
                this.lastWindowEnd = size;
                // The subList view is copied into a new list, which does not change when segments
                // changes later.
                List<RouteSegment> window = this.segments.subList(start, size);
                return new CopyOnWriteArrayList<>(window);
            }
        }
        // Also returns null when segments is empty or progress is below the last segment's length.
        return null;
    }

    /**
     * Runs on ThreadPoolManager, so the caller never blocks on lock; this task is what releases a
     * setPlan waiting for its first progress.
     */
    public void notifyProgress(int i) {
        ThreadPoolManager.getInstance().execute(new PlanNotifyTask(this, i));
    }
}
