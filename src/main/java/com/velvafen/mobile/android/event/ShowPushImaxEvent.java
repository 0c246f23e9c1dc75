package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.Imax;

/**
 * An IMAX (full-screen notice) is to be shown; type says whether it came with the normal load or
 * with a push.
 */
public class ShowPushImaxEvent {

    private Type type;
    public Imax imax;

    public ShowPushImaxEvent(Imax imax, Type type) {
        this.imax = imax;
        this.type = type;
    }

    public static enum Type {
        NOMAL, PUSH
    }
}
