/*
 * Names the road that covers an inclusive range of route point indices; RouteOverlayWrapper
 * converts each one and measures its length.
 */
package com.amap.api.maps.model;

public class RouteOverlayRoadName {

    /**
     * {@link RouteOverlayWrapper#getPoints()}的index
     */
    public int startIndex;
    /**
     * {@link RouteOverlayWrapper#getPoints()}的index
     */
    public int endIndex;
    /**
     * 道路名
     */
    public String name;
}
