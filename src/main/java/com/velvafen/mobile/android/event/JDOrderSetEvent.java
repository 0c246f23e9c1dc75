package com.velvafen.mobile.android.event;

/**
 * The express order settings changed; type says which.
 */
public class JDOrderSetEvent {

    private final int type;

    public JDOrderSetEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
