package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls.
 * A change of the camera, applied to the current status.
 */
public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
