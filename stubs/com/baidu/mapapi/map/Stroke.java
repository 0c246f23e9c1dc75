package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
