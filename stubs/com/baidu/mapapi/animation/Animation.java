package com.baidu.mapapi.animation;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public abstract class Animation {
    protected long duration = 300;
    protected int repeatCount;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
