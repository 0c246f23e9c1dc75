/*
 * Mutable holder that pairs a capture's file path, which may be null, with a long timestamp; both
 * fields are public and also have getters and setters.
 */
package app.camera;

import org.jetbrains.annotations.Nullable;

public final class CaptureRecord {
    @Nullable
    public String path;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Nullable
    public final String getPath() {
        return this.path;
    }

    public final void setPath(@Nullable String path) {
        this.path = path;
    }

    /**
     * Stays 0 until setTimestamp is called.
     */
    public long timestamp;
}
