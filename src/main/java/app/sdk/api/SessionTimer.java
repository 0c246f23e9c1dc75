package app.sdk.api;

import java.util.Map;

/**
 * Session timing interface.
 */
public interface SessionTimer {

    /**
     * Check if timing is enabled.
     *
     * @return true if enabled
     */
    boolean enable();

    /**
     * Apply timing configuration.
     *
     * @param options Configuration map
     */
    void applyConfig(Map<String, String> options);

    /**
     * Get current time.
     *
     * @return Time value
     */
    long getCurrentTime();

    /**
     * Get last time.
     *
     * @return Time value
     */
    long getLastTime();

    /**
     * Update last timestamp.
     *
     * @param timestamp New timestamp
     */
    public void setLastTime(long timestamp);
}
