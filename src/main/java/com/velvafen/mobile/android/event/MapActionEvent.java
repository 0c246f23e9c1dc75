package com.velvafen.mobile.android.event;

/**
 * An action asked of the home map (action 1 to 4).
 */
public class MapActionEvent {

    private final int action;

    public MapActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
