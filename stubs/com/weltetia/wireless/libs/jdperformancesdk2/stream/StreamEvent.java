package com.weltetia.wireless.libs.jdperformancesdk2.stream;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): the bytes a stream moved, and its error if it failed. */
public class StreamEvent {
    private final long byteCount;
    private final Exception exception;

    public StreamEvent(long byteCount, Exception exception) {
        this.byteCount = byteCount;
        this.exception = exception;
    }

    public long getByteCount() {
        return byteCount;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "StreamEvent{bytes=" + byteCount + ", exception=" + exception + "}";
    }
}
