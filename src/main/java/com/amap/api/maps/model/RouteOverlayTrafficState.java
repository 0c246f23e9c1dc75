/*
 * Marks an inclusive run of route points with a traffic state, which RouteOverlayWrapper validates
 * and remaps before drawing.
 */
package com.amap.api.maps.model;

public class RouteOverlayTrafficState {

    /**
     * {@link RouteOverlayWrapper#getPoints()}的index
     */
    public int startIndex;
    /**
     * {@link RouteOverlayWrapper#getPoints()}的index
     */
    public int endIndex;
    public int state;
}
