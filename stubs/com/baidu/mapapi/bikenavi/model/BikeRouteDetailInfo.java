package com.baidu.mapapi.bikenavi.model;

/** Stand-in for the Baidu bike-navigation SDK (native, not served): the riding detail (current speed). */
public class BikeRouteDetailInfo {
    public double speed;
}
