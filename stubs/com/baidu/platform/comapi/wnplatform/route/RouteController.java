package com.baidu.platform.comapi.wnplatform.route;

import com.baidu.platform.comapi.basestruct.Point;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu walk-navigation SDK's route controller (native, not served): its start and current
 * points, route index, navigating flag, listeners and plan callback, which RouteHandler reads.
 */
public class RouteController {
    private Point startPoint;
    private Point currentPoint;
    private int currentIndex;
    private boolean navigating;
    private PlanNotifier planNotifier;
    private final List<RouteListener> routeListeners = new CopyOnWriteArrayList<>();
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private final List<NavStateListener> navStateListeners = new CopyOnWriteArrayList<>();

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getCurrentPoint() {
        return currentPoint;
    }

    public static int getCurrentIndex(RouteController c) {
        return c.currentIndex;
    }

    public static int setCurrentIndex(RouteController c, int index) {
        c.currentIndex = index;
        return index;
    }

    public static void setNavigating(RouteController c, boolean navigating) {
        c.navigating = navigating;
    }

    public static List<RouteListener> getRouteListeners(RouteController c) {
        return c.routeListeners;
    }

    public static List<ProgressListener> getProgressListeners(RouteController c) {
        return c.progressListeners;
    }

    public static List<NavStateListener> getNavStateListeners(RouteController c) {
        return c.navStateListeners;
    }

    public static PlanNotifier getPlanNotifier(RouteController c) {
        return c.planNotifier;
    }

    /** Told whether a plan request succeeded. */
    public interface PlanNotifier {
        void onSuccess();

        void onFailure(int errorCode);
    }
}
