package com.baidu.mapapi.bikenavi.adapter;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/** Stand-in for the Baidu bike-navigation SDK (native, not served): the guidance callbacks of a ride. */
public interface IBRouteGuidanceListener {
    void onRouteGuideIconUpdate(Drawable drawable);

    void onRouteGuideKind(RouteGuideKind kind);

    void onRouteGuideIconInfoUpdate(IBRouteIconInfo info);

    void onRoadGuideTextUpdate(CharSequence guideOne, CharSequence guideTwo);

    void onRemainDistanceUpdate(int remainDistance);

    void onRemainDistanceUpdate(CharSequence remainDistance);

    void onRemainTimeUpdate(int remainTime);

    void onRemainTimeUpdate(CharSequence remainTime);

    void onRouteRemainTrafficLightCountUpdate(int remainCount);

    void onGpsStatusChange(CharSequence text, Drawable icon);

    void onGpsStatusChange(int gpsSignalLevel);

    void onRouteFarAway(CharSequence text, Drawable icon);

    void onRoutePlanYawing(CharSequence text, Drawable icon);

    void onReRouteComplete();

    void onArriveDest();

    void onVibrate();

    void onNaviLocationUpdate();

    void onGetRouteDetailInfo(BikeRouteDetailInfo info);

    void onSimpleMapInfoUpdate(BikeSimpleMapInfo info);
}
