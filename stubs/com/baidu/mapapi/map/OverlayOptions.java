package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;

    abstract Overlay createOverlay();
}
