package com.velvafen.mobile.android.event;

/**
 * The novice guide is to be shown.
 */
public class GuideEvent {
    /** The guide step that posted it (1 or 2); 0 when not given. */
    public int step;

    public GuideEvent() {
    }

    public GuideEvent(int step) {
        this.step = step;
    }
}
