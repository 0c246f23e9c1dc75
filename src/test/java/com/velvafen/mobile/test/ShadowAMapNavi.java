package com.velvafen.mobile.test;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadow for AMap's navigation engine (AMapNavi), which calculates and guides natively (there is no engine
 * under Robolectric). It hands its listeners what the engine would, on the main thread: a ride route asked for is
 * calculated (onCalculateRouteSuccess, the path in getNaviPath) and a started navigation gives its first guidance
 * (onStartNavi, onNaviInfoUpdate). The route runs from the start along the meridian, then along the parallel to the
 * end: two steps of one link each, the first ending at a traffic light. No native engine is made, so the rest of
 * AMapNavi finds none and does nothing. Use with {@code instrumentedPackages = "com.amap.api.navi"}.
 */
@Implements(AMapNavi.class)
public class ShadowAMapNavi {

    private static AMapNavi engine;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath path;

    @Implementation
    protected static AMapNavi getInstance(Context context) {
        if (engine == null) {
            engine = ReflectionHelpers.callConstructor(AMapNavi.class, ClassParameter.from(Context.class, context));
        }
        return engine;
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected static void destroy() {
        engine = null;
    }

    @Implementation
    protected void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        NaviLatLng corner = new NaviLatLng(to.getLatitude(), from.getLongitude());
        // The turn at the corner: right (3) from north to east or south to west, else left (2); then the end (15).
        int turn = (to.getLatitude() > from.getLatitude()) == (to.getLongitude() > from.getLongitude()) ? 3 : 2;
        List<AMapNaviStep> steps = List.of(step(from, corner, true, turn), step(corner, to, false, 15));
        path = new AMapNaviPath();
        set(path, "setStartPoint", NaviLatLng.class, from);
        set(path, "setEndPoint", NaviLatLng.class, to);
        set(path, "setSteps", List.class, steps);
        set(path, "setAllLength", int.class, steps.get(0).getLength() + steps.get(1).getLength());
        set(path, "setAllTime", int.class, steps.get(0).getTime() + steps.get(1).getTime());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
            }
        });
        return true;
    }

    @Implementation
    protected AMapNaviPath getNaviPath() {
        return path;
    }

    @Implementation
    protected boolean startNavi(int naviType) {
        if (path == null) {
            return false;
        }
        AMapNaviStep first = path.getSteps().get(0);
        NaviInfo info = new NaviInfo();
        info.setCurStep(0);
        info.setCurLink(0);
        info.setIconType(first.getIconType());
        info.setCurStepRetainDistance(first.getLength());
        info.setPathRetainDistance(path.getAllLength());
        info.setPathRetainTime(path.getAllTime());
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onStartNavi(naviType);
                listener.onNaviInfoUpdate(info);
            }
        });
        return true;
    }

    /** A straight step of one link, ridden at 4 m/s, ending with the turn of iconType. */
    private static AMapNaviStep step(NaviLatLng from, NaviLatLng to, boolean trafficLight, int iconType) {
        int length = Math.round(AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude())));
        AMapNaviLink link = new AMapNaviLink();
        link.setCoords(List.of(from, to));
        link.setLength(length);
        link.setTime(length / 4);
        link.setTrafficLights(trafficLight);
        AMapNaviStep step = new AMapNaviStep();
        step.setCoords(List.of(from, to));
        step.setLinks(List.of(link));
        step.setLength(length);
        step.setTime(length / 4);
        step.setIconType(iconType);
        return step;
    }

    /** The path's setters are the engine's own (package-private). */
    private static <T> void set(AMapNaviPath path, String setter, Class<T> type, T value) {
        ReflectionHelpers.callInstanceMethod(path, setter, ClassParameter.from(type, value));
    }
}
