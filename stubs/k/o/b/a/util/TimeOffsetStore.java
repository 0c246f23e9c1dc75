package k.o.b.a.util;

/**
 * Stand-in for the HTTP toolkit's clock-offset store (not in the first commit): keeps the offset
 * between the server's clock and the device's, learnt from a "stale" signature answer.
 */
public final class TimeOffsetStore {
    public volatile long timeOffset;

    public void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    public static final class Holder {
        public static final TimeOffsetStore INSTANCE = new TimeOffsetStore();
    }
}
