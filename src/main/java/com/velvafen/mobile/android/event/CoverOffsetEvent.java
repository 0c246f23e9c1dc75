package com.velvafen.mobile.android.event;

/**
 * The offset of the cover over the first module changed.
 */
public class CoverOffsetEvent {

    private final int offset;

    public CoverOffsetEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
