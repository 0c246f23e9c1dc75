package com.baidu.mapapi.animation;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public class RotateAnimation extends Animation {
    public final float fromDegrees;
    public final float toDegrees;

    public RotateAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }
}
