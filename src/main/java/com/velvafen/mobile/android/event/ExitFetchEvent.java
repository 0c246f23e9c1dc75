package com.velvafen.mobile.android.event;

/**
 * The pickup screens are to close; finishAll asks the whole pickup flow to close.
 */
public class ExitFetchEvent {

    private final boolean finishAll;

    public ExitFetchEvent() {
        this(false);
    }

    public ExitFetchEvent(boolean finishAll) {
        this.finishAll = finishAll;
    }
}
