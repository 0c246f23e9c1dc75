/*
 * Holds a custom border and fill color for one traffic state; RouteOverlayWrapper checks the state
 * against the limit of 29 and writes the colors into the matching texture slot.
 */
package com.amap.api.maps.model;

import com.autonavi.base.amap.mapcore.jbinding.JBindingInclude;

@JBindingInclude
public class MapRouteOverlayTrafficStyle {

    public int state;
    public int borderColor;
    public int fillColor;

    /**
     * @param state 最大值为29
     */
    public MapRouteOverlayTrafficStyle(int state, int borderColor, int fillColor) {
        this.state = state;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
    }
}
