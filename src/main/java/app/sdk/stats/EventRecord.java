package app.sdk.stats;

/**
 * Event data passed to the stats reporter.
 */
public class EventRecord {
    // Result code, reported as "r".
    public int resultCode;
    // Time value, reported as "t".
    public long timestamp;
    // Extra flags, reported as "s".
    public int flags;

    /**
     * All fields start at zero; a record left unfilled reports code 0 with time 0.
     */
    public EventRecord() {
        resultCode = 0;
        timestamp  = 0L;
        flags      = 0;
    }
}
